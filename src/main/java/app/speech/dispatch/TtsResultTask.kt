/*
 * Turns a synthesis event into a hand-built JSON string on the owner's channel. Kind 0 expects raw
 * audio bytes, sent as Base64 in onTTSData. Any other kind expects an error String, sent as
 * onTTSError. The Serializable payload type admits both, and a payload that doesn't match its kind
 * throws ClassCastException.
 */
package app.speech.dispatch

import android.util.Base64
import java.io.Serializable
import org.json.JSONObject

internal class TtsResultTask(
    private val owner: FlutterTranslatePlugin,
    private val mainId: Int,
    private val recordType: Int,
    private val style: Int,
    private val payload: Serializable,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            TtsCallbacks.KIND_RESULT -> {
                val bytes = payload as ByteArray
                // NO_WRAP keeps the Base64 on one line, and Base64 characters need no JSON
                // escaping, so plain quotes are enough. For example, bytes 0, 1, 2 give "AAEC".
                val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                owner.channel.invokeMethod(
                    "onTTSData",
                    "{\"mainId\": " + mainId + ", \"recordType\":" + recordType + ",\"style\":" + style + ",\"data\": \"" + base64 + "\"}",
                    null,
                )
            }

            else -> {
                // The error text goes through JSONObject.quote, so any quotes or backslashes in it
                // are escaped.
                val error = payload as String
                owner.channel.invokeMethod(
                    "onTTSError",
                    "{\"mainId\": " + mainId + ", " +
                        "\"recordType\":" + recordType + "," +
                        "\"style\":" + style + "," +
                        "\"error\": " + JSONObject.quote(error) + "}",
                    null,
                )
            }
        }
    }
}
