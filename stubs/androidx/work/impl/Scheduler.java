// Stand-in for WorkManager's Scheduler.
package androidx.work.impl;

public interface Scheduler {
    void schedule(String... workSpecIds);

    void cancel(String workSpecId);
}
