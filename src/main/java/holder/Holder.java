/*
 * Three untyped public slots whose meaning depends on the code using them. Only secondValue is
 * volatile, so a status written there by one thread is seen by a loop polling it on another.
 */
package holder;

/**
 * A recording in progress, as CallbackRunnable kind 20 reads it: intValue is the buffer size in bytes, firstValue
 * the AudioRecord, secondValue the status.Status; another thread ends the loop by changing the status.
 */
public class Holder {
    public int intValue;
    public Object firstValue;
    public volatile Object secondValue;

    public Holder() {
    }

    /** Also an RTSP message (status, headers, body) and, subclassed, the RTSP message sender. */
    public Holder(int intValue, Object firstValue, Object secondValue) {
        this.intValue = intValue;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
