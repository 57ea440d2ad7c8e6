// Stand-in for androidx.collection's small map helpers.
package androidx.collection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class a_2 {
    public static HashMap<Object, Object> o(Class<?> key, Object value) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static Map<Object, Object> z(Map<?, ?> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
