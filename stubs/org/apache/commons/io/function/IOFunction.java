// Stand-in for commons-io's IOFunction (its abstract method only).
package org.apache.commons.io.function;

import java.io.IOException;

@FunctionalInterface
public interface IOFunction<T, R> {
    R apply(T t) throws IOException;
}
