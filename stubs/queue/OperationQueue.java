// Stand-in for RxAndroidBle's ClientOperationQueue: operations wait in a priority queue.
package queue;

import java.util.concurrent.PriorityBlockingQueue;

public class OperationQueue {
    public final Pending pending = new Pending();

    public static class Pending {
        public final PriorityBlockingQueue<QueueEntry> queue = new PriorityBlockingQueue<>();
    }
}
