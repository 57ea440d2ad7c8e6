// Stand-in for commons-io's IOTriFunction (its abstract method only).
package org.apache.commons.io.function;

import java.io.IOException;

@FunctionalInterface
public interface IOTriFunction<T, U, V, R> {
    R apply(T t, U u, V v) throws IOException;
}
