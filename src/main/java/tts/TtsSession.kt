/*
 * stopped is volatile, so a stop set on one thread is seen by another; tts and plugin are plain
 * slots.
 */
package tts

import app.speech.dispatch.FlutterTranslatePlugin
import com.iflytek.sparkchain.core.tts.OnlineTTS

/** The one speech-synthesis run; stopped turns true when it is stopped, ends or fails. */
class TtsSession {
    var tts: OnlineTTS? = null
    @Volatile
    var stopped = false
    var plugin: FlutterTranslatePlugin? = null
}
