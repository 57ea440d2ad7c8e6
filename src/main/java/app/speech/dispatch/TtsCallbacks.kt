/*
 * Forwards speech synthesis callbacks for a TtsSession to its plugin's mainHandler, tagging each
 * with mainId, recordType and style. Audio chunks go out through TtsResultTask. A status 2 result
 * marks the session stopped and also posts TtsStateTask's end event after the chunk. Errors mark
 * the session stopped before anything is delivered, so stopped is set even when no plugin is
 * attached.
 */
package app.speech.dispatch

import android.util.Log
import tts.TtsSession
import com.iflytek.sparkchain.core.tts.TTS
import com.iflytek.sparkchain.core.tts.TTSCallbacks

internal class TtsCallbacks(
    private val session: TtsSession,
    private val mainId: Int,
    private val recordType: Int,
    private val style: Int,
) : TTSCallbacks {

    override fun onError(error: TTS.TTSError, tag: Any?) {
        session.stopped = true
        Log.d("y", "TTS.TTSError error " + error.code)
        val plugin = session.plugin ?: return
        plugin.mainHandler.post(
            TtsResultTask(plugin, mainId, recordType, style, "TTS.TTSError error " + error.code, KIND_ERROR),
        )
    }

    override fun onResult(result: TTS.TTSResult, tag: Any?) {
        session.plugin?.let { plugin ->
            plugin.mainHandler.post(
                TtsResultTask(plugin, mainId, recordType, style, result.data, KIND_RESULT),
            )
        }
        if (result.status == 2) {
            // Status 2 is the final chunk. Posting the end event after the data keeps onTTSEnd
            // last on the handler.
            session.stopped = true
            session.plugin?.let { plugin ->
                plugin.mainHandler.post(TtsStateTask(plugin, mainId, style, recordType, KIND_END))
            }
        }
    }

    // Kinds selecting which event the posted task dispatches.
    internal companion object {
        /**
         * KIND_RESULT and KIND_END share 0 but feed different tasks: on 0, TtsResultTask sends
         * data and TtsStateTask sends onTTSEnd.
         */
        const val KIND_RESULT = 0
        const val KIND_ERROR = 1
        const val KIND_END = 0
    }
}
