// Stand-in for RxAndroidBle's QueueOperation.
package operations;

public interface Operation extends Runnable {
}
