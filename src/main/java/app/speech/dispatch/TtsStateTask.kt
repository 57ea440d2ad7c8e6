/*
 * Sends a TTS lifecycle event carrying mainId, style and recordType as a JSON string. Kind 0
 * (TtsCallbacks.KIND_END) becomes onTTSEnd, and any other kind becomes onTTSStart. Both branches
 * build the same object, and only the method name differs.
 */
package app.speech.dispatch

internal class TtsStateTask(
    private val owner: FlutterTranslatePlugin,
    private val mainId: Int,
    private val style: Int,
    private val recordType: Int,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            TtsCallbacks.KIND_END -> {
                // The numbers are appended unquoted and need no escaping. For example, mainId 7,
                // style 1 and recordType 2 give {"mainId": 7,"style":1, "recordType":2}.
                val sb = StringBuilder()
                    .append("{\"mainId\": ").append(mainId).append(",")
                    .append("\"style\":").append(style).append(", ")
                    .append("\"recordType\":")
                    .append(recordType)
                    .append('}')
                owner.channel.invokeMethod("onTTSEnd", sb.toString(), null)
            }

            else -> {
                val sb = StringBuilder()
                    .append("{\"mainId\": ").append(mainId).append(",")
                    .append("\"style\":").append(style).append(", ")
                    .append("\"recordType\":")
                    .append(recordType)
                    .append('}')
                owner.channel.invokeMethod("onTTSStart", sb.toString(), null)
            }
        }
    }
}
