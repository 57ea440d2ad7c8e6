// Stand-in for ML Kit's serial task runner: records the running thread and counts finished runs.
package exec;

import java.util.concurrent.atomic.AtomicReference;

public class SerialRunner {
    public final AtomicReference<Thread> runningThread = new AtomicReference<>();
    public int finished;

    public void afterRun() {
        finished++;
    }
}
