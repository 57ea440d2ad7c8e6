/*
 * Coroutine context kept as a left-leaning chain of nodes, each adding one element over the rest.
 * get tries this node's element before searching left, and plus merges another context into this
 * one through COMBINE. minusKey rebuilds only the nodes above the removed element. Serialization
 * flattens the chain into an array, and reading it back rebuilds the chain with plus.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/** One element over the rest of the context (left). Folds visit left first, so element comes last. */
class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold(this, COMBINE)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // element[key] is non-null only for a matching key, so dropping this node leaves exactly
        // the left side.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed below, so this node is reused as it is.
            newLeft === left -> this
            // A node whose left side has become empty collapses to its lone element.
            newLeft === EmptyContext || newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int = fold(0) { count, _ -> count + 1 }

    /**
     * Order is ignored: two contexts are equal when their sizes match and every element of other
     * is found here under its key.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() &&
            other.fold(true) { same, e -> same && get(e.key) == e }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("", JOIN_NAMES) + "]"

    private fun writeReplace(): Any {
        val count = size()
        @Suppress("UNCHECKED_CAST")
        val elements = arrayOfNulls<CoroutineContext>(count) as Array<CoroutineContext>
        val index = Ref.IntRef()
        fold(Unit, contextCollector(elements, index))
        check(index.element == count)
        return Serialized(elements)
    }

    private class Serialized(private val elements: Array<CoroutineContext>) : Serializable {
        private fun readResolve(): Any = elements.fold(EmptyContext as CoroutineContext) { acc, e -> acc + e }
    }
}
