// Stand-in for SparkChain's speech-synthesis callbacks.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object tag);

    void onError(TTS.TTSError error, Object tag);
}
