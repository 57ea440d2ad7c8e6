/*
 * Runs one deferred call chosen by kind, casting the stored target and its three arguments to the
 * types that kind expects. Kind 0 and any unlisted kind hand an error to the result wrapped by a
 * MainThreadResult. Kinds 1 to 6 forward to static helpers, and kinds 11 to 14 send a WebView
 * client event over a newly built Pigeon message channel. Kind 15 decodes an audio file and
 * answers a method call. MainThreadResult posts these tasks to the main looper, so in that use run
 * executes there.
 */
package app.webview

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import voice.VoiceEngine
import webview.pigeon.PigeonHandler
import webview.pigeon.PigeonWebViewClient
import webview.pigeon.ReplyCallback

import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.work.Configuration
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl

import java.io.IOException
import java.util.concurrent.Executor

/**
 * All four values are untyped and are cast only inside run. A kind paired with wrongly typed
 * values therefore compiles, but fails with a ClassCastException when the task runs, not when it
 * is built.
 */
class DispatchTask(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int
) : Runnable {
    /**
     * Works synchronously on the calling thread and returns nothing; every outcome leaves through
     * the callbacks or result objects carried in the arguments.
     */
    override fun run() {
        when (kind) {
            // Calls error on the wrapped result, not on the MainThreadResult itself, because that
            // error would post another task and loop. firstArg must be a non-null String, and
            // secondArg may be null; MainThreadResult's kind 16 reaches the else branch, which
            // does the same.
            0 -> {
                (target as MainThreadResult).result.error(firstArg as String, secondArg as String?, thirdArg)
            }
            1 -> {
                ImageCapture.e(
                    target as ImageCapture,
                    firstArg as ImageCapture.OutputFileOptions,
                    secondArg as Executor,
                    thirdArg as ImageCapture.OnImageSavedCallback,
                )
            }
            2 -> {
                DefaultSurfaceProcessor.d(
                    target as DefaultSurfaceProcessor,
                    firstArg as DynamicRange,
                    secondArg as Map<*, *>,
                    thirdArg as CallbackToFutureAdapter.Completer<*>
                )
            }
            3 -> {
                DualSurfaceProcessor.h(
                    target as DualSurfaceProcessor,
                    firstArg as DynamicRange,
                    secondArg as Map<*, *>,
                    thirdArg as CallbackToFutureAdapter.Completer<*>
                )
            }
            4 -> {
                MediaSourceEventListener.EventDispatcher.b(
                    target as MediaSourceEventListener.EventDispatcher,
                    firstArg as MediaSourceEventListener,
                    secondArg as MediaSource.MediaPeriodId,
                    thirdArg as MediaLoadData
                )
            }
            5 -> {
                Schedulers.b(
                    target as List<*>,
                    firstArg as WorkGenerationalId,
                    secondArg as Configuration,
                    thirdArg as WorkDatabase
                )
            }
            6 -> {
                // thirdArg is passed through uncast, so any details object, including null, is
                // accepted.
                FFmpegKitFlutterMethodResultHandler.b(
                    target as MethodChannel.Result,
                    firstArg as String?,
                    secondArg as String?,
                    thirdArg
                )
            }
            7, 8, 9, 10 -> {
                // The target is only type-checked; these kinds always end in a NullPointerException.
                WebViewClientCompatImpl.b
                (target as WebViewClientCompatImpl).javaClass
                throw NullPointerException()
            }
            11 -> {
                val callback = ReplyCallback(3)
                val instance = target as PigeonWebViewClient
                val api = instance.api
                val view = firstArg as WebView
                val dontResend = secondArg as Message
                val resend = thirdArg as Message
                val registrar = api.registrar
                val codec = registrar.codec()
                // A new channel is built on every call from the registrar's messenger and codec.
                // The receiving handler gets the payload in the order instance, view, dontResend,
                // resend, so that order must stay in step with it.
                BasicMessageChannel(
                    registrar.messenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                    codec,
                    null,
                ).send(listOf(instance, view, dontResend, resend), PigeonHandler(callback, 3))
            }
            // Uses the same send pattern as kind 11; only the channel name and the last two
            // payload items, the handler and the SSL error, differ.
            12 -> {
                val callback = ReplyCallback(3)
                val instance = target as PigeonWebViewClient
                val api = instance.api
                val view = firstArg as WebView
                val handler = secondArg as SslErrorHandler
                val error = thirdArg as SslError
                val registrar = api.registrar
                val codec = registrar.codec()
                BasicMessageChannel(
                    registrar.messenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                    codec,
                    null,
                ).send(listOf(instance, view, handler, error), PigeonHandler(callback, 3))
            }
            // Works like kind 12, with the request and its WebResourceError as the last two
            // payload items.
            13 -> {
                val callback = ReplyCallback(3)
                val instance = target as PigeonWebViewClient
                val api = instance.api
                val view = firstArg as WebView
                val request = secondArg as WebResourceRequest
                val error = thirdArg as WebResourceError
                val registrar = api.registrar
                val codec = registrar.codec()
                BasicMessageChannel(
                    registrar.messenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null,
                ).send(listOf(instance, view, request, error), PigeonHandler(callback, 3))
            }
            // Works like kind 12, with the request and the HTTP WebResourceResponse as the last
            // two payload items.
            14 -> {
                val callback = ReplyCallback(3)
                val instance = target as PigeonWebViewClient
                val api = instance.api
                val view = firstArg as WebView
                val request = secondArg as WebResourceRequest
                val response = thirdArg as WebResourceResponse
                val registrar = api.registrar
                val codec = registrar.codec()
                BasicMessageChannel(
                    registrar.messenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                    codec,
                    null,
                ).send(listOf(instance, view, request, response), PigeonHandler(callback, 3))
            }
            // Runs the decode synchronously on whichever thread executes this task, so a long
            // decode blocks that thread until it finishes.
            15 -> {
                val audio = target as VoiceEngine
                val source = firstArg as String
                val outputPath = secondArg as String
                val result = thirdArg as MethodChannel.Result
                try {
                    // Wall-clock timestamps around the decode feed only the debug log; for
                    // example, 1000 and then 1350 logs 350 ms.
                    val startTime = System.currentTimeMillis()
                    audio.decodeFile(source, outputPath)
                    val endTime = System.currentTimeMillis()
                    Log.d("VoiceEnginePlugin", "文件解码完成，耗时: ${endTime - startTime} 毫秒 | 输出: $outputPath")
                    result.success(true)
                } catch (e: IOException) {
                    // An IOException is reported as success(false), not as error, so callers must
                    // check the boolean. Other throwables are not caught and leave run.
                    Log.e("VoiceEnginePlugin", "解码文件时出错", e)
                    result.success(false)
                }
            }
            else -> { (target as MainThreadResult).result.error(
                firstArg as String,
                secondArg as String?,
                thirdArg
            ) }
        }
    }
}
