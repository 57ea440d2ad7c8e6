/*
 * Sends a lifecycle event with no arguments on the owner's channel: kind 0 becomes onOpen, and
 * anything else becomes onEndOfSpeech.
 */
package app.speech.dispatch

internal class SpeechEventTask(
    private val owner: FlutterTranslatePlugin,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            AsrListener.KIND_BEGIN -> owner.channel.invokeMethod("onOpen", null, null)
            else -> owner.channel.invokeMethod("onEndOfSpeech", null, null)
        }
    }
}
