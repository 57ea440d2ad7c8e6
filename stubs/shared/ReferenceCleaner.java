// Stand-in for ML Kit's CloseGuard cleaner: a reference queue and the references it still tracks.
package shared;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReferenceCleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<Object> references = ConcurrentHashMap.newKeySet();
}
