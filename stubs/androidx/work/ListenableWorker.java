// Stand-in for WorkManager's ListenableWorker.
package androidx.work;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    /**
     * Abstract here, while WorkManager's default returns a future failed with
     * IllegalStateException.
     */
    public abstract ListenableFuture<?> getForegroundInfoAsync();

    public static final class Result {
        private Result() {
        }

        public static Result retry() {
            return new Result();
        }
    }
}
