// Stand-in for Firebase components' LazySet: values exist once the set is ready; sources wait in pending until then.
package components;

import java.util.HashSet;
import java.util.Set;

public class DeferredSet {
    public Set<Object> values;
    public final Set<Object> pending = new HashSet<>();
}
