/*
 * Mutable slots set from outside. callbacks must be assigned before setRaAsrApiKey, because each
 * new instance registers whatever callbacks holds at that moment. Calling it again with a later
 * key replaces both instances.
 */
package transcribe

import app.speech.dispatch.FlutterTranslatePlugin
import com.iflytek.sparkchain.core.asr.RegionType
import com.iflytek.sparkchain.core.raasr.RAASR
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks

/** File-transcription state: one RAASR instance per region, both answering to callbacks. */
class RaAsrHelper {
    /** The instance of the last upload. */
    var current: RAASR? = null
    var callbacks: RAASRCallbacks? = null
    var plugin: FlutterTranslatePlugin? = null
    var domesticRaAsr: RAASR? = null
    var internationalRaAsr: RAASR? = null

    /** Builds both region instances for the key. */
    fun setRaAsrApiKey(apiKey: String) {
        domesticRaAsr = RAASR(apiKey).apply { registerCallbacks(callbacks) }
        internationalRaAsr = RAASR(apiKey, RegionType.EU_TYPE).apply { registerCallbacks(callbacks) }
    }
}
