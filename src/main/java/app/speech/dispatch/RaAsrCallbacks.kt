/*
 * Each callback builds a RATranslateInfo for the helper's plugin and drops it when plugin is null.
 * Results carry code 0 and a null error, while errors carry status -1 with the code and message. A
 * tag that is not a String throws ClassCastException.
 */
package app.speech.dispatch

import com.iflytek.sparkchain.core.raasr.RAASR
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks
import com.xnote.record.bean.RATranslateInfo
import transcribe.RaAsrHelper

/** Reports an upload's order id, a query's result or either's error to Dart as "onRAMessage"; the tag is the fileUid. */
internal class RaAsrCallbacks(private val helper: RaAsrHelper) : RAASRCallbacks {

    override fun onResult(result: RAASR.RaAsrResult, tag: Any?) {
        helper.plugin?.postTranslateInfo(RATranslateInfo(tag as String?, result.orderId, result.status, result.orderResult, 0, null))
    }

    override fun onError(error: RAASR.RaAsrError, tag: Any?) {
        helper.plugin?.postTranslateInfo(RATranslateInfo(tag as String?, null, -1, null, error.code, error.errMsg))
    }
}
