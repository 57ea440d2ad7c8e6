// Stand-in for the Tasks API's direct executor: runs each command on the calling thread.
package tasks;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
