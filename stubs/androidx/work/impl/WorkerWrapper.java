// Stand-in for WorkManager's WorkerWrapper: a cancels the worker's future when the result future was cancelled.
package androidx.work.impl;

import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class WorkerWrapper {
    public final SettableFuture<Object> workerResultFuture = new SettableFuture<>();

    public static void a(WorkerWrapper wrapper, ListenableFuture<?> future) {
        if (wrapper.workerResultFuture.isCancelled()) {
            future.cancel(true);
        }
    }
}
