/*
 * Runs one upload on whatever thread executes it: it applies six settings to the chosen RAASR
 * instance, then starts uploadAsync and logs its return code.
 */
package app.speech.dispatch

import android.util.Log
import transcribe.RaAsrHelper

/**
 * Uploads one audio file for transcription with the region's RAASR instance (region 0 domestic,
 * otherwise international); the order id comes back through the helper's callbacks, tagged with fileUid.
 * The helper already holds apiKey's instances.
 */
internal class RaAsrTask(
    private val helper: RaAsrHelper,
    private val fileUid: String,
    private val code: String,
    private val filePath: String,
    apiKey: String,
    private val ostEncoding: String,
    private val engRlang: Int,
    private val roleType: Int,
    private val pd: String,
    private val ostTaskType: String,
    private val region: Int,
) : Runnable {

    override fun run() {
        // If the region's instance is null, the task returns at once, so no upload starts and no
        // callback reports back.
        val raAsr = (if (region == 0) helper.domesticRaAsr else helper.internationalRaAsr) ?: return
        // current is assigned before the settings are applied, so from here on it names the
        // instance used by this latest upload.
        helper.current = raAsr
        raAsr.language(code)
        raAsr.audioEncode(ostEncoding)
        raAsr.engRlang(engRlang)
        raAsr.roleType(roleType)
        raAsr.pd(pd)
        raAsr.taskType(ostTaskType)
        Log.d("RaAsrTask", "uploadAsync ret:" + raAsr.uploadAsync(filePath, fileUid))
    }
}
