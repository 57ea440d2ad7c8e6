/*
 * Sends an error to the Flutter side as a hand-built JSON string. Kind 0
 * (RtAsrCallbacks.KIND_ERROR) becomes onFailure, and any other kind becomes onITSError.
 */
package app.speech.dispatch

import org.json.JSONObject

internal class ErrorTask(
    private val owner: FlutterTranslatePlugin,
    private val code: Int,
    private val error: String,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            RtAsrCallbacks.KIND_ERROR -> {
                // JSONObject.quote escapes the message, so code 10 with message a"b gives
                // {"code":10,"error": "a\"b"}.
                owner.channel.invokeMethod(
                    "onFailure",
                    "{\"code\":" + code + ",\"error\": " + JSONObject.quote(error) + "}",
                    null,
                )
            }

            else -> {
                // Here the code argument is emitted under mainId, which is what ItsCallbacks
                // passes in.
                owner.channel.invokeMethod(
                    "onITSError",
                    "{\"mainId\": " + code + "," +
                        "\"error\": " + JSONObject.quote(error) + "}",
                    null,
                )
            }
        }
    }
}
