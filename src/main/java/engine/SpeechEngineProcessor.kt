/*
 * Flutter plugin for the voice-engine channel: onAttachedToEngine registers this handler and
 * onDetachedFromEngine removes it. Each supported call becomes a task on one daemon worker, so
 * engine work runs off the platform thread, one task at a time, in arrival order. MainThreadResult
 * wraps the channel result that the task completes.
 */
package engine

import androidx.media3.exoplayer.audio.DeferredCall
import app.webview.DispatchTask
import app.webview.MainThreadResult
import com.xnote.record.DoWayMainActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors
import voice.VoiceEngine

/**
 * The voice engine plugin on "com.doway.record/voiceEngine": "init" {engineId, config} creates the
 * native engine, "decodeFile" {source, target} decodes an audio file; both answer true or false.
 */
class SpeechEngineProcessor(private val activity: DoWayMainActivity) : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Public and volatile, so a write from another thread is seen here. While it is true, further
     * "init" calls queue no task.
     */
    @Volatile
    @JvmField
    var initializing = false
    private val engine = VoiceEngine()
    /**
     * Single thread, so a decodeFile waits behind a running init. Daemon, so it never keeps the
     * JVM from exiting.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "voice-engine").apply { isDaemon = true } }
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.doway.record/voiceEngine").also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> if (!initializing) {
                // Set on the platform thread before the task is queued, so a second init that
                // arrives before the first task runs already sees it set.
                initializing = true
                worker.execute(DeferredCall(this, activity, call.argument<String>("engineId"), call.argument<String>("config"), MainThreadResult(result, 0), 6))
            }
            "decodeFile" -> worker.execute(DispatchTask(engine, call.argument<String>("source"), call.argument<String>("target"), MainThreadResult(result, 0), 15))
            else -> result.notImplemented()
        }
    }
}
