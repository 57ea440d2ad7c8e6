// Stand-in for WorkManager's WorkForegroundRunnable: a forwards the worker's foreground info, or cancels.
package androidx.work.impl.utils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class WorkForegroundRunnable {
    public final SettableFuture<Void> future = new SettableFuture<>();
    public final ListenableWorker worker;

    public WorkForegroundRunnable(ListenableWorker worker) {
        this.worker = worker;
    }

    public static void a(WorkForegroundRunnable runnable, SettableFuture<?> foregroundFuture) {
        if (!runnable.future.isCancelled()) {
            foregroundFuture.setFuture(runnable.worker.getForegroundInfoAsync());
        } else {
            foregroundFuture.cancel(true);
        }
    }
}
