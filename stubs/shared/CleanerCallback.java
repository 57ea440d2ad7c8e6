// Stand-in for ML Kit's cleanup action of a tracked reference; kind 0 has nothing to release.
package shared;

public class CleanerCallback implements Runnable {
    public final int kind;

    public CleanerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
