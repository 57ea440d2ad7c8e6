/*
 * A context with no elements: lookups give null, folds return the initial value, and adding
 * another context returns that context unchanged.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import java.io.Serializable

object EmptyContext : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "EmptyCoroutineContext"
    }

    /**
     * Deserialization returns the singleton, so identity checks such as === EmptyContext in
     * COMBINE still hold.
     */
    private fun readResolve(): Any {
        return EmptyContext
    }

    private const val serialVersionUID = 0L
}
