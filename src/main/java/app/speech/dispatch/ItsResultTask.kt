/*
 * Builds a successful TranslateResponse from the source text, language codes, translated text,
 * style and mainId. It sends the response, encoded by JsonEncoder, as onITSResult on the owner's
 * channel. ItsCallbacks schedules it on the owner's mainHandler.
 */
package app.speech.dispatch

import com.xnote.record.bean.TranslateResponse
import json.JsonEncoder

internal class ItsResultTask(
    private val fromText: String,
    private val fromCode: String,
    private val toCode: String,
    private val toText: String,
    private val style: Int,
    private val mainId: Int,
    private val owner: FlutterTranslatePlugin,
) : Runnable {

    override fun run() {
        val response = TranslateResponse().apply {
            isSuccess = true
            setFromText(fromText)
            setFromCode(fromCode)
            setToCode(toCode)
            setToText(toText)
            setStyle(style)
            setMainId(mainId)
        }
        owner.channel.invokeMethod("onITSResult", JsonEncoder.encode(response), null)
    }
}
