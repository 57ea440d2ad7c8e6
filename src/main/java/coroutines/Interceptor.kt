/*
 * Every implementation shares the companion Key, so get(Interceptor) finds whichever one a context
 * holds. minusKey with that key yields EmptyContext, and any other key leaves the interceptor
 * unchanged; adding EmptyContext returns it as is.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

/** The element that intercepts continuations; COMBINE keeps it the outermost element. */
interface Interceptor : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Interceptor>

    override val key: CoroutineContext.Key<*>
        get() = Key

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key == this.key) EmptyContext else this

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold(this, COMBINE)
}
