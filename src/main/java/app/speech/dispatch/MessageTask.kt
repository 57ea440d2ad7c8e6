/*
 * Dispatches an untyped payload and owner by kind, and each branch casts them, so a kind paired
 * with the wrong types throws ClassCastException when run. Kind 0 sends RATranslateInfo as
 * onRAMessage, kind 1 sends TranslateInfo as onMessage, and any other kind passes a list to a
 * connectivity receiver's sink.
 */
package app.speech.dispatch

import com.xnote.record.bean.RATranslateInfo
import com.xnote.record.bean.TranslateInfo
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver
import json.JsonEncoder

internal class MessageTask(
    private val kind: Int,
    private val payload: Any,
    private val owner: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            RtAsrCallbacks.KIND_TRANSLATE -> {
                val info = payload as RATranslateInfo
                val ownerPlugin = owner as FlutterTranslatePlugin
                ownerPlugin.channel.invokeMethod("onRAMessage", JsonEncoder.encode(info), null)
            }

            // AsrListener posts kind 1, which lands in this branch.
            AsrListener.KIND_RESULT -> {
                val info = payload as TranslateInfo
                val ownerPlugin = owner as FlutterTranslatePlugin
                ownerPlugin.channel.invokeMethod("onMessage", JsonEncoder.encode(info), null)
            }

            else -> {
                // Delivers a connectivity result list to the receiver's event sink.
                val receiver = payload as ConnectivityBroadcastReceiver
                val results = owner as java.util.ArrayList<Any>
                receiver.events.success(results)
            }
        }
    }
}
