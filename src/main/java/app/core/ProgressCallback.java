/*
 * Holds the context, request and listener for one tracker callback. onFailure only records and
 * logs the throwable and passes nothing to the listener.
 */
package app.core;

import android.util.Log;

/** Waits for one progress future of a tracker; ActionRunnable tag 0 runs it once the future is done. */
public class ProgressCallback {
    public final ProgressTracker owner;
    public final Object context;
    public final Object request;
    public final Object listener;
    /**
     * Latest failure seen; a second onFailure replaces the first.
     */
    public Throwable failure;

    public ProgressCallback(ProgressTracker owner, Object context, Object request, Object listener) {
        this.owner = owner;
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    public void onFailure(Throwable t) {
        failure = t;
        Log.w("ProgressCallback", "progress failed", t);
    }
}
