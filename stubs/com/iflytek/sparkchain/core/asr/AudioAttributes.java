// Stand-in for SparkChain's ASR audio format (16 kHz 16-bit mono PCM).
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
}
