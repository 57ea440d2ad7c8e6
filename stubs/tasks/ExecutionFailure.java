// Stand-in for the Tasks API's RuntimeExecutionException.
package tasks;

public class ExecutionFailure extends RuntimeException {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
