// Stand-in for the Tasks API's TaskCompletionSource.
package tasks;

public class CompletionSource {
    public final ResultTask task = new ResultTask();

    public void complete(Object value) {
        task.succeed(value);
    }
}
