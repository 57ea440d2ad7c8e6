// Stand-in for SparkChain's short-ASR callbacks.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object tag);

    void onError(ASR.ASRError error, Object tag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
