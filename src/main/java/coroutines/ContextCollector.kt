/*
 * Makes a fold step that stores each element at index's current slot and then advances it, so
 * contexts must have room for every element.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

fun contextCollector(
    contexts: Array<CoroutineContext>,
    index: Ref.IntRef
): (Unit, CoroutineContext.Element) -> Unit = { _, element ->
    contexts[index.element++] = element
}
