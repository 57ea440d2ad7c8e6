// Stand-in for media3's ConditionVariable.
package androidx.media3.common.util;

public class ConditionVariable {
    public boolean isOpen;

    /**
     * Returns nothing, unlike media3's open, which returns whether this call opened it.
     */
    public synchronized void open() {
        isOpen = true;
        notifyAll();
    }
}
