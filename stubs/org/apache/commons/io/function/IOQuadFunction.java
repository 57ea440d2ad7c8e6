// Stand-in for commons-io's IOQuadFunction (its abstract method only).
package org.apache.commons.io.function;

import java.io.IOException;

@FunctionalInterface
public interface IOQuadFunction<T, U, V, W, R> {
    R apply(T t, U u, V v, W w) throws IOException;
}
