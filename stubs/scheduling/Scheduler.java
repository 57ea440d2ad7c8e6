// Stand-in for RxAndroidBle's scheduler handle around an rx Scheduler.
package scheduling;

public class Scheduler {
    public final io.reactivex.rxjava3.core.Scheduler rx;

    public Scheduler(io.reactivex.rxjava3.core.Scheduler rx) {
        this.rx = rx;
    }
}
