/*
 * System.loadLibrary throws UnsatisfiedLinkError when lib<name>.so cannot be loaded. Only that
 * error is caught and logged with the package name, so load returns normally.
 */
package app.core

import android.content.Context
import android.util.Log

/** Loads the app's native libraries; a missing one is logged, so its caller can still answer. */
object NativeLibraries {
    @JvmStatic
    fun load(context: Context, name: String) {
        try {
            System.loadLibrary(name)
        } catch (e: UnsatisfiedLinkError) {
            Log.e("NativeLibraries", "Cannot load lib$name.so for ${context.packageName}", e)
        }
    }
}
