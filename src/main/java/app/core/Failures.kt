/*
 * Returns the failed Result boxed as Any, so a Java caller receives an ordinary object.
 */
package app.core

/** Wraps a Throwable as a failed kotlin.Result. */
object Failures {
    @JvmStatic
    fun createFailure(exception: Throwable): Any = Result.failure<Unit>(exception)
}
