// Stand-in for SparkChain's real-time transcription callbacks.
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {
    void onResult(RTASR.RtAsrResult result, Object tag);

    void onError(RTASR.RtAsrError error, Object tag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
