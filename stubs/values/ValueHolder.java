// Stand-in for the RTSP response value holders (describe and options responses).
package values;

public final class ValueHolder {
    public Object value;

    public ValueHolder() {
    }

    public ValueHolder(Object value) {
        this.value = value;
    }
}
