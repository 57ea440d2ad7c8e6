// Stand-in for the Tasks API's TaskExecutors.
package tasks;

public final class ExecutorHolder {
    public static final InlineExecutor direct = new InlineExecutor();
}
