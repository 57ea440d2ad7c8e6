// Stand-in for Room's MultiInstanceInvalidationClient callback: e is its onInvalidation lambda.
package androidx.room;

public class MultiInstanceInvalidationClient$callback$1 {
    public static void e(MultiInstanceInvalidationClient client, String[] tables) {
        client.invalidationTracker.notifyObserversByTableNames(tables);
    }
}
