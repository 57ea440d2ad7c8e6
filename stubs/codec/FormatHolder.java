// Stand-in for media3's MediaCodecAdapter.Configuration: the format to decode.
package codec;

public class FormatHolder {
    public final Format format;

    public FormatHolder(String mimeType) {
        this.format = new Format(mimeType);
    }

    public static class Format {
        public final String mimeType;

        public Format(String mimeType) {
            this.mimeType = mimeType;
        }
    }
}
