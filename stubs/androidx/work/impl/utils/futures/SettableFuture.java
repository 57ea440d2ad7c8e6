// Stand-in for WorkManager's SettableFuture.
package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.ListenableFuture;

public class SettableFuture<V> extends CompletableFuture<V> implements ListenableFuture<V> {
    public boolean set(V value) {
        return complete(value);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, failure) -> executor.execute(listener));
    }

    /** Completes as the other future does. */
    @SuppressWarnings("unchecked")
    public boolean setFuture(ListenableFuture<?> future) {
        future.addListener(() -> {
            if (future.isCancelled()) {
                cancel(false);
                return;
            }
            try {
                complete((V) future.get());
            } catch (ExecutionException e) {
                completeExceptionally(e.getCause());
            } catch (InterruptedException e) {
                completeExceptionally(e);
            }
        }, Runnable::run);
        // This always returns true, even when this future is already done, whereas WorkManager's
        // setFuture then returns false.
        return true;
    }
}
