// Stand-in for rx's fromCallable observable over the gatt source.
package observables;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import wrappers.GattSourceWrapper;

public class GattObservable extends Observable<Object> {
    public final GattSourceWrapper source;

    public GattObservable(GattSourceWrapper source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable.fromCallable(source).subscribe(observer);
    }
}
