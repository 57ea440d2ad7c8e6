// Stand-in for Guava's ImmutableList.Builder.
package lists;

import java.util.ArrayList;

public final class StringListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public StringListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public StringList build() {
        return StringList.copyOf(items);
    }
}
