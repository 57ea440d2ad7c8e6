// Stand-in for media3's MediaCodecAdapter: a decoder and whether it runs in callback mode.
package codec;

import android.media.MediaCodec;

public class MediaCodecAdapter {
    public final MediaCodec codec;
    public final boolean asynchronous;

    public MediaCodecAdapter(MediaCodec codec, boolean asynchronous) {
        this.codec = codec;
        this.asynchronous = asynchronous;
    }
}
