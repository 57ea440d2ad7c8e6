// Stand-in for an rx Scheduler as RxAndroidBle hands it to queued operations.
package rx;

import java.util.concurrent.Executor;

public class TaskScheduler {
    public final Executor executor;

    public TaskScheduler(Executor executor) {
        this.executor = executor;
    }
}
