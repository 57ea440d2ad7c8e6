/*
 * The result always has three elements. Example: IllegalStateException("x") gives
 * "IllegalStateException", "java.lang.IllegalStateException: x", and "Cause: null, Stacktrace: "
 * followed by the trace.
 */
package app.core

import android.util.Log
import webview.pigeon.PigeonError

/** The error list a pigeon host API answers Dart with. */
object ErrorLists {
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is PigeonError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
            )
        }
}
