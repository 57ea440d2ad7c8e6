/*
 * A mutable slot with no synchronisation, null until an owner is assigned.
 */
package translation

import app.speech.dispatch.FlutterTranslatePlugin

/** Holds the plugin that text-translation results are reported to. */
class ItsSession {
    var owner: FlutterTranslatePlugin? = null
}
