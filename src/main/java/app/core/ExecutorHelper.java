/*
 * The set is backed by a ConcurrentHashMap, so register may be called from several threads at
 * once, and a repeated executor is stored once.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/** Keeps the executors the factories made. */
public final class ExecutorHelper {
    public static final Set<ExecutorService> executors = ConcurrentHashMap.newKeySet();

    public static void register(ExecutorService executor) {
        executors.add(executor);
    }
}
