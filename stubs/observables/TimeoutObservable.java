// Stand-in for rx's subscribeOn observable, with rx's timeout.
package observables;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import java.util.concurrent.TimeUnit;
import scheduling.Scheduler;

public class TimeoutObservable extends Observable<Object> {
    public final Observable<Object> source;
    public final Scheduler scheduler;

    public TimeoutObservable(Observable<Object> source, Scheduler scheduler, int kind) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        source.subscribeOn(scheduler.rx).subscribe(observer);
    }

    public Observable<Object> withTimeout(long time, TimeUnit unit, Scheduler on) {
        return timeout(time, unit, on.rx);
    }
}
