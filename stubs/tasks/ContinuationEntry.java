// Stand-in for the Tasks API's listener entries: a success, failure or cancel listener on an executor, or a continuation.
package tasks;

import java.util.concurrent.Executor;

import app.core.ActionRunnable;
import flow.TaskFunction;

public class ContinuationEntry implements SuccessListener, FailureListener, CancelListener {
    public final Executor executor;
    public final int mode;
    public final Object delegate;
    public Object listener;
    public final ResultTask result;

    private ContinuationEntry(Executor executor, int mode, Object delegate, Object listener, ResultTask result) {
        this.executor = executor;
        this.mode = mode;
        this.delegate = delegate;
        this.listener = listener;
        this.result = result;
    }

    public ContinuationEntry(Executor executor, SuccessListener listener) {
        this(executor, 0, new Object(), listener, null);
    }

    public ContinuationEntry(Executor executor, FailureListener listener) {
        this(executor, 1, new Object(), listener, null);
    }

    public ContinuationEntry(Executor executor, CancelListener listener) {
        this(executor, 2, new Object(), listener, null);
    }

    /** A continueWithTask step: function applied to the source's result, its task's outcome copied to result. */
    public ContinuationEntry(Executor executor, TaskFunction function, ResultTask result) {
        this(executor, 3, function, null, result);
    }

    /**
     * Mode 3 entries do nothing here; the Tasks API runs a continueWithTask function once the
     * source completes and settles the returned task from the task it gives.
     */
    public void onComplete(ResultTask source) {
        if (mode == 0 && !source.canceled && source.error == null) {
            executor.execute(() -> ((SuccessListener) listener).onSuccess(source.value));
        } else if (mode == 1 && source.error != null) {
            executor.execute(new ActionRunnable(13, source, this));
        } else if (mode == 2 && source.canceled) {
            executor.execute(() -> ((CancelListener) listener).onCanceled());
        }
    }

    @Override
    public void onSuccess(Object value) {
        result.succeed(value);
    }

    @Override
    public void onFailure(Exception error) {
        result.fail(error);
    }

    @Override
    public void onCanceled() {
        result.cancel();
    }
}
