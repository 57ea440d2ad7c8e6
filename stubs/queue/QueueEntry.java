// Stand-in for RxAndroidBle's FIFORunnableEntry: runs its operation on the scheduler and releases the latch when it ends.
package queue;

import java.util.concurrent.atomic.AtomicLong;

import operations.Operation;
import rx.TaskScheduler;
import sync.Latch;

public class QueueEntry implements Comparable<QueueEntry> {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final long order = SEQUENCE.getAndIncrement();
    public final Operation operation;

    public QueueEntry(Operation operation) {
        this.operation = operation;
    }

    public void run(Latch latch, TaskScheduler scheduler) {
        scheduler.executor.execute(() -> {
            try {
                operation.run();
            } finally {
                latch.release();
            }
        });
    }

    @Override
    public int compareTo(QueueEntry other) {
        // Uses creation order only, while FIFORunnableEntry compares operation priority first and
        // falls back to the sequence only on ties.
        return Long.compare(order, other.order);
    }
}
