// Stand-in for WorkManager's ListenableWorker.
package androidx.work;

import tasks.PendingFuture;

public abstract class ListenableWorker {
    public abstract PendingFuture getForegroundInfoAsync();

    public static final class Result {
        private Result() {
        }

        public static Result retry() {
            return new Result();
        }
    }
}
