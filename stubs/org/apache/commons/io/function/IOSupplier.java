// Stand-in for commons-io's IOSupplier (its abstract method only).
package org.apache.commons.io.function;

import java.io.IOException;

@FunctionalInterface
public interface IOSupplier<T> {
    T get() throws IOException;
}
