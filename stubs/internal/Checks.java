// Stand-in for Play services' Preconditions.
package internal;

public final class Checks {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
