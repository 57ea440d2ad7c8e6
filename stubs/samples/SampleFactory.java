// Stand-in for media3's synchronous MediaCodec adapter factory.
package samples;

import android.media.MediaCodec;

import java.io.IOException;

import codec.FormatHolder;
import codec.MediaCodecAdapter;

public class SampleFactory {
    public final int kind;

    public SampleFactory(int kind) {
        this.kind = kind;
    }

    public MediaCodecAdapter createMediaCodecAdapter(FormatHolder formatHolder) throws IOException {
        // Only creates the decoder; media3's factory also configures and starts it.
        return new MediaCodecAdapter(MediaCodec.createDecoderByType(formatHolder.format.mimeType), false);
    }
}
