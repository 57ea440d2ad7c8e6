// Stand-in for rx's merge of a list of observable sources.
package sources;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import java.util.List;

public class ObservableSources extends Observable<Object> {
    public final List<Object> sources;

    public ObservableSources(List<Object> sources, int kind) {
        this.sources = sources;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable.merge((List<ObservableSource<Object>>) (List<?>) sources).subscribe(observer);
    }
}
