// Stand-in for media3's MediaCodecAdapter.Factory.
package codec;

import java.io.IOException;

public interface MediaCodecAdapterFactoryBase {
    MediaCodecAdapter createMediaCodecAdapter(FormatHolder formatHolder) throws IOException;
}
