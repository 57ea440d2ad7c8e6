// Stand-in for an ExoPlayer class whose field PigeonHandler.requireNonNullField checks.
package track;

public class FieldHolder {
    public Object target;
}
