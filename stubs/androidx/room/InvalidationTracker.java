// Stand-in for Room's InvalidationTracker: observers told which of their tables changed.
package androidx.room;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class InvalidationTracker {
    public final List<Observer> observers = new CopyOnWriteArrayList<>();

    public void notifyObserversByTableNames(String... tables) {
        for (Observer observer : observers) {
            Set<String> invalidated = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (String table : tables) {
                for (String watched : observer.tables) {
                    if (watched.equalsIgnoreCase(table)) {
                        invalidated.add(watched);
                    }
                }
            }
            if (!invalidated.isEmpty()) {
                observer.onInvalidated(invalidated);
            }
        }
    }

    public abstract static class Observer {
        final String[] tables;

        protected Observer(String... tables) {
            this.tables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }
}
