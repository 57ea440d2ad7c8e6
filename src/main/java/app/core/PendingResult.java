/*
 * Filled in by assigning the volatile field directly. No method here blocks or waits.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** A result set once: the value, or a FailedValue carrying the failure. Done once a value is set. */
public class PendingResult implements ObservableFuture<Object> {
    public volatile Object value;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        // A null value always counts as pending, so storing null can never make the result done.
        return value != null;
    }

    @Override
    public Object get() throws ExecutionException {
        // The value is read once, so the check and the return see the same object. While pending,
        // this returns null at once, and the timed get ignores its timeout.
        Object v = value;
        if (v instanceof FailedValue) {
            throw new ExecutionException(((FailedValue) v).cause);
        }
        return v;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }

    @Override
    public String toString() {
        return "PendingResult[" + (isDone() ? value : "pending") + "]";
    }
}
