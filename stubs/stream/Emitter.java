// Stand-in for an rx create-emitter: passes values to its observer.
package stream;

import io.reactivex.rxjava3.core.Observer;

public class Emitter {
    public final Observer<Object> observer;

    public Emitter(Observer<Object> observer) {
        this.observer = observer;
    }
}
