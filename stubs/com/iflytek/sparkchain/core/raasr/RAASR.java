// Stand-in for SparkChain's file transcription (cloud): an upload gets an order id from the file's content,
// and the result query of that order reports the file's name, size and audio length (16 kHz 16-bit mono).
package com.iflytek.sparkchain.core.raasr;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.asr.RegionType;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import org.json.JSONException;
import org.json.JSONObject;

public class RAASR {
    private static final Map<String, File> ORDERS = new ConcurrentHashMap<>();
    private final String apiKey;
    private RAASRCallbacks callbacks;
    public String language, audioEncode, pd, taskType;
    public int roleType, engRlang;

    public RAASR(String apiKey) {
        this(apiKey, null);
    }

    public RAASR(String apiKey, RegionType region) {
        this.apiKey = apiKey;
    }

    public void registerCallbacks(RAASRCallbacks callbacks) { this.callbacks = callbacks; }

    public void language(String v) { language = v; }

    public void audioEncode(String v) { audioEncode = v; }

    public void pd(String v) { pd = v; }

    public void taskType(String v) { taskType = v; }

    public void roleType(int v) { roleType = v; }

    public void engRlang(int v) { engRlang = v; }

    public int uploadAsync(String audioPath, Object tag) {
        SparkChain.post(() -> {
            File file = new File(audioPath == null ? "" : audioPath);
            if (SparkChain.isEmpty(apiKey) || file.length() == 0) {
                callbacks.onError(new RaAsrError(SparkChain.ERR_PARAM, "missing key or audio file"), tag);
                return;
            }
            CRC32 crc = new CRC32();
            try {
                crc.update(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                callbacks.onError(new RaAsrError(SparkChain.ERR_PARAM, e.getMessage()), tag);
                return;
            }
            // The order id comes from the file's content, not from a server: a 320-byte file with
            // checksum cbf43926 gets "cbf43926140", and an identical file reuses that id.
            String orderId = Long.toHexString(crc.getValue()) + Long.toHexString(file.length());
            ORDERS.put(orderId, file);
            callbacks.onResult(new RaAsrResult(orderId, 0, null), tag);
        });
        return 0;
    }

    public int getResultOnceAsync(String orderId, Object tag) {
        SparkChain.post(() -> {
            File file = orderId == null ? null : ORDERS.get(orderId);
            if (file == null) {
                callbacks.onError(new RaAsrError(SparkChain.ERR_PARAM, "unknown order"), tag);
                return;
            }
            try {
                // The query finishes at once with status 4 and no transcript, only the file's
                // name, size and length: 64000 bytes give ms 2000.
                String result = new JSONObject().put("file", file.getName()).put("bytes", file.length())
                        .put("ms", file.length() / 32).toString();
                callbacks.onResult(new RaAsrResult(orderId, 4, result), tag);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    public static class RaAsrResult {
        private final String orderId, orderResult;
        private final int status;

        RaAsrResult(String orderId, int status, String orderResult) {
            this.orderId = orderId;
            this.status = status;
            this.orderResult = orderResult;
        }

        public String getOrderId() { return orderId; }

        public int getStatus() { return status; }

        public String getOrderResult() { return orderResult; }
    }

    public static class RaAsrError {
        private final int code;
        private final String errMsg;

        RaAsrError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() { return code; }

        public String getErrMsg() { return errMsg; }
    }
}
