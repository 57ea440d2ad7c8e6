/*
 * Mutable holder with no logic; running is the only field marked volatile for reads across
 * threads.
 */
package app.speech.dispatch

import com.iflytek.sparkchain.core.rtasr.RTASR
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks

/** The real-time transcription state: the RTASR instance, the settings it was built for and the languages. */
class RtAsrSession {
    var rtasr: RTASR? = null
    var apiType = 0
    var roleType = 0
    var transType = 0
    @Volatile
    var running = false
    var callbacks: RTASRCallbacks? = null
    var owner: FlutterTranslatePlugin? = null
    var fromCode: String? = null
    var toCode: String? = null
    var mainId = 0
}
