/*
 * Exercises ActionRunnable, which picks its behavior from an integer tag and applies it to a
 * payload and a target, across each group of tags. Most tests call run() on the test thread and
 * then check the target's fields or the shared got list. Tag 8 runs on its own thread as a queue
 * consumer, and tag 15 reschedules itself on the main looper, which Robolectric only advances when
 * idled. got is synchronized because that consumer thread, and the work it hands out, append to it
 * concurrently with the test thread.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.WindowManager.LayoutParams;
import api.*;
import billing.*;
import bus.*;
import client.ApiClient;
import common.ConnectionStatus;
import connection.ConnectionHandler;
import failures.TaskException;
import internal.AccountResolution;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.*;
import io.reactivex.rxjava3.observers.TestObserver;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BiConsumer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import player.PlayerBridge;
import queue.*;
import signin.SignInResponse;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    /**
     * Records callback output in call order and is the list the assertions compare against.
     */
    private final List<Object> got = Collections.synchronizedList(new ArrayList<>());

    /**
     * Builds a runnable and runs it synchronously on the calling thread.
     */
    private static void run(int tag, Object payload, Object target) {
        new ActionRunnable(tag, payload, target).run();
    }

    @Test
    public void tag0StoresFinishedProgressAndReportsFailures() {
        ProgressTracker tracker = new ProgressTracker();
        tracker.busy.set(true);
        ProgressCallback callback = new ProgressCallback(tracker, null, "model", (BiConsumer<Object, Float>) (r, p) -> got.add(r + "=" + p));
        PendingResult future = new PendingResult();
        future.value = 1.0f;
        ActionRunnable runnable = new ActionRunnable(0, future, callback);
        // Tag 0 with a finished value of 1.0 passes the model name and 1.0 to the callback. It
        // then leaves the tracker at progress 1.0 with busy and pending both cleared.
        runnable.run();
        assertEquals(List.of("model=1.0"), got);
        assertFalse(tracker.progress != 1.0f || tracker.busy.get() || tracker.pending);
        // toString wraps the target's own toString in "ActionRunnable{...}".
        assertEquals("ActionRunnable{" + callback + "}", runnable.toString());
        IOException cause = new IOException("download failed");
        // A failed value stores its cause on the callback as the same instance, not wrapped.
        future.value = new FailedValue(cause); run(0, future, callback);
        assertSame(cause, callback.failure);
        // A null value counts as not done, and the failure message names the future's own string.
        future.value = null; run(0, future, callback);
        assertEquals("Future was expected to be done: PendingResult[pending]", callback.failure.getMessage());
    }

    @Test
    public void tags1And2ConnectOnceSignedInAndReportFailures() {
        ApiManager manager = new ApiManager();
        ClientKey key = new ClientKey();
        ClientConnection connection = new ClientConnection();
        manager.clients.put(key, connection);
        ApiClient client = new ApiClient(true, null);
        ConnectionHandler handler = new ConnectionHandler(manager, key, client);
        // Tag 1 with status code 0 marks the handler ready and leaves the client unconnected.
        run(1, new ConnectionStatus(0), handler);
        assertTrue(handler.ready && !client.connected);
        ApiClient signIn = new ApiClient(false, null);
        signIn.connected = true;
        Binder binder = new Binder();
        ConnectionStatus ok = new ConnectionStatus(0);
        // Tag 2 with a successful sign-in whose resolution carries a binder installs that binder
        // as the client's accessor. It also copies the requested scopes and disconnects the
        // sign-in client.
        run(2, new SignInResponse(ok, new AccountResolution(ok, binder)), new SignInHandler(handler, signIn, Set.of("email")));
        assertSame(binder, client.accessor.asBinder());
        assertTrue(client.scopes.equals(Set.of("email")) && !signIn.connected);
        // A non-zero status is stored on the connection as a failure with the same code, 8.
        run(1, new ConnectionStatus(8), handler);
        assertEquals(8, connection.failure.code);
        // A resolution without a binder fails the handler with code 4, even though both statuses
        // are successful.
        run(2, new SignInResponse(ok, new AccountResolution(ok, null)), new SignInHandler(handler, signIn, Set.of()));
        assertEquals(4, handler.failure.code);
    }

    @Test
    public void tags3And9And22AndDefaultQueueDeliverEmitAndDispose() {
        components.DeferredSet set = new components.DeferredSet();
        javax.inject.Provider<Object> source = () -> "v";
        // Tag 3 queues the provider in pending while the set has no values. Once values exists,
        // the second call adds the provider's value "v" instead.
        run(3, set, source);
        assertEquals(Set.of(source), set.pending);
        set.values = new HashSet<>(); run(3, set, source);
        assertEquals(Set.of("v"), set.values);
        payloads.Envelope envelope = new payloads.Envelope("event");
        // Tag 9 hands the envelope to the dispatcher unchanged.
        run(9, (dispatch.Dispatcher) got::add, envelope);
        assertEquals(List.of(envelope), got);
        TestObserver<Object> observer = new TestObserver<>();
        // Tag 22 emits the payload as the observer's next value.
        run(22, "next", new stream.Emitter(observer));
        observer.assertValue("next");
        SubscriptionSet bus = new SubscriptionSet();
        Subscription subscription = new Subscription(); bus.active.add(subscription);
        // 99 has no case of its own, so the default branch disposes the subscription and removes
        // it from the active set.
        run(99, subscription, bus);
        assertTrue(subscription.disposed && bus.active.isEmpty());
    }

    @Test
    public void tags4To8RelayReadAndRunQueueOneAtATime() throws Exception {
        errors.DeviceError error = BleErrors.operationCancelled();
        // Tag 4 relays the error instance unchanged to the consumer.
        run(4, error, new bridge.ErrorRelay(got::add));
        com.polidea.multiplatformbleadapter.Characteristic characteristic = new com.polidea.multiplatformbleadapter.Characteristic();
        // Tag 6 serializes the characteristic to JSON that carries the transaction id "t1".
        run(6, characteristic, new adapter.ReadTask("t1", new adapter.ReadTask.Callback() {
            public void onSuccess(String json) { got.add(json); }
            public void onError(errors.DeviceError e, String id) { got.add(e); }
        }));
        assertSame(error, got.get(0));
        assertEquals("t1", new JSONObject((String) got.get(1)).get("transactionId"));
        got.clear();
        OperationQueue queue = new OperationQueue();
        // Tag 8 is a consumer loop that takes queue entries. Its thread is a daemon so that it
        // cannot keep the test JVM alive after the test ends.
        Thread consumer = new Thread(new ActionRunnable(8, new rx.TaskScheduler(Executors.newCachedThreadPool()), queue));
        consumer.setDaemon(true); consumer.start();
        CountDownLatch done = new CountDownLatch(1);
        queue.pending.queue.add(new QueueEntry(() -> { got.add("a"); SystemClock.sleep(100); got.add("a done"); }));
        queue.pending.queue.add(new QueueEntry(() -> { got.add("b"); done.countDown(); }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // "b" appears only after "a done", even though "a" sleeps 100 ms, so entries run one at a
        // time in queue order.
        assertEquals(List.of("a", "a done", "b"), got);
    }

    @Test
    public void tags10To14RunMlKitTasks() {
        CompletionSource ok = new CompletionSource();
        CompletionSource wrapped = new CompletionSource();
        CompletionSource kept = new CompletionSource();
        TaskException own = new TaskException("own", null);
        // Tag 10 completes the source with the callable's value. A checked exception is completed
        // as an error whose cause is that exception, while a TaskException is kept as the error
        // itself.
        run(10, (Callable<Object>) () -> "label", ok);
        run(10, (Callable<Object>) () -> { throw new IOException("no model"); }, wrapped);
        run(10, (Callable<Object>) () -> { throw own; }, kept);
        assertEquals("label", ok.task.value);
        assertEquals("no model", wrapped.task.error.getCause().getMessage());
        assertSame(own, kept.task.error);
        exec.SerialRunner runner = new exec.SerialRunner();
        // The runner is busy during the outer run, so the nested tag 11 call throws
        // IllegalStateException and its runnable never runs. Afterwards the running thread is
        // cleared and exactly one run is counted as finished.
        run(11, runner, (Runnable) () -> assertThrows(IllegalStateException.class, () -> run(11, runner, (Runnable) () -> got.add("nested"))));
        assertTrue(runner.runningThread.get() == null && runner.finished == 1 && got.isEmpty());
        ResultTask canceled = new ResultTask(); canceled.cancel();
        // Tag 12 with a canceled source cancels the step's own task.
        ChainedStep step = new ChainedStep(); run(12, canceled, step);
        assertTrue(step.task.canceled);
        ResultTask failed = new ResultTask();
        // With the direct executor, the failure listener fires inside fail(), before the next line
        // runs.
        failed.addOnFailure(ExecutorHolder.direct, got::add); failed.fail(own);
        assertEquals(List.of(own), got);
        ResultTask source = new ResultTask(); source.succeed(2);
        ResultTask next = new ResultTask(); next.succeed("two");
        ResultTask[] sources = {source, failed, canceled};
        ResultTask[] outs = {new ResultTask(), new ResultTask(), new ResultTask()};
        for (int i = 0; i < 3; i++) {
            // Tag 14 applies the continuation only to a successful source, so its output takes the
            // "two" from next. A failed source passes its error through to the output, and a
            // canceled source cancels it.
            run(14, sources[i], new ContinuationEntry(ExecutorHolder.direct, v -> next, outs[i]));
        }
        assertEquals("two", outs[0].value);
        assertSame(own, outs[1].error);
        assertTrue(outs[2].canceled);
    }

    @Test
    public void tag15ReportsPositionUntilItIsMissing() {
        DartExecutor dart = new DartExecutor();
        dart.dart = (channel, message) -> { got.add(StandardMessageCodec.INSTANCE.decodeMessage(message)); return null; };
        // The handler runs on the main looper, the supplier returns 200, and the media source
        // reports position 5.
        PlayerBridge player = new PlayerBridge("p1", new MethodChannel(dart, "simple_audio"), new Handler(Looper.getMainLooper()), () -> 200L);
        player.mediaSource = () -> 5L;
        player.handler.post(new ActionRunnable(15, player, new MethodChannel.Result() {
            public void success(Object r) { }
            public void error(String code, String message, Object details) { got.add(message); }
            public void notImplemented() { }
        }));
        // The first run sends onCurrentDuration with the current position and the player key.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of("onCurrentDuration", Map.of("current", 5, "playerKey", "p1"))), got);
        // With the 200 supplier, idling another 200 ms yields a second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        player.mediaSource = null;
        // After the position source is removed, the next run reports the error once and stops
        // rescheduling. That leaves exactly three entries: two reports and one error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, got.size());
        assertEquals("Can't get current Position of player", got.get(2));
    }

    @Test
    public void tags16To21ReportTimeoutsAndUpdates() {
        BillingCore core = new BillingCore();
        // Tags 16, 18, 20 and 21 each call one listener method with response code -3, recorded as
        // e, c, a, a.
        for (int tag : new int[] {16, 18, 20, 21}) {
            run(tag, core, new androidx.camera.core.impl.d_2() {
                public void a(BillingOutcome o) { got.add("a" + o.responseCode); }
                public void c(BillingOutcome o, List<?> items) { got.add("c" + o.responseCode); }
                public void e(BillingOutcome o, com.google.android.gms.internal.play_billing.T_2 d) { got.add("e" + o.responseCode); }
            });
        }
        FutureTask<Object> slow = new FutureTask<>(() -> null);
        // Tag 17 cancels the future and then runs the runnable.
        run(17, slow, (Runnable) () -> got.add("cancelled"));
        // Tag 19 with no listener attached adds nothing to got. The second call, after a listener
        // is set, delivers the outcome.
        run(19, core, Outcomes.TIMED_OUT); // no listener: only logged
        core.broadcastManager.listener = (outcome, purchases) -> got.add(outcome);
        run(19, core, Outcomes.TIMED_OUT);
        assertEquals(List.of("e-3", "c-3", "a-3", "a-3", "cancelled", Outcomes.TIMED_OUT), got);
        assertTrue(slow.isCancelled());
    }

    @Test
    public void tag23SetsSoftInputMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        run(23, activity, LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only the adjust bits are compared, because softInputMode also carries state bits.
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode & LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
