// Stand-in for WorkManager's ConstraintTrackingWorker: c forwards the delegate's future, or retries.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingWorker {
    public final Object lock = new Object();
    public final SettableFuture<ListenableWorker.Result> future = new SettableFuture<>();
    public volatile boolean areConstraintsUnmet;

    public static void c(ConstraintTrackingWorker worker, ListenableFuture<?> innerFuture) {
        synchronized (worker.lock) {
            if (worker.areConstraintsUnmet) {
                worker.future.set(ListenableWorker.Result.retry());
            } else {
                worker.future.setFuture(innerFuture);
            }
        }
    }
}
