// Stand-in for SparkChain's online speech synthesis (cloud): renders each character of the text as a 50 ms
// tone (16 kHz 16-bit mono PCM) and delivers it in chunks, the last one at status 2.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.SparkChain;
import java.util.Arrays;

public class OnlineTTS {
    private static final int SAMPLES_PER_CHAR = 800;
    private static final int CHUNK = 4096;
    private final String vcn;
    private TTSCallbacks callbacks;
    public String aue;
    public int pitch = 50, speed = 50, volume = 50, bgs;
    private volatile boolean stopped;

    public OnlineTTS(String vcn) {
        this.vcn = vcn;
    }

    public void registerCallbacks(TTSCallbacks callbacks) { this.callbacks = callbacks; }

    public void aue(String v) { aue = v; }

    public void pitch(int v) { pitch = v; }

    public void speed(int v) { speed = v; }

    public void volume(int v) { volume = v; }

    public void bgs(int v) { bgs = v; }

    public int aRun(String text, Object tag) {
        stopped = false;
        SparkChain.post(() -> {
            if (SparkChain.isEmpty(text) || SparkChain.isEmpty(vcn)) {
                callbacks.onError(new TTS.TTSError(SparkChain.ERR_PARAM), tag);
                return;
            }
            byte[] pcm = synthesize(text);
            for (int off = 0; off < pcm.length && !stopped; off += CHUNK) {
                int end = Math.min(pcm.length, off + CHUNK);
                callbacks.onResult(new TTS.TTSResult(Arrays.copyOfRange(pcm, off, end), end == pcm.length ? 2 : 1), tag);
            }
        });
        return 0;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Only pitch and volume shape this tone. Speed, bgs and aue are stored but never read, whereas
     * the SparkChain service applies speed and encoding to its audio.
     */
    private byte[] synthesize(String text) {
        byte[] pcm = new byte[text.length() * SAMPLES_PER_CHAR * 2];
        int i = 0;
        for (char c : text.toCharArray()) {
            double hz = 200 + pitch * 4 + (c % 32) * 25;
            for (int n = 0; n < SAMPLES_PER_CHAR; n++, i += 2) {
                short s = (short) (Math.sin(2 * Math.PI * hz * n / 16000) * volume * 300);
                pcm[i] = (byte) s;
                pcm[i + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }
}
