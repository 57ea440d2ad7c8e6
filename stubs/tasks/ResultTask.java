// Stand-in for the Tasks API's Task: completes once, then hands its outcome to the queued listener entries.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class ResultTask {
    public boolean complete;
    public boolean canceled;
    public Object value;
    public Exception error;
    public final List<ContinuationEntry> listeners = new ArrayList<>();

    /**
     * A second completion is not rejected here, unlike the Tasks API.
     */
    public void succeed(Object value) {
        this.value = value;
        finish();
    }

    public void fail(Exception error) {
        this.error = error;
        finish();
    }

    public void cancel() {
        canceled = true;
        finish();
    }

    private void finish() {
        complete = true;
        flush();
    }

    public Exception failure() {
        return error;
    }

    public Object result() {
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
        if (error != null) {
            throw new ExecutionFailure(error);
        }
        return value;
    }

    /**
     * Not flushed here: the Tasks API runs a listener added after completion at once.
     */
    public void addOnSuccess(Executor executor, SuccessListener listener) {
        listeners.add(new ContinuationEntry(executor, listener));
    }

    public void addOnFailure(Executor executor, FailureListener listener) {
        listeners.add(new ContinuationEntry(executor, listener));
    }

    public void flush() {
        List<ContinuationEntry> due;
        synchronized (this) {
            if (!complete) {
                return;
            }
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ContinuationEntry entry : due) {
            entry.onComplete(this);
        }
    }
}
