/*
 * Wraps a MethodChannel.Result so every reply is posted to the main looper instead of running on
 * the caller's thread. Errors go through DispatchTask with kind 0 or 16, and both kinds call the
 * wrapped result's error; mode changes only which kind is used.
 */
package app.webview

import io.flutter.plugin.common.MethodChannel

import android.os.Handler
import android.os.Looper

class MainThreadResult(val result: MethodChannel.Result, val mode: Int) : MethodChannel.Result {
    /**
     * Bound to the main looper at construction, so the wrapper may be built on any thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    @Override
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        when (mode) {
            0 -> handler.post(DispatchTask(this, errorCode, errorMessage, errorDetails, 0))
            else -> handler.post(DispatchTask(this, errorCode, errorMessage, errorDetails, 16))
        }
    }

    @Override
    override fun success(value: Any?) {
        when (mode) {
            0 -> handler.post { result.success(value) }
            else -> handler.post { result.success(value) }
        }
    }

    @Override
    override fun notImplemented() {
        when (mode) {
            0 -> handler.post { result.notImplemented() }
            else -> handler.post { result.notImplemented() }
        }
    }
}
