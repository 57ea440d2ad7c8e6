/*
 * Builds an IllegalStateException that names the value, without throwing it; the caller must throw
 * the result.
 */
package support;

public final class Errors {
    public static RuntimeException unexpected(Object source) {
        return new IllegalStateException("Unexpected value: " + source);
    }
}
