// Stand-in for ML Kit's cleaner phantom reference: runs its action once, if still registered.
package shared;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class CleanerReference extends PhantomReference<Object> {
    private final Set<?> references;
    private final Runnable action;

    public CleanerReference(Object referent, ReferenceQueue<? super Object> queue, Set<?> references, Runnable action) {
        super(referent, queue);
        this.references = references;
        this.action = action;
    }

    public void clean() {
        if (references.remove(this)) {
            action.run();
        }
    }
}
