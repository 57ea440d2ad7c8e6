// Stand-in for WorkManager's Configuration.
package androidx.work;

public class Configuration {
    public final int maxSchedulerLimit;

    public Configuration(int maxSchedulerLimit) {
        this.maxSchedulerLimit = maxSchedulerLimit;
    }
}
