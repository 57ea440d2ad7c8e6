// Stand-in for Room's TransactionExecutor: a serial queue; a runs one command, then schedules the next.
package androidx.room;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class TransactionExecutor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;

    public TransactionExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        // Room also stores the polled task as active; this stub keeps none.
        Runnable active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }

    public static void a(Runnable command, TransactionExecutor executor) {
        try {
            command.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
