// Stand-in for Room's MultiInstanceInvalidationClient: the tracker another instance's invalidations go to.
package androidx.room;

public class MultiInstanceInvalidationClient {
    public final InvalidationTracker invalidationTracker;

    public MultiInstanceInvalidationClient(InvalidationTracker invalidationTracker) {
        this.invalidationTracker = invalidationTracker;
    }
}
