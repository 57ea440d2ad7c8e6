/*
 * Pins down how the package's context types combine: a repeated key drops the old element and
 * appends the new one, and the interceptor prints last whatever the order of addition. Adding to
 * the empty context returns the operand itself, and fold visits elements in print order.
 */
package coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ContextTest {
    /**
     * Each class has its own companion key, so a Name replaces only a Name; toString gives the
     * text the assertions compare.
     */
    class Name(private val n: String) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<Name>
        override fun toString() = n
    }

    class Id(private val n: String) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<Id>
        override fun toString() = n
    }

    object Dispatch : Interceptor {
        override fun toString() = "D"
    }

    @Test
    fun plusReplacesSameKeyAndKeepsInterceptorOutermost() {
        val context = Dispatch + Name("a") + Id("b")
        assertEquals("[a, b, D]", context.toString())
        assertSame(Dispatch, context[Interceptor])
        val replaced = context + Name("c")
        assertEquals("[b, c, D]", replaced.toString())
        assertEquals("[b, D]", replaced.minusKey(Name).toString())
        assertSame(context, EmptyContext + context)

        @Suppress("UNCHECKED_CAST")
        val slots = arrayOfNulls<CoroutineContext>(3) as Array<CoroutineContext>
        replaced.fold(Unit, contextCollector(slots, Ref.IntRef()))
        assertEquals(listOf("b", "c", "D"), slots.map { it.toString() })
        // Two slots for three elements, so the third write must overrun and throw.
        val tooFew = slots.copyOf(2) as Array<CoroutineContext>
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { replaced.fold(Unit, contextCollector(tooFew, Ref.IntRef())) }
    }
}
