// Stand-in for androidx.concurrent's CallbackToFutureAdapter: the completer that settles its future.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;

public final class CallbackToFutureAdapter {
    /**
     * This completer owns its future directly and never fails it when dropped unset, unlike the
     * androidx Completer.
     */
    public static final class Completer<T> {
        public final CompletableFuture<T> future = new CompletableFuture<>();

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable t) {
            return future.completeExceptionally(t);
        }
    }
}
