// Stand-in for the tracker that keeps a pooled entry reachable by key while active.
package pool;

public interface Tracker {
    boolean isActive();
}
