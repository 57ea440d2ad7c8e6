/*
 * Adds no members to Future; PendingResult implements it for its stored value.
 */
package app.core;

import java.util.concurrent.Future;

public interface ObservableFuture<V> extends Future<V> {
}
