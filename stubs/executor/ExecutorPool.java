// Stand-in for ML Kit's shared thread pool executor.
package executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPool extends ThreadPoolExecutor {
    public ExecutorPool() {
        super(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
