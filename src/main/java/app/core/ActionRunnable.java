/*
 * Packs many small deferred actions into one Runnable: the integer tag picks what run() does, and
 * payload and target are cast to whatever types that action needs. A caller builds an instance
 * with a tag and two objects, then hands it to an executor, handler or thread that calls run().
 * The actions include finishing a progress future, applying connection and sign-in results,
 * filling a deferred set, relaying device results, running a blocking operation-queue loop,
 * chaining task continuations, handling billing timeouts, emitting events, setting a window's
 * soft-input mode and disposing a subscription. A tag with no case of its own falls to the
 * default, which disposes a subscription.
 */
package app.core;

import android.app.Activity;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.Window;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import adapter.JsonConverter;
import adapter.ReadTask;
import api.ApiManager;
import api.ClientConnection;
import api.ClientKey;
import api.SignInHandler;
import billing.BillingCore;
import billing.BillingOutcome;
import billing.Outcomes;
import bridge.ErrorRelay;
import bus.Subscription;
import bus.SubscriptionSet;
import io.flutter.plugin.common.MethodChannel;
import client.ApiClient;
import common.ConnectionStatus;
import components.DeferredSet;
import dispatch.Dispatcher;
import errors.DeviceError;
import errors.DeviceErrorCode;
import exec.SerialRunner;
import failures.TaskException;
import flow.TaskFunction;
import javax.inject.Provider;
import internal.AccessorProxy;
import internal.AccessorStub;
import internal.AccountAccessor;
import internal.AccountResolution;
import internal.Checks;
import log.BleLog;
import logging.LogHelper;
import media.PositionSource;
import operations.Operation;
import payloads.Envelope;
import player.PlayerBridge;
import purchases.UpdateListener;
import queue.OperationQueue;
import queue.QueueEntry;
import rx.TaskScheduler;
import signin.SignInResponse;
import stream.Emitter;
import sync.Latch;
import tasks.CancelListener;
import tasks.ChainedStep;
import tasks.CompletionSource;
import tasks.ContinuationEntry;
import tasks.ExecutionFailure;
import tasks.ExecutorHolder;
import tasks.FailureListener;
import tasks.InlineExecutor;
import tasks.ResultTask;
import util.Holder;

import connection.ConnectionHandler;

/**
 * Nothing changes after construction. If the tag does not match the objects passed in, run() fails
 * with ClassCastException when it casts them.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Picks the branch in run() and toString(). Values 0 to 23 have their own case, and any other
     * value takes the default branch.
     */
    public final int tag;
    public final Object payload;
    public final Object target;

    /**
     * The arguments come in the order target, payload, tag, which differs from the other
     * constructor. The boolean argument is not kept by the instance.
     */
    public ActionRunnable(Object target, Object payload, int typeTag, boolean flag) {
        this.tag = typeTag;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes the tag first. Given the same three values, it builds the same state as the other
     * constructor.
     */
    public ActionRunnable(int type, Object payload, Object target) {
        this.tag = type;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (tag) {
            // Sends the outcome of a finished progress future to the ProgressCallback held in
            // target.
            case 0: {
                // Payload must be a finished PendingResult. A FailedValue wrapper carries
                // the failure, and that failure goes to onFailure without calling get().
                Object value = ((PendingResult) this.payload).value;
                Throwable failure = null;
                if (value instanceof FailedValue) {
                    failure = ((FailedValue) value).cause;
                }

                // On the success path the value is still read through get(), so an exception
                // thrown by get() reaches onFailure.
                if (failure == null) {
                    Object result;
                    // An ExecutionException is unwrapped to its cause before onFailure sees it.
                    // Any other Throwable, including the IllegalStateException for an unfinished
                    // future, is passed on as is.
                    try {
                        ObservableFuture future = (PendingResult) this.payload;
                        // Calling get() on an unfinished future would block, so such a future is
                        // rejected. The rejection is caught below and reported through onFailure.
                        if (!future.isDone()) {
                            throw new IllegalStateException(Formats.lenient("Future was expected to be done: %s", future));
                        }
                        // wait without giving up on interrupts, then restore the interrupt flag
                        boolean interrupted = false;
                        try {
                            // The future is already done, so get() returns without waiting. The
                            // loop repeats only when an interrupt was already pending.
                            while (true) {
                                try {
                                    result = future.get();
                                    break;
                                } catch (InterruptedException e) {
                                    interrupted = true;
                                }
                            }
                        } finally {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    } catch (ExecutionException ee) {
                        ((ProgressCallback) target).onFailure(ee.getCause());
                        return;
                    } catch (Throwable t) {
                        ((ProgressCallback) target).onFailure(t);
                        return;
                    }

                    ProgressCallback callback = (ProgressCallback) target;
                    // The result must be a non-null Float. The comparison below sits outside the
                    // try, so a null result would not be routed to onFailure.
                    Float progress = (Float) result;
                    // Only a value of 1.0 or more counts as complete. For example, 0.4 skips this
                    // block and only clears busy, while 1.0 stores the progress, refreshes and
                    // then calls complete().
                    if (progress >= 1.0F) {
                        ProgressTracker tracker = callback.owner;
                        float floatValue = progress;
                        // The progress value is written and refresh(false) is called under the
                        // tracker's lock, so another thread holding that lock sees both together.
                        synchronized (tracker.lock) {
                            tracker.progress = floatValue;
                            tracker.refresh(false);
                        }
                        // complete() is called only after the lock has been released.
                        callback.owner.complete(callback.context, callback.request, progress, callback.listener);
                    }
                    // busy is cleared on every successful delivery, whatever the progress. The
                    // failure paths return or take the else branch, so they never reach this line.
                    callback.owner.busy.set(false);
                } else {
                    ((ProgressCallback) target).onFailure(failure);
                }
                break;
            }
            // Applies a connection status to the handler registered for its client key.
            case 1: {
                ConnectionHandler handler = (ConnectionHandler) target;
                // If the client for this key is no longer registered, the status is
                // dropped.
                ClientConnection connection = (ClientConnection) ((ApiManager) handler.manager).clients.get((ClientKey) handler.key);
                if (connection != null) {
                    ConnectionStatus status = (ConnectionStatus) payload;
                    // Code 0 means success. Any other status fails the connection unchanged.
                    if (status.code == 0) {
                        // ready is set here so that a sign-in result handled later in case 2 can
                        // connect straight away.
                        handler.ready = true;
                        ApiClient apiClient = (ApiClient) handler.client;
                        if (apiClient.requiresAccount()) {
                            if (handler.ready) {
                                AccountAccessor accessor = (AccountAccessor) handler.accountAccessor;
                                // If no accessor is stored yet, connecting waits for case 2, which
                                // stores the accessor and scopes and connects once ready is true.
                                if (accessor != null) {
                                    apiClient.connectService(accessor, (Set) handler.scopes);
                                }
                            }
                        } else {
                            // A client that needs no account connects at once with its default
                            // scopes.
                            try {
                                apiClient.connectService(null, apiClient.defaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                apiClient.disconnect("Failed to get service from broker.");
                                // A SecurityException disconnects the client and fails the
                                // connection with status code 10.
                                connection.fail(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        connection.fail(status, null);
                    }
                }
                break;
            }
            case 2: {
                // Handles a sign-in response. signInClient is disconnected on every path,
                // including the early return.
                SignInResponse response = (SignInResponse) payload;
                ConnectionStatus status = response.status;
                SignInHandler handler = (SignInHandler) target;
                // Code 0 means the sign-in itself succeeded. The account resolution carries a
                // second status, which is checked next.
                if (status.code == 0) {
                    AccountResolution resolution = response.resolution;
                    // A successful response must include a resolution, or this check throws.
                    Checks.notNull(resolution);
                    ConnectionStatus resolutionStatus = resolution.status;
                    if (resolutionStatus.code != 0) {
                        String s = String.valueOf(resolutionStatus);
                        Exception e = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(s), e);
                        handler.callbacks.reportFailure(resolutionStatus);
                        handler.signInClient.disconnect();
                        return;
                    }
                    ConnectionHandler callbacks = handler.callbacks;
                    IBinder binder = resolution.accessorBinder;
                    AccountAccessor accessor = null;
                    // A binder that lives in this process returns its own local object. Otherwise
                    // a proxy wraps the binder under the same interface name.
                    if (binder != null) {
                        int stubCode = AccessorStub.code;
                        IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (local instanceof AccountAccessor) {
                            accessor = (AccountAccessor) local;
                        } else {
                            accessor = new AccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    Set scopes;
                    // Both an accessor and scopes are required. They are stored on the connection
                    // handler so that case 1 can use them if the connection is not ready yet.
                    if (accessor != null && (scopes = handler.scopes) != null) {
                        callbacks.accountAccessor = accessor;
                        callbacks.scopes = scopes;
                        if (callbacks.ready) {
                            ((ApiClient) callbacks.client).connectService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // A missing accessor or missing scopes is reported as status code 4.
                        callbacks.reportFailure(new ConnectionStatus(4));
                    }
                } else {
                    // A failed sign-in status is forwarded unchanged.
                    handler.callbacks.reportFailure(status);
                }
                handler.signInClient.disconnect();
                break;
            }
            case 3: {
                // Adds the provider's value to the DeferredSet, or queues the provider itself
                // while values is still null.
                DeferredSet set = (DeferredSet) payload;
                Provider<?> source = (Provider<?>) target;
                // Holding the set's lock keeps the null check and the add together, so another
                // thread that locks the set and fills values cannot slip in between them.
                synchronized (set) {
                    if (set.values == null) {
                        set.pending.add(source);
                    } else {
                        // The provider is called while the set's lock is held.
                        set.values.add(source.get());
                    }
                }
                break;
            }
            case 4: {
                ((ErrorRelay) target).sink.onError((DeviceError) payload);
                break;
            }
            // Cases 5, 6 and 7 each turn the characteristic in payload into JSON and pass it, with
            // the task id, to the session callback.
            case 5: {
                ReadTask task = (ReadTask) target;
                try {
                    task.session.callback.onSuccess(JsonConverter.toJson((com.polidea.multiplatformbleadapter.Characteristic) payload, task.id));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure is reported as UnknownError carrying the exception text,
                    // under the same task id.
                    task.session.callback.onError(new DeviceError(DeviceErrorCode.UnknownError, e.toString(), null), task.id);
                }
                break;
            }
            case 6: {
                ReadTask task = (ReadTask) target;
                try {
                    task.session.callback.onSuccess(JsonConverter.toJson((com.polidea.multiplatformbleadapter.Characteristic) payload, task.id));
                } catch (JSONException e) {
                    e.printStackTrace();
                    task.session.callback.onError(new DeviceError(DeviceErrorCode.UnknownError, e.toString(), null), task.id);
                }
                break;
            }
            case 7: {
                ReadTask task = (ReadTask) target;
                try {
                    task.session.callback.onSuccess(JsonConverter.toJson((com.polidea.multiplatformbleadapter.Characteristic) payload, task.id));
                } catch (JSONException e) {
                    e.printStackTrace();
                    task.session.callback.onError(new DeviceError(DeviceErrorCode.UnknownError, e.toString(), null), task.id);
                }
                break;
            }
            case 8: {
                // Consumes the queue for the life of the thread. The loop never exits, so
                // this case never falls through into case 9.
                OperationQueue clientQueue = (OperationQueue) target;
                TaskScheduler rxScheduler = (TaskScheduler) payload;

                // runs queued operations one after another for the lifetime of the thread
                while (true) {
                    try {
                        while (true) {
                            // take() blocks until an entry is available. The PriorityBlockingQueue
                            // hands out entries in their priority order, not strictly in arrival
                            // order.
                            QueueEntry queueItem = (QueueEntry) ((PriorityBlockingQueue) clientQueue.pending.queue).take();
                            Operation operation = queueItem.operation;
                            long start = System.currentTimeMillis();
                            int logLevel = LogHelper.level;
                            // The start message is logged only when BleLog allows level 3.
                            if (BleLog.isLoggable(3)) {
                                BleLog.debug("STARTED  %s(%d)", operation.getClass().getSimpleName(), System.identityHashCode(operation));
                            }
                            BleLog.verbose("RUNNING  %s", operation);
                            // Each entry gets a new latch along with the scheduler. await() blocks
                            // this thread until the latch is released, so the next entry is not
                            // taken before the current operation finishes.
                            Latch cleanupCallback = new Latch(29);
                            queueItem.run(cleanupCallback, rxScheduler);
                            cleanupCallback.await();
                            // The elapsed time is measured from the wall-clock start taken before
                            // the entry ran.
                            LogHelper.logFinished(operation, start, System.currentTimeMillis());
                        }
                    } catch (InterruptedException e) {
                        // An interrupt while taking or waiting is logged, and the outer loop
                        // starts again, so an interrupt does not stop the consumer.
                        BleLog.error("Error while processing client operation queue", new Object[0], e);
                    }
                }
            }
            // Here the dispatcher is the payload and the envelope is the target.
            case 9: {
                ((Dispatcher) payload).deliver((Envelope) target);
                break;
            }
            case 10: {
                // Runs the callable in payload and settles the task owned by the CompletionSource
                // in target.
                CompletionSource receiver = (CompletionSource) target;
                ResultTask task = receiver.task;
                Callable callable = (Callable) payload;
                Object result;
                // A TaskException fails the task as is. Any other Exception is wrapped in
                // a TaskException. The receiver completes only when call() returns normally.
                try {
                    result = callable.call();
                } catch (TaskException e) {
                    task.fail(e);
                    return;
                } catch (Exception e) {
                    task.fail(new TaskException("Internal error has occurred when executing ML Kit tasks", e));
                    return;
                }
                // complete() is called outside the try, so an exception it throws is not turned
                // into a task failure.
                receiver.complete(result);
                break;
            }
            case 11: {
                // Runs the Runnable in target on behalf of a SerialRunner, which records the
                // thread that is currently running.
                SerialRunner handler = ((SerialRunner) payload);
                AtomicReference atomic = (AtomicReference) handler.runningThread;

                // getAndSet claims the slot and checks it in one atomic step. A non-null previous
                // thread means another run is in progress, and the runnable is not started.
                if (((Thread) atomic.getAndSet(Thread.currentThread())) != null) {
                    throw new IllegalStateException();
                }

                Runnable runnable = (Runnable) target;
                try {
                    runnable.run();
                } catch (Throwable t) {
                    // On failure the slot is still cleared and afterRun still runs. If that
                    // cleanup throws, its exception is attached as suppressed, so the original
                    // failure is the one rethrown.
                    try {
                        atomic.set(null);
                        handler.afterRun();
                    } catch (Throwable inner) {
                        t.addSuppressed(inner);
                    }
                    throw t;
                }
                // On the normal path the slot is cleared before afterRun, so afterRun can start
                // another run without tripping the check above.
                atomic.set(null);
                handler.afterRun();
                break;
            }
            case 12: {
                // A canceled source cancels the chained task. Any other outcome,
                // including a failure, succeeds it with null.
                if (((ResultTask) payload).canceled) {
                    ((ChainedStep) target).task.cancel();
                } else {
                    ((ChainedStep) target).task.succeed(null);
                }
                break;
            }
            case 13: {
                ContinuationEntry task = (ContinuationEntry) target;
                // The listener is read and called under the delegate's lock. A null
                // listener means nothing is reported. The source task must hold a failure.
                synchronized (task.delegate) {
                    FailureListener listener = (FailureListener) task.listener;
                    if (listener != null) {
                        ResultTask r = (ResultTask) payload;
                        Exception exception = r.failure();
                        Checks.notNull(exception);
                        listener.onFailure(exception);
                    }
                }
                break;
            }
            case 14: {
                // Applies the continuation function to the source task's result, then feeds the
                // task it returns back into this entry.
                ContinuationEntry task = (ContinuationEntry) target;

                ResultTask primitive;
                try {
                    // An ExecutionFailure is unwrapped when its cause is an Exception.
                    // Cancellation is reported as a cancel, not a failure.
                    primitive = ((TaskFunction) task.delegate).apply(((ResultTask) payload).result());
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        task.onFailure((Exception) e.getCause());
                    } else {
                        task.onFailure(e);
                    }
                    break;
                } catch (CancellationException e) {
                    task.onCanceled();
                    return;
                } catch (Exception e) {
                    task.onFailure(e);
                    break;
                }

                InlineExecutor state = ExecutorHolder.direct;
                // The entry is registered for success, failure and, through a wrapping entry,
                // cancellation of the returned task. flush() is called only after all three are
                // attached.
                primitive.addOnSuccess(state, task);
                primitive.addOnFailure(state, task);
                ContinuationEntry primitive1 = new ContinuationEntry(state, (CancelListener) task);
                primitive.listeners.add(primitive1);
                primitive.flush();
                break;
            }
            case 15: {
                // While a position is available, this same runnable is posted again after
                // interval. The first missing position reports an error and ends the cycle.
                PlayerBridge playerBridge = (PlayerBridge) payload;

                PositionSource source = playerBridge.mediaSource;
                // A missing media source is treated the same as a missing position.
                Long currentPosition = source != null ? source.currentPosition() : null;
                if (currentPosition != null) {
                    // The channel call sends the position under "current" and the player's key
                    // under "playerKey".
                    HashMap args = new HashMap();
                    args.put("current", currentPosition);
                    args.put("playerKey", playerBridge.playerKey);
                    playerBridge.channel.invokeMethod("onCurrentDuration", args, null);
                    // keeps reporting the position while the player has one
                    playerBridge.handler.postDelayed(this, playerBridge.interval.millis());
                } else {
                    // The error goes to the MethodChannel.Result held in target. That is the only
                    // place this case uses target.
                    PlayerBridge.reportError((MethodChannel.Result) target, "Can't get current Position of player", "");
                }
                break;
            }
            // Cases 16, 18 and 20 each log a timeout through BillingCore with codes 24 and a
            // per-case second code (9, 11 and 3), then hand TIMED_OUT to the target.
            case 16: {
                BillingOutcome outcome = Outcomes.TIMED_OUT;
                ((BillingCore) payload).logFailure(24, 9, outcome);
                com.google.android.gms.internal.play_billing.z_2 defaultList = com.google.android.gms.internal.play_billing.C_2.b;
                com.google.android.gms.internal.play_billing.T_2 defaultValue = com.google.android.gms.internal.play_billing.T_2.e;
                ((androidx.camera.core.impl.d_2) target).e(outcome, defaultValue);
                break;
            }
            case 17: {
                Future future = (Future) payload;
                // Only a task that is still running is canceled, with interruption. The
                // optional target runnable runs only after such a cancel, and a null target is
                // skipped.
                if (!future.isDone() && !future.isCancelled()) {
                    // cancel(true) asks the Future to interrupt the thread running the task.
                    future.cancel(true);
                    com.google.android.gms.internal.play_billing.p0_2.g("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) target;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                break;
            }
            case 18: {
                BillingOutcome b = Outcomes.TIMED_OUT;
                ((BillingCore) payload).logFailure(24, 11, b);
                ((androidx.camera.core.impl.d_2) target).c(b, null);
                break;
            }
            case 19: {
                // The outcome to deliver is the target, and the BillingCore is the payload.
                BillingCore billing = (BillingCore) payload;
                BillingOutcome result = (BillingOutcome) target;
                // Without a listener, the result is only logged.
                if ((UpdateListener) billing.broadcastManager.listener != null) {
                    ((UpdateListener) billing.broadcastManager.listener).onUpdated(result, null);
                    break;
                }

                com.google.android.gms.internal.play_billing.p0_2.g("BillingClient", "No valid listener is set in BroadcastManager");
                break;
            }
            case 20: {
                BillingOutcome b = Outcomes.TIMED_OUT;
                ((BillingCore) payload).logFailure(24, 3, b);
                ((androidx.camera.core.impl.d_2) target).a(b);
                break;
            }
            case 21: {
                BillingCore billing = (BillingCore) payload;
                BillingOutcome c = Outcomes.TIMED_OUT;
                // Unlike cases 16, 18 and 20, this case does its reporting through a single
                // notifyFailure call with code 24.
                billing.notifyFailure((androidx.camera.core.impl.d_2) target, c, 24, null);
                break;
            }

            case 22: {
                Emitter publisher = (Emitter) target;
                // The payload object itself is the value emitted to the observer.
                publisher.observer.onNext(payload);
                break;
            }
            case 23: {
                try {
                    // Payload is an Activity and target is a boxed int soft-input mode. A
                    // null window is skipped and any exception is ignored.
                    Activity activity = (Activity) payload;
                    Window window = activity.getWindow();
                    if (window != null) {
                        // target is unboxed as an Integer. A null or non-Integer target throws
                        // here, and the catch swallows it.
                        window.setSoftInputMode((int) target);
                    }
                } catch (Exception e) {
                    break;
                }
                break;
            }
            // Any tag outside 0 to 23 marks the subscription disposed before removing it from the
            // set's active collection.
            default: {
                Subscription subscription = (Subscription) payload;
                subscription.disposed = true;
                SubscriptionSet bus = (SubscriptionSet) target;
                bus.active.remove(subscription);
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Only tag 0 has a custom form, which shows the callback as the single entry inside
        // braces. Every other tag uses Object's toString().
        switch (tag) {
            case 0: {
                // The new holder is linked after the builder's current last node, the same chain
                // that ToStringBuilder walks starting from first.next.
                Holder holder = new Holder(28);
                ToStringBuilder helper = new ToStringBuilder(ActionRunnable.class.getSimpleName());
                ((Holder) helper.last).next = holder;
                helper.last = holder;
                holder.value = (ProgressCallback) target;
                return helper.toString();
            }
        }
        return super.toString();
    }
}
