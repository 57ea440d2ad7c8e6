// Stand-in for the input future CameraX's makeTimeoutFuture waits on.
package transform;

public interface FutureTransform {
    boolean cancel(boolean mayInterruptIfRunning);
}
