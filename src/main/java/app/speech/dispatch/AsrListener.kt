/*
 * Relays speech recognition callbacks for an AsrSession to its owning plugin. Each event is
 * wrapped in a Runnable (SpeechEventTask, ErrorTask or MessageTask) and posted to the owner's
 * mainHandler, so the channel call runs there and not inside the callback. Events are dropped
 * while session.owner is null. An error or a final result clears session.running.
 */
package app.speech.dispatch

import android.util.Log
import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AsrCallbacks
import com.xnote.record.bean.TranslateInfo

internal class AsrListener(
    private val session: AsrSession,
) : AsrCallbacks {

    override fun onBeginOfSpeech() {
        val plugin = session.owner ?: return
        plugin.mainHandler.post(SpeechEventTask(plugin, KIND_BEGIN))
    }

    override fun onEndOfSpeech() {
        val plugin = session.owner ?: return
        plugin.mainHandler.post(SpeechEventTask(plugin, KIND_END))
    }

    override fun onError(error: ASR.ASRError, tag: Any?) {
        Log.d("o", "ASR.onError error ${error.code}")
        val plugin = session.owner
        if (plugin != null) {
            plugin.mainHandler.post(
                ErrorTask(plugin, error.code, error.errMsg, RtAsrCallbacks.KIND_ERROR),
            )
        }
        // running is cleared even when no owner is attached, so the session stops either way.
        session.running = false
    }

    override fun onResult(result: ASR.ASRResult, tag: Any?) {
        val text = result.bestMatchText
        Log.d("o", "onASRResult begin = ${result.begin}")
        Log.d("o", "onASRResult end = ${result.end}")
        Log.d("o", "onASRResult status = ${result.status}")
        Log.d("o", "onASRResult bestMatchText = ${result.bestMatchText}")
        Log.d("o", "onASRResult tag = " + tag as String?)

        // The transcript is packed with an empty third field and a fixed 0 as the last field, and
        // recordType is taken from the session.
        val info = TranslateInfo(
            result.status,
            text,
            "",
            result.begin,
            result.end,
            System.currentTimeMillis(),
            session.recordType,
            0,
        ).apply { setRecordType(session.recordType) }

        val plugin = session.owner
        // KIND_RESULT is 1. MessageTask first tests RtAsrCallbacks.KIND_TRANSLATE (0), so this
        // kind falls through to its onMessage branch.
        plugin?.mainHandler?.post(MessageTask(KIND_RESULT, info, plugin))

        // Status 2 marks the last result, after which the session no longer counts as running.
        if (result.status == 2) {
            session.running = false
        }
    }

    // Kinds selecting which event the posted task dispatches.
    internal companion object {
        /**
         * KIND_END and KIND_RESULT both equal 1, but they go to different task classes
         * (SpeechEventTask and MessageTask), so the two never meet in one switch.
         */
        const val KIND_BEGIN = 0
        const val KIND_END = 1
        const val KIND_RESULT = 1
    }
}
