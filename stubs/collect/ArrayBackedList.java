// Stand-in for Guava's RegularImmutableList: EMPTY is the empty list.
package collect;

import java.util.Collections;
import java.util.List;

public final class ArrayBackedList {
    public static final List<Object> EMPTY = Collections.emptyList();
}
