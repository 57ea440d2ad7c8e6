/*
 * A plain mutable holder with no logic of its own. Only running is volatile, so only its writes
 * are sure to be visible to other threads without further synchronisation.
 */
package app.speech.dispatch

import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AsrCallbacks

/** The short-ASR state: two cached recognisers (style 0 and any other style) sharing one listener. */
class AsrSession {
    @Volatile
    var running = false
    var listener: AsrCallbacks? = null
    var owner: FlutterTranslatePlugin? = null
    var asr: ASR? = null
    var asrAlt: ASR? = null
    var apiType = 0
    var lastSrc: String? = null
    var lastAltSrc: String? = null
    var recordType = 0
    var style = 0
}
