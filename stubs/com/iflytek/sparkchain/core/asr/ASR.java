// Stand-in for SparkChain's short speech recognition (cloud): reports how much 16 kHz 16-bit mono audio it heard.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.AudioSession;
import com.iflytek.sparkchain.core.SparkChain;

public class ASR extends AudioSession {
    private final String lang;
    private AsrCallbacks callbacks;

    public ASR(String lang, String domain, String accent) {
        this(lang, domain, accent, null);
    }

    /**
     * The domain, accent and region are ignored, so only lang changes what gets reported.
     */
    public ASR(String lang, String domain, String accent, RegionType region) {
        this.lang = lang;
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int start(AudioAttributes attributes, Object tag) {
        begin(tag, SparkChain.isEmpty(lang) ? "no language" : null);
        return 0;
    }

    public void stop(boolean immediate) {
        end(2);
    }

    @Override
    protected void opened() {
        callbacks.onBeginOfSpeech();
    }

    @Override
    protected void ended() {
        callbacks.onEndOfSpeech();
    }

    @Override
    protected void fail(String message) {
        callbacks.onError(new ASRError(SparkChain.ERR_PARAM, message), tag);
    }

    @Override
    protected void report(int status) {
        // This gives made-up text instead of recognized speech, at 32 bytes per millisecond: 64000
        // bytes heard with lang "en" gives "en 2000 ms", spanning 0 to 2000.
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
