// Stand-in for SparkChain's real-time transcription (cloud): reports how much 16 kHz 16-bit mono audio it heard,
// tagged with the target language when translating.
package com.iflytek.sparkchain.core.rtasr;

import com.iflytek.sparkchain.core.AudioSession;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.asr.RegionType;
import org.json.JSONException;
import org.json.JSONObject;

public class RTASR extends AudioSession {
    private static int sessions;
    private final String apiKey;
    private final RegionType region;
    private RTASRCallbacks callbacks;
    public String transType, lang, targetLang, domain, accent, dwa;
    public int transStrategy, roleType, spkdia;
    private String sid;

    public RTASR(String apiKey) {
        this(apiKey, null);
    }

    public RTASR(String apiKey, RegionType region) {
        this.apiKey = apiKey;
        this.region = region;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) { this.callbacks = callbacks; }

    public void transType(String v) { transType = v; }

    public void lang(String v) { lang = v; }

    public void targetLang(String v) { targetLang = v; }

    public void transStrategy(int v) { transStrategy = v; }

    public void roleType(int v) { roleType = v; }

    /**
     * The Ost settings, transStrategy and roleType are only stored, and the real service's options
     * never change this output.
     */
    public void OstDomain(String v) { domain = v; }

    public void OstAccent(String v) { accent = v; }

    public void OstDwa(String v) { dwa = v; }

    public void OstSpkdia(int v) { spkdia = v; }

    public int start(Object tag) {
        begin(tag, SparkChain.isEmpty(lang) || (region == null && SparkChain.isEmpty(apiKey)) ? "missing language or key" : null);
        return 0;
    }

    public void stop() {
        end(3);
    }

    @Override
    protected void opened() {
        sid = "rta" + (++sessions);
        callbacks.onBeginOfSpeech();
    }

    @Override
    protected void ended() {
        callbacks.onEndOfSpeech();
    }

    @Override
    protected void fail(String message) {
        callbacks.onError(new RtAsrError(SparkChain.ERR_PARAM, message), tag);
    }

    @Override
    protected void report(int status) {
        // Nothing is transcribed or translated: 32000 bytes with lang "en" and targetLang "zh"
        // give src "en 1000 ms" and dst "zh: en 1000 ms", and isEnd is true only for the stop
        // status 3.
        String src = lang + " " + heard / 32 + " ms";
        String dst = targetLang == null ? "" : targetLang + ": " + src;
        String raw;
        try {
            JSONObject data = new JSONObject().put("src", src).put("dst", dst).put("isEnd", status == 3);
            raw = new JSONObject().put("sid", sid).put("data", data.toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callbacks.onResult(new RtAsrResult(new TransResult(src, dst, status), raw, sid, status), tag);
    }

    public static class TransResult {
        private final String src, dst;
        private final int status;

        TransResult(String src, String dst, int status) {
            this.src = src;
            this.dst = dst;
            this.status = status;
        }

        public String getSrc() { return src; }

        public String getDst() { return dst; }

        public int getStatus() { return status; }
    }

    public static class RtAsrResult {
        private final TransResult transResult;
        private final String rawResult, sid;
        private final int status;

        RtAsrResult(TransResult transResult, String rawResult, String sid, int status) {
            this.transResult = transResult;
            this.rawResult = rawResult;
            this.sid = sid;
            this.status = status;
        }

        public TransResult getTransResult() { return transResult; }

        public String getRawResult() { return rawResult; }

        public String getData() { return transResult.src; }

        public String getSid() { return sid; }

        public int getStatus() { return status; }
    }

    public static class RtAsrError {
        private final int code;
        private final String errMsg;

        RtAsrError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() { return code; }

        public String getErrMsg() { return errMsg; }
    }
}
