/*
 * Receives text translation callbacks and forwards them through the session owner's mainHandler.
 * Each one carries the request's mainId, style, source text and language codes, so the Flutter
 * side can match the reply to its request. Nothing is posted once session.owner is null.
 */
package app.speech.dispatch

import android.util.Log
import com.iflytek.sparkchain.core.its.ITS
import com.iflytek.sparkchain.core.its.ITSCallbacks
import translation.ItsSession

internal class ItsCallbacks(
    private val session: ItsSession,
    private val mainId: Int,
    private val style: Int,
    private val fromText: String,
    private val fromCode: String,
    private val toCode: String,
) : ITSCallbacks {

    override fun onError(error: ITS.ITSError, tag: Any?) {
        Log.d("j", "errorcode:" + error.code)
        Log.d("j", "errortag:" + tag as String?)
        val plugin = session.owner ?: return
        val message = "errorcode:" + error.code
        // Kind 1 routes ErrorTask to onITSError with mainId in the code slot, so the numeric error
        // code travels only inside the message text.
        plugin.mainHandler.post(ErrorTask(plugin, mainId, message, 1))
    }

    override fun onResult(result: ITS.ITSResult, tag: Any?) {
        val trans = result.transResult.dst
        Log.d("j", "ITS onResult:$trans")
        val plugin = session.owner ?: return
        // Only the translated text comes from the result. The source text and language codes come
        // from this instance.
        plugin.mainHandler.post(
            ItsResultTask(fromText, fromCode, toCode, trans, style, mainId, plugin),
        )
    }
}
