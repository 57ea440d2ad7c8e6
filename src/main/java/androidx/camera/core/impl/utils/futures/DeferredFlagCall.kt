/*
 * Packs one deferred call into a Runnable. A constructor stores untyped arguments plus a kind
 * number, and run later casts them back and dispatches on that kind. Kind 0 completes a
 * CallbackToFutureAdapter completer through Futures.h, passing a value, a flag and a
 * FutureTransform. Any kind other than 0 and 1 forwards a visited-history update (client, web
 * view, URL, flag) to Dart over a BasicMessageChannel. The fields are set once at construction and
 * only read in run, so the object can be built on one thread and run on another.
 */
package androidx.camera.core.impl.utils.futures

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.concurrent.futures.CallbackToFutureAdapter

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec

import registrar.ApiRegistrar

import transform.FutureTransform

import webview.pigeon.PigeonHandler
import webview.pigeon.PigeonWebViewClient
import webview.pigeon.ReplyCallback
import webview.pigeon.WebViewClientChannelApi

/** Runnable that performs one of several deferred calls, chosen by [kind]. */
class DeferredFlagCall : Runnable {
    /**
     * For kind 0 this holds the completer. For the other kinds it holds the web view client. run
     * casts it to whichever type its kind expects.
     */
    @JvmField val mArg1: Any?
    @JvmField val mArg2: Any?
    @JvmField val mArg3: Boolean
    /**
     * For kind 0 this holds the FutureTransform; for the other kinds it holds the URL string.
     */
    @JvmField val mArg4: Any?
    @JvmField val kind: Int

    /**
     * Type 0 keeps a FutureTransform in mArg4; run() casts it back to that type, so the two must
     * stay paired.
     */
    constructor(completer: CallbackToFutureAdapter.Completer<*>, value: Any?, flag: Boolean, transform: FutureTransform) {
        this.kind = 0
        this.mArg1 = completer
        this.mArg2 = value
        this.mArg3 = flag
        this.mArg4 = transform
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val flag = this.mArg3
        val extra = this.mArg4
        val value = this.mArg2
        val target = this.mArg1
        // Each branch casts the untyped fields to the types its constructor stored. A type number
        // paired with other field contents fails with ClassCastException.
        when (this.kind) {
            0 -> {
                val transform = extra as FutureTransform
                Futures.h(target as CallbackToFutureAdapter.Completer<Any?>, value, flag, transform)
                return
            }
            1 -> {
                WebViewClientCompatImpl.b
                target as WebViewClientCompatImpl
                throw NullPointerException()
            }
            else -> {
                val clientImpl = target as PigeonWebViewClient
                val webView = value as WebView
                val url = extra as String
                val replyCallback = ReplyCallback(3)
                val api: WebViewClientChannelApi = clientImpl.api
                val registrar: ApiRegistrar = api.registrar
                // The registrar supplies both the codec and the messenger used below. The client,
                // web view, URL and flag in the list must therefore be values that codec can
                // encode.
                val codec: MessageCodec<Any?> = registrar.codec()
                // The channel name selects the handler for doUpdateVisitedHistory on the Dart
                // side.
                val channel = BasicMessageChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory", codec, null, )
                // The arguments are positional: client, web view, URL, then the flag.
                channel.send(listOf(clientImpl, webView, url, flag), PigeonHandler(replyCallback, 3))
                return
            }
        }
    }

    /**
     * Any type other than 0 or 1 takes the else branch of run(). There mArg4 is the URL string,
     * not a transform.
     */
    constructor(client: WebViewClient, webView: WebView, url: String, flag: Boolean, type: Int) {
        // The type is stored without a check. Passing 0 here would make run cast the URL string to
        // FutureTransform and fail.
        this.kind = type
        this.mArg1 = client
        this.mArg2 = webView
        this.mArg4 = url
        this.mArg3 = flag
    }
}
