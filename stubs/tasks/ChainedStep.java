// Stand-in for the Tasks API's chained step that settles its own task from a source task.
package tasks;

public class ChainedStep {
    public final ResultTask task = new ResultTask();
}
