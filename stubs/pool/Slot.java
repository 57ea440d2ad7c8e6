// Stand-in for a pool slot: its key, what starts it and the handle of its tracker.
package pool;

public class Slot {
    private final Object key;
    public final Runnable start;
    public Handle handle;

    public Slot(Object key, Runnable start) {
        this.key = key;
        this.start = start;
    }

    public Object key() {
        return key;
    }

    public static class Handle {
        public Object tracker;
    }
}
