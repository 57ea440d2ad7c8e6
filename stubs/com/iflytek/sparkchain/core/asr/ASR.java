// Stand-in for SparkChain's short speech recognition (cloud): reports how much 16 kHz 16-bit mono audio it heard.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.SparkChain;

public class ASR {
    private final String lang;
    private AsrCallbacks callbacks;
    private Object tag;
    private long heard;
    private boolean started;

    public ASR(String lang, String domain, String accent) {
        this(lang, domain, accent, null);
    }

    public ASR(String lang, String domain, String accent, RegionType region) {
        this.lang = lang;
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int start(AudioAttributes attributes, Object tag) {
        SparkChain.post(() -> {
            if (SparkChain.isEmpty(lang)) {
                callbacks.onError(new ASRError(SparkChain.ERR_PARAM, "no language"), tag);
                return;
            }
            this.tag = tag;
            heard = 0;
            started = true;
            callbacks.onBeginOfSpeech();
        });
        return 0;
    }

    public void write(byte[] data) {
        SparkChain.post(() -> {
            if (!started) {
                return;
            }
            if (data == null || data.length == 0) {
                callbacks.onError(new ASRError(SparkChain.ERR_PARAM, "empty audio"), tag);
                return;
            }
            heard += data.length;
            report(1);
        });
    }

    public void stop(boolean immediate) {
        SparkChain.post(() -> {
            if (!started) {
                return;
            }
            started = false;
            if (heard == 0) {
                callbacks.onError(new ASRError(SparkChain.ERR_PARAM, "no audio"), tag);
                return;
            }
            callbacks.onEndOfSpeech();
            report(2);
        });
    }

    private void report(int status) {
        int ms = (int) (heard / 32);
        callbacks.onResult(new ASRResult(lang + " " + ms + " ms", 0, ms, status), tag);
    }

    public static class ASRResult {
        private final String text;
        private final int begin, end, status;

        ASRResult(String text, int begin, int end, int status) {
            this.text = text;
            this.begin = begin;
            this.end = end;
            this.status = status;
        }

        public String getBestMatchText() { return text; }

        public int getBegin() { return begin; }

        public int getEnd() { return end; }

        public int getStatus() { return status; }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;

        ASRError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() { return code; }

        public String getErrMsg() { return errMsg; }
    }
}
