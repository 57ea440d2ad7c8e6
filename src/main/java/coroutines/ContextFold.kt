/*
 * JOIN_NAMES folds elements into a comma-separated string. COMBINE adds an element so that its key
 * replaces any old entry and an Interceptor stays outermost.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

val JOIN_NAMES: (String, CoroutineContext.Element) -> String = { acc, element ->
    if (acc.isEmpty()) element.toString() else "$acc, $element"
}

val COMBINE: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { acc, element ->
    val removed = acc.minusKey(element.key)
    when {
        // Adding to a context that is empty, or that held only this element's key, yields the bare
        // element.
        removed === EmptyContext -> element
        else -> {
            val interceptor = removed[Interceptor.Key]
            if (interceptor == null) CombinedContext(element, removed)
            else {
                val left = removed.minusKey(Interceptor.Key)
                if (left === EmptyContext) CombinedContext(interceptor, element)
                else CombinedContext(
                    interceptor,
                    CombinedContext(element, left)
                )
            }
        }
    }
}
