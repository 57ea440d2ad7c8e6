/*
 * Routes one object through many unrelated callback interfaces, and the constructor's kind chooses
 * which branch runs inside each multi-purpose method. The one- and three-argument apply methods
 * map kind codes onto java.nio.file.Files calls and one Commons IO call. fromBundle rebuilds
 * FormatGroup or FormatGroupArray values from a Bundle, and reply checks replies per Pigeon
 * channel. onMessage, get, run, evaluate, requireNonNullField and the four-argument apply never
 * read kind. Because kind is fixed at construction, a kind a method does not list falls through to
 * that method's else branch.
 */
package webview.pigeon

import android.os.Bundle
import android.view.View
import androidx.webkit.WebViewFeature
import app.core.ErrorLists
import app.core.Failures
import io.flutter.plugin.common.BasicMessageChannel
import collect.ArrayBackedList
import collect.ListSupport
import filter.IntFilter
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl
import io.flutter.plugins.webviewflutter.WebViewProxyApi.WebViewPlatformView
import io.flutter.util.ViewUtils
import java.io.File
import java.nio.charset.Charset
import java.nio.file.CopyOption
import java.nio.file.FileVisitOption
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.OpenOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileAttribute
import java.util.Objects
import java.util.function.BiPredicate
import media.BundleCreator
import media.Bundled
import media.StreamFormat
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOQuadFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriFunction
import track.FieldHolder
import track.FormatGroup
import track.FormatGroupArray
import util.BundleLists

// kind selects which of the operations below this instance performs.
class PigeonHandler(val kind: Int) : BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any?>, ViewUtils.ViewVisitor, IntFilter, BundleCreator,
    IOFunction<Any?, Any?>, IOSupplier<Any?>, IOTriFunction<Any?, Any?, Any?, Any?>,
    IOQuadFunction<Any?, Any?, Any?, Any?, Any?> {

    // The first argument is ignored.
    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Ignores kind and returns the helper's result unchanged.
     */
    override fun get(): Any? {
        return IOUtils.a()
    }

    /**
     * Single-argument file operations chosen by kind: 14 reads a File's modification time, and 17,
     * 19, 22 and 24 list, read the bytes of, read the lines of and size a Path. Every other value
     * opens a buffered reader, so an unlisted kind yields a reader rather than an error; o must be
     * the File or Path its branch casts to.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            14 -> FileUtils.lastModified(o as File?)
            // The returned stream keeps a directory handle open until the caller closes it.
            17 -> Files.list(o as Path?)
            19 -> Files.readAllBytes(o as Path?)
            22 -> Files.readAllLines(o as Path?)
            // The long size is boxed into the Any? result, so callers unbox it as Long.
            24 -> Files.size(o as Path?)
            else -> Files.newBufferedReader(o as Path?)
        }
    }

    /**
     * Three-argument Files calls chosen by kind, with every kind other than 16, 18, 20, 21, 23, 25
     * and 26 copying first to second. The array cast checks the runtime component type, so third
     * must be an array of exactly the option type its branch names; an Object[] holding options
     * fails the cast, and the spread copies the array into the varargs parameter.
     */
    override fun apply(first: Any?, second: Any?, third: Any?): Any? {
        return when (kind) {
            16 -> Files.write(first as Path?, second as ByteArray?, *(third as Array<out OpenOption>))
            // second is unboxed to Int as the maximum depth; a null second throws
            // NullPointerException.
            18 -> Files.walk(first as Path?, second as Int, *(third as Array<out FileVisitOption>))
            20 -> Files.getAttribute(first as Path?, second as String?, *(third as Array<out LinkOption>))
            21 -> Files.move(first as Path?, second as Path?, *(third as Array<out CopyOption>))
            23 -> Files.readAttributes(
                first as Path?,
                second as Class<BasicFileAttributes>?,
                *(third as Array<out LinkOption>)
            )
            // Here first and second are the prefix and suffix of a new file in the default
            // temporary-file directory, not paths.
            25 -> Files.createTempFile(first as String?, second as String?, *(third as Array<out FileAttribute<*>>))
            26 -> Files.newBufferedWriter(first as Path?, second as Charset?, *(third as Array<out OpenOption>))
            else -> Files.copy(first as Path?, second as Path?, *(third as Array<out CopyOption>))
        }
    }

    /**
     * Every instance runs Files.find with first as the start path, second as the depth limit and
     * third as the match test. The returned stream must be closed by the caller to release
     * directory handles.
     */
    override fun apply(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        return Files.find(
            first as Path?,
            second as Int,
            third as BiPredicate<Path, BasicFileAttributes>?,
            *(fourth as Array<out FileVisitOption>)
        )
    }

    /**
     * The view is passed straight to the helper and its Boolean is returned.
     */
    override fun run(view: View): Boolean {
        return ViewUtils.a(view)
    }

    /**
     * Both branches read the child bundle list stored under Integer.toString(0, 36), which is "0",
     * and rebuild it with the matching CREATOR through BundleLists.restoreList. Kind 12 yields a
     * FormatGroup of StreamFormat entries; any other kind yields a FormatGroupArray of FormatGroup
     * entries.
     */
    override fun fromBundle(bundle: Bundle): Bundled {
        when (kind) {
            12 -> {
                val creator = StreamFormat.CREATOR
                val bundles = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                val defaults = ListSupport.DEFAULT
                // ArrayBackedList.EMPTY is passed along with the possibly null bundle list. The
                // result is then cast without element checks, so a wrong element type only shows
                // up when toTypedArray copies the entries into a typed array.
                val list = BundleLists.restoreList(creator, bundles, ArrayBackedList.EMPTY)
                // A missing id key yields an empty string rather than null.
                val id = bundle.getString(Integer.toString(1, 36), "")
                // toTypedArray copies the restored entries into a fresh array, and the id read
                // under Integer.toString(1, 36), which is "1", is passed first.
                return FormatGroup(id, (list as List<StreamFormat>).toTypedArray())
            }
            else -> {
                val creator = FormatGroup.CREATOR
                val bundles = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                val defaults = ListSupport.DEFAULT
                val list = BundleLists.restoreList(creator, bundles, ArrayBackedList.EMPTY)
                return FormatGroupArray((list as List<FormatGroup>).toTypedArray())
            }
        }
    }

    // Handles the reply of a call to the Dart side; an error reply is turned into a failure that is not passed on.
    override fun reply(o: Any?) {
        // Each kind maps to one channel: 0 is onScrollChanged, 1 is WebView.pigeon_newInstance, 2
        // and 3 are the two onReceivedRequestError variants, 4 is
        // WebViewClient.pigeon_newInstance, 5 is WebViewFeature and 7 is WebViewPoint. Every other
        // kind, including 6, uses the X509Certificate channel. A List reply with more than one
        // element is read as [code, message, details], and a List with zero or one element counts
        // as success.
        when (kind) {
            0 -> {
                if (o is List<*>) {
                    // Example: ["bad", "oops", null] has size 3, so code "bad", message "oops" and
                    // null details go into the PigeonError. A success reply [null] has size 1 and
                    // skips this block.
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                        val platformViewField = WebViewPlatformView.d
                    } else {
                        val platformViewField = WebViewPlatformView.d
                    }
                } else {
                    // A reply that is not a List, such as null, selects the channel-error case,
                    // which carries this channel's name in its message and empty details.
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged'.",
                        ""
                    )
                    val platformViewField = WebViewPlatformView.d
                }
            }
            1 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                        ""
                    )
                }
            }
            2 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                        val clientField = WebViewClientCompatImpl.b
                    } else {
                        val clientField = WebViewClientCompatImpl.b
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat'.",
                        ""
                    )
                    val clientField = WebViewClientCompatImpl.b
                }
            }
            3 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                        val flag = ClientFlags.value
                    } else {
                        val flag = ClientFlags.value
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.",
                        ""
                    )
                    val flag = ClientFlags.value
                }
            }
            4 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                        ""
                    )
                }
            }
            5 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewFeature.pigeon_newInstance'.",
                        ""
                    )
                }
            }
            7 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                        ""
                    )
                }
            }
            else -> {
                // Reached for kind 6, any kind above 7 and any negative kind, all reported under
                // the X509Certificate channel name.
                if (o is List<*>) {
                    if (o.size > 1) {
                        val code = o[0] as String
                        val message = o[1] as String
                        val details = o[2] as String?
                        Failures.createFailure(PigeonError(code, message, details))
                    }
                } else {
                    PigeonError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                        ""
                    )
                }
            }
        }
    }

    // Answers whether the WebView feature named by the first argument is supported.
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // A message that is not a List, or whose first element is not a String, fails here outside
        // the try, so the exception propagates and reply is never called.
        val args = message as List<Any?>
        val feature = args[0] as String
        // Success is a one-element list holding the Boolean, and any Throwable from the lookup
        // becomes the list returned by ErrorLists.wrapError. Either way reply is called exactly
        // once on this path.
        val result: List<Any?> = try {
            listOf(WebViewFeature.isFeatureSupported(feature))
        } catch (e: Throwable) {
            ErrorLists.wrapError(e)
        }
        reply.reply(result)
    }

    /**
     * Returns false for every combination of the five values.
     */
    override fun evaluate(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int): Boolean {
        return false
    }

    // Throws NullPointerException when the holder's target is null.
    fun requireNonNullField(o: Any?) {
        // o must be a FieldHolder; anything else throws ClassCastException before the null check
        // is reached.
        Objects.requireNonNull((o as FieldHolder).target)
    }
}
