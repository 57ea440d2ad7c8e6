/*
 * Shared progress state with a lock object, a pending flag set by refresh and a busy flag.
 * complete ignores context and passes request and progress to the listener, which must be a
 * BiConsumer.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

public class ProgressTracker {
    public final Object lock = new Object();
    public float progress;
    public boolean pending = true;
    public final AtomicBoolean busy = new AtomicBoolean();

    public void refresh(boolean pending) {
        this.pending = pending;
    }

    /** Hands the finished progress of the request to its listener. */
    @SuppressWarnings("unchecked")
    public void complete(Object context, Object request, Float progress, Object listener) {
        ((BiConsumer<Object, Float>) listener).accept(request, progress);
    }
}
