// Stand-in for ExoPlayer's RtspHeaders.Builder.
package builder;

import java.util.List;
import rtsp.RtspHeaders;

public final class HeadersBuilder {
    public final RtspHeaders.MultiMap headers = new RtspHeaders.MultiMap();

    /** An empty builder; kind is the merged-class kind. */
    public HeadersBuilder(int kind) {
    }

    public HeadersBuilder(String userAgent, String sessionId, int cSeq) {
        add("CSeq", String.valueOf(cSeq));
        if (userAgent != null) {
            add("User-Agent", userAgent);
        }
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public HeadersBuilder add(String name, String value) {
        headers.add(RtspHeaders.canonicalName(name.trim()), value.trim());
        return this;
    }

    /** Adds each "Name: value" line. */
    public HeadersBuilder addAll(List<?> lines) {
        for (Object line : lines) {
            String[] parts = line.toString().split(":\\s?", 2);
            if (parts.length == 2) {
                add(parts[0], parts[1]);
            }
        }
        return this;
    }

    public RtspHeaders build() {
        return new RtspHeaders(this);
    }
}
