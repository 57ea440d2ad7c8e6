/*
 * Bundles five untyped arguments with a kind number into one Runnable, so a call can be built now
 * and run later on whatever thread runs it; run casts each slot back to the type its kind expects.
 * Kind 0 passes its slots to DefaultAudioSink.a and kind 1 passes them to WorkerUpdater.a. Kinds 4
 * and 5 send a WebView login or HTTP-auth request to Dart over a pigeon BasicMessageChannel built
 * from the client's registrar. Any kind above 5 or below 0 loads the speech library, creates the
 * SEEngine with retries and answers the pending Flutter result with true or false.
 */
package androidx.media3.exoplayer.audio

import android.media.AudioTrack
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.WebView

import androidx.media3.common.util.ConditionVariable
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater

import app.core.NativeLibraries

import io.flutter.plugin.common.MethodChannel

import com.iflytek.iflymeeting.SEEngine
import com.xnote.record.DoWayMainActivity

import engine.SpeechEngineProcessor

import enqueue.EnqueueAction

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec

import registrar.ApiRegistrar

import webview.pigeon.PigeonHandler
import webview.pigeon.PigeonWebViewClient
import webview.pigeon.ReplyCallback
import webview.pigeon.WebViewClientChannelApi

/** Runnable that performs one of several deferred calls, chosen by [kind]. */
class DeferredCall(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?, type: Int) : Runnable {
    @JvmField val mArg1: Any? = arg1
    @JvmField val mArg2: Any? = arg2
    @JvmField val mArg3: Any? = arg3
    @JvmField val mArg4: Any? = arg4
    @JvmField val mArg5: Any? = arg5
    /**
     * Selects the branch in run. Values 0 to 5 have their own branches. Anything else, for example
     * 6 or -1, falls to the else branch and is treated as a speech-engine initialisation.
     */
    @JvmField val kind: Int = type

    /**
     * Each type expects its own fixed layout of mArg1 to mArg5. The creator must pass matching
     * types for the type number it chooses.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                DefaultAudioSink.a(this.mArg1 as AudioTrack, this.mArg2 as AudioSink.Listener, this.mArg3 as Handler, this.mArg4 as AudioSink.AudioTrackConfig, this.mArg5 as ConditionVariable)
                return
            }
            1 -> {
                val enqueueAction = this.mArg4 as EnqueueAction
                val operationImpl = this.mArg3 as OperationImpl
                WorkerUpdater.a(this.mArg1 as WorkManagerImpl, this.mArg2 as String, operationImpl, enqueueAction, this.mArg5 as WorkRequest)
                return
            }
            2 -> {
                WebViewClientCompatImpl.b
                this.mArg1 as WebViewClientCompatImpl
                throw NullPointerException()
            }
            3 -> {
                WebViewClientCompatImpl.b
                this.mArg1 as WebViewClientCompatImpl
                throw NullPointerException()
            }
            4 -> {
                val clientImpl = this.mArg1 as PigeonWebViewClient
                val webView = this.mArg2 as WebView
                val realm = this.mArg3 as String
                val account = this.mArg4 as String
                val args = this.mArg5 as String
                val replyCallback = ReplyCallback(3)
                // The api, registrar, codec and messenger are looked up from the client on every
                // run, and nothing is kept between calls.
                val api: WebViewClientChannelApi = clientImpl.api
                val registrar: ApiRegistrar = api.registrar
                val codec: MessageCodec<Any?> = registrar.codec()
                // The channel name selects the handler for onReceivedLoginRequest on the Dart
                // side.
                val channel = BasicMessageChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", codec, null, )
                // The arguments are positional: client, web view, realm, account, then args.
                channel.send(listOf(clientImpl, webView, realm, account, args), PigeonHandler(replyCallback, 3))
                return
            }
            5 -> {
                val clientImpl = this.mArg1 as PigeonWebViewClient
                val webView = this.mArg2 as WebView
                val httpAuthHandler = this.mArg3 as HttpAuthHandler
                val host = this.mArg4 as String
                val realm = this.mArg5 as String
                val replyCallback = ReplyCallback(3)
                val api: WebViewClientChannelApi = clientImpl.api
                val registrar: ApiRegistrar = api.registrar
                val codec: MessageCodec<Any?> = registrar.codec()
                val channel = BasicMessageChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", codec, null, )
                // The order is client, web view, handler, host, realm. Realm comes last here,
                // while type 4 sends it third.
                channel.send(listOf(clientImpl, webView, httpAuthHandler, host, realm), PigeonHandler(replyCallback, 3))
                return
            }
            else -> {
                // Slot order for this branch: processor, activity, engine id, engine config, then
                // the Flutter result to answer.
                val processor = this.mArg1 as SpeechEngineProcessor
                val doWayMainActivity = this.mArg2 as DoWayMainActivity
                val engineId = this.mArg3 as String
                val engineConfig = this.mArg4 as String
                val result = this.mArg5 as MethodChannel.Result
                // Loads "asrse" before any SEEngine call in this branch.
                NativeLibraries.load(doWayMainActivity, "asrse")
                // The app's private files directory goes to SEEngine.create as its second argument
                // on every attempt.
                val absolutePath = doWayMainActivity.filesDir.absolutePath
                // Settings.Secure.getString returns null when the setting is absent.
                // TextUtils.isEmpty treats null and "" alike, so both reach the warning branch,
                // and creation still runs.
                val androidId = Settings.Secure.getString(doWayMainActivity.contentResolver, "android_id")
                // The Android ID goes to SEEngine only when it is non-empty. If setting it fails,
                // the failure is logged and engine creation still goes ahead.
                if (!TextUtils.isEmpty(androidId)) {
                    val setIdResult = SEEngine.setAndroidId(androidId)
                    if (setIdResult == 0) {
                        Log.d("SEProcesser", "Android ID set successfully")
                    } else {
                        Log.e("SEProcesser", "Failed to set Android ID: " + setIdResult)
                    }
                } else {
                    Log.w("SEProcesser", "Android ID is empty")
                }
                // Try to create the engine, retrying up to three more times on failure.
                var i = 3
                var create: Int
                // With i starting at 3, create runs at most four times: one first attempt plus
                // three retries. The loop stops at the first attempt that returns 0.
                while (true) {
                    create = SEEngine.create(engineId, absolutePath, engineConfig)
                    // Trace: attempts returning 7, 7, 0 meet this check with i at 3, 2 and 1, so
                    // the third call ends the loop with create at 0. Four failures end it when the
                    // check sees i at 0, and there is no pause between attempts.
                    if (create == 0 || i <= 0) {
                        break
                    }
                    // i counts the retries left and drops only after a failed attempt that still
                    // had one.
                    i--
                }
                // After the loop, create holds the result of the last attempt, and 0 means
                // success.
                if (create == 0) {
                    Log.d("SEProcesser", "create all ")
                }
                // The pending result is answered exactly once, with true or false. The caller is
                // therefore completed even when every attempt failed.
                if (create == 0) {
                    result.success(true)
                    Log.d("VoiceEnginePlugin", "初始化成功")
                } else {
                    result.success(false)
                    Log.e("VoiceEnginePlugin", "初始化失败，错误码: " + create)
                }
                // This runs after both outcomes, so the flag never stays set once the result has
                // been delivered.
                processor.initializing = false
                return
            }
        }
    }
}
