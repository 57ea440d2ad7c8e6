// Stand-in for Firebase encoders' ObjectEncoder: writes one value into an encoding context.
package encoding;

public interface ValueEncoder {
    void encode(Object source, Object context);
}
