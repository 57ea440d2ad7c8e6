/*
 * Wraps a failure so PendingResult.get can tell it apart and rethrow its cause.
 */
package app.core;

public final class FailedValue {
    public final Throwable cause;

    public FailedValue(Throwable cause) {
        this.cause = cause;
    }
}
