// Stand-in for SparkChain's text translation (cloud): answers the text marked with its language pair.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.SparkChain;

public class ITS {
    private ITSCallbacks callbacks;
    private String from, to;

    public ITS(TransType type) {
    }

    public void registerCallbacks(ITSCallbacks callbacks) { this.callbacks = callbacks; }

    public void fromlanguage(String v) { from = v; }

    public void tolanguage(String v) { to = v; }

    public int arun(String text, Object tag) {
        SparkChain.post(() -> {
            if (SparkChain.isEmpty(text) || SparkChain.isEmpty(from) || SparkChain.isEmpty(to)) {
                callbacks.onError(new ITSError(SparkChain.ERR_PARAM), tag);
            } else {
                // Echoes the text with its language pair instead of translating, so "hello" from
                // en to zh gives "[en->zh] hello".
                callbacks.onResult(new ITSResult(new TransResult("[" + from + "->" + to + "] " + text)), tag);
            }
        });
        return 0;
    }

    public static class TransResult {
        private final String dst;

        TransResult(String dst) { this.dst = dst; }

        public String getDst() { return dst; }
    }

    public static class ITSResult {
        private final TransResult transResult;

        ITSResult(TransResult transResult) { this.transResult = transResult; }

        public TransResult getTransResult() { return transResult; }
    }

    public static class ITSError {
        private final int code;

        ITSError(int code) { this.code = code; }

        public int getCode() { return code; }
    }
}
