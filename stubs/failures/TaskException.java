// Stand-in for ML Kit's MlKitException.
package failures;

public class TaskException extends Exception {
    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
