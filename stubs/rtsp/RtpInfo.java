// Stand-in for ExoPlayer's RtspTrackTiming: one entry of an RTP-Info header.
package rtsp;

import android.net.Uri;
import com.google.common.collect.ImmutableList;
import parser.RtspException;

public final class RtpInfo {
    public final Uri uri;
    public final int sequenceNumber;
    public final long rtpTimestamp;

    RtpInfo(Uri uri, int sequenceNumber, long rtpTimestamp) {
        this.uri = uri;
        this.sequenceNumber = sequenceNumber;
        this.rtpTimestamp = rtpTimestamp;
    }

    /** Parses "url=...;seq=...;rtptime=..." entries separated by commas; relative urls resolve against the session. */
    public static ImmutableList<RtpInfo> parseList(Uri sessionUri, String header) throws RtspException {
        ImmutableList.Builder<RtpInfo> list = ImmutableList.builder();
        for (String info : header.split(",")) {
            Uri uri = null;
            int seq = -1;
            long rtpTime = -9223372036854775807L;
            try {
                for (String attribute : info.split(";")) {
                    String[] pair = attribute.trim().split("=", 2);
                    switch (pair[0]) {
                        case "url":
                            Uri url = Uri.parse(pair[1]);
                            // Relative urls are simply appended to the session uri, unlike
                            // RtspTrackTiming, which also treats a url whose host matches the
                            // session's as an rtsp url of its own.
                            uri = url.isAbsolute() ? url : Uri.withAppendedPath(sessionUri, pair[1]);
                            break;
                        case "seq":
                            seq = Integer.parseInt(pair[1]);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(pair[1]);
                            break;
                        default:
                            throw RtspException.malformed(attribute, null);
                    }
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                throw RtspException.malformed(info, e);
            }
            if (uri == null || (seq == -1 && rtpTime == -9223372036854775807L)) {
                throw RtspException.malformed(info, null);
            }
            list.add(new RtpInfo(uri, seq, rtpTime));
        }
        return list.build();
    }
}
