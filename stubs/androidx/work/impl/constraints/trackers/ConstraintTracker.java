// Stand-in for WorkManager's ConstraintTracker: a tells the listeners the current state.
package androidx.work.impl.constraints.trackers;

import java.util.List;

public class ConstraintTracker {
    public Object currentState;

    public static void a(List<Callback> listeners, ConstraintTracker tracker) {
        for (Callback listener : listeners) {
            listener.onConstraintChanged(tracker.currentState);
        }
    }

    public interface Callback {
        void onConstraintChanged(Object state);
    }
}
