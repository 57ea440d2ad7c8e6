// Stand-in for SparkChain's speech-synthesis result and error types.
package com.iflytek.sparkchain.core.tts;

public class TTS {
    public static class TTSResult {
        private final byte[] data;
        private final int status;

        TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        public byte[] getData() { return data; }

        public int getStatus() { return status; }
    }

    public static class TTSError {
        private final int code;

        TTSError(int code) { this.code = code; }

        public int getCode() { return code; }
    }
}
