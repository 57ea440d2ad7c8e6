/*
 * Handles real-time recognition-and-translation callbacks for an RtAsrSession. Begin and error
 * events are posted to the owner's mainHandler as SpeechEventTask and ErrorTask, while end of
 * speech is only logged. Each non-empty raw result is wrapped with the session's language codes
 * and mainId and then posted. Status 3 also emits the end event, and the raw JSON is parsed for a
 * nested isEnd flag, which is logged. Errors clear session.running.
 */
package app.speech.dispatch

import android.util.Log
import androidx.media3.exoplayer.audio.CallbackRunnable
import com.iflytek.sparkchain.core.rtasr.RTASR
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks
import com.xnote.record.bean.TranslateInfoNew
import org.json.JSONObject
import org.json.JSONTokener

internal class RtAsrCallbacks(
    private val session: RtAsrSession,
) : RTASRCallbacks {

    override fun onBeginOfSpeech() {
        Log.d("l", "onBeginOfSpeech")
        val plugin = session.owner ?: return
        // KIND_BEGIN is 0, which equals AsrListener.KIND_BEGIN, so SpeechEventTask sends onOpen.
        plugin.mainHandler.post(SpeechEventTask(plugin, KIND_BEGIN))
    }

    override fun onEndOfSpeech() {
        Log.d("l", "onEndOfSpeech")
    }

    override fun onError(error: RTASR.RtAsrError, tag: Any?) {
        Log.d("l", "errorcode:" + error.code)
        Log.d("l", "errortag:" + tag as String?)
        val plugin = session.owner
        if (plugin != null) {
            plugin.mainHandler.post(
                ErrorTask(plugin, error.code, error.errMsg, KIND_ERROR),
            )
        }
        // running is cleared even with no owner, as in AsrListener.
        session.running = false
    }

    override fun onResult(result: RTASR.RtAsrResult, tag: Any?) {
        val src = result.transResult.src
        val dst = result.transResult.dst
        val raw = result.rawResult
        Log.d("l", "data:" + result.data)
        Log.d("l", "data status:" + result.status)
        Log.d("l", "RawResult:$raw")
        Log.d("l", "src:$src")
        Log.d("l", "dst:$dst")
        Log.d("l", "transstatus" + ":" + result.transResult.status)
        Log.d("l", "sid:" + result.sid)
        Log.d("l", "tag:" + tag as String?)

        // Status 3 is treated as the final result and triggers the end event below.
        val finished = result.status == 3
        // A null or empty raw result posts nothing, even with status 3, so no end event is sent
        // for it.
        if (raw != null && raw.isNotEmpty()) {
            val payload = TranslateInfoNew(session.fromCode, raw, session.toCode, result.status, session.mainId)
            val plugin = session.owner
            // The payload is posted before the end event on the same handler, so Flutter receives
            // the last data before onEndOfSpeech.
            plugin?.mainHandler?.post(CallbackRunnable(29, payload, plugin))
            if (finished) {
                val p = session.owner
                if (p != null) {
                    // KIND_END is 1, which SpeechEventTask maps to onEndOfSpeech.
                    p.mainHandler.post(SpeechEventTask(p, KIND_END))
                }
            }
            var isEnd = false
            try {
                // raw must be a JSON object whose "data" field holds another JSON text. For
                // example, {"data":"{\"isEnd\":true}"} yields isEnd true. A missing data key or
                // malformed JSON throws here, the stack trace is printed, and isEnd stays false.
                val outer = JSONObject(JSONTokener(raw))
                val innerText = outer.getString("data")
                if (!innerText.isNullOrEmpty()) {
                    val inner = JSONObject(JSONTokener(innerText))
                    try {
                        if (inner.has("isEnd")) {
                            isEnd = inner.getBoolean("isEnd")
                        }
                    } catch (e: Exception) {
                        // A flag that is not a boolean leaves isEnd false.
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.d("l", "isEnd:$isEnd")
        }
    }

    // Kinds selecting which event the posted task dispatches.
    internal companion object {
        /**
         * KIND_ERROR and KIND_TRANSLATE share 0 with KIND_BEGIN. Each one is read by a different
         * task class, and on 0 ErrorTask and MessageTask select their first branch.
         */
        const val KIND_BEGIN = 0
        const val KIND_END = 1
        const val KIND_ERROR = 0
        const val KIND_TRANSLATE = 0
    }
}
