// Stand-in for SparkChain's file-transcription callbacks.
package com.iflytek.sparkchain.core.raasr;

public interface RAASRCallbacks {
    void onResult(RAASR.RaAsrResult result, Object tag);

    void onError(RAASR.RaAsrError error, Object tag);
}
