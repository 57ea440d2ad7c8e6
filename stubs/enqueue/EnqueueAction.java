// Stand-in for WorkManager's enqueueNew action of enqueueUniquelyNamedPeriodic.
package enqueue;

public interface EnqueueAction {
    void invoke();
}
