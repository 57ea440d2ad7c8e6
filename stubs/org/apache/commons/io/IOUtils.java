// Stand-in for commons-io's IOUtils: a() is the supplier lambda of toString(IOSupplier, Charset) for a missing input.
package org.apache.commons.io;

public final class IOUtils {
    public static Object a() {
        throw new NullPointerException("input");
    }
}
