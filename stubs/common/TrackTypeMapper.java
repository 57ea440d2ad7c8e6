// Stand-in for media3's MimeTypes.getTrackType.
package common;

public final class TrackTypeMapper {
    public static int getTrackType(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        String top = mimeType.substring(0, Math.max(mimeType.indexOf('/'), 0));
        if (top.equals("audio")) {
            return 1;
        } else if (top.equals("video")) {
            return 2;
        } else if (top.equals("text") || mimeType.contains("subrip") || mimeType.contains("ttml") || mimeType.contains("cea-")) {
            return 3;
        } else if (top.equals("image")) {
            return 4;
        } else if (mimeType.contains("id3") || mimeType.contains("emsg") || mimeType.contains("scte35")) {
            return 5;
        } else if (mimeType.endsWith("x-camera-motion")) {
            return 6;
        }
        return -1;
    }
}
