// Stand-in for Guava's ImmutableList as the RTSP code uses it: the lines of a message, or any immutable list.
package lists;

import java.util.AbstractList;
import java.util.Collection;

public final class StringList extends AbstractList<Object> {
    private final Object[] items;

    StringList(Object[] items) {
        this.items = items;
    }

    public static StringList of() {
        return new StringList(new Object[0]);
    }

    public static StringList copyOf(Collection<?> items) {
        return new StringList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
