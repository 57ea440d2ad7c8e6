// Stand-in for the pool whose entries CallbackRunnable kinds 18 and 19 attach and move; its monitor is the lock.
package pool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Pool {
    public final Set<Entry> ready = new LinkedHashSet<>();
    public final Collection<Entry> pending = new ArrayList<>();
    public final Map<Object, Entry> byKey = new HashMap<>();

    /** Frees the entry's slot. */
    public void release(Entry entry) {
        entry.slot = null;
    }
}
