/*
 * Blocks its thread while retrying. A return of 0 from getResultOnceAsync counts as accepted and
 * stops the loop; any other value waits one second and asks again, so tries = 3 can hold the
 * thread for two seconds. With tries of 0 or less, nothing is sent.
 */
package tasks

import android.util.Log
import com.iflytek.sparkchain.core.raasr.RAASR

/**
 * Asks for a file transcription's result; it arrives through raAsr's callbacks, tagged with fileUid.
 * A refused request is asked again up to tries times in all, a second apart; verbose logs each answer.
 */
class RaAsrResultTask(
    private val fileUid: String,
    private val raAsr: RAASR,
    private val orderId: String,
    private val tries: Int,
    private val verbose: Boolean,
) : Runnable {

    override fun run() {
        for (i in 1..tries) {
            val ret = raAsr.getResultOnceAsync(orderId, fileUid)
            if (verbose) Log.d("RaAsrResultTask", "getResultOnceAsync $orderId ret:$ret")
            if (ret == 0 || i == tries) return
            Thread.sleep(1000)
        }
    }
}
