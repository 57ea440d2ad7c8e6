// Stand-in for a pool entry: the attached slot and what runs once it is attached.
package pool;

public class Entry {
    public Slot slot;
    public final Runnable finish;

    public Entry(Runnable finish) {
        this.finish = finish;
    }
}
