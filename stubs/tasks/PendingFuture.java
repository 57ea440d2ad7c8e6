// Stand-in for the ListenableFuture WorkManager passes around.
package tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public interface PendingFuture {
    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    Object get() throws InterruptedException, ExecutionException;

    void addListener(Runnable listener, Executor executor);
}
