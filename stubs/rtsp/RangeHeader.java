// Stand-in for ExoPlayer's RtspSessionTiming: an npt Range header in milliseconds.
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import parser.RtspException;

public final class RangeHeader {
    public static final RangeHeader DEFAULT = new RangeHeader(0, -9223372036854775807L);
    private static final Pattern RANGE = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long startTimeMs;
    public final long stopTimeMs;

    RangeHeader(long startTimeMs, long stopTimeMs) {
        this.startTimeMs = startTimeMs;
        this.stopTimeMs = stopTimeMs;
    }

    public static RangeHeader parse(String value) throws RtspException {
        Matcher matcher = RANGE.matcher(value);
        if (!matcher.matches()) {
            throw RtspException.malformed(value, null);
        }
        try {
            long start = matcher.group(1).equals("now") ? 0 : (long) (Float.parseFloat(matcher.group(1)) * 1000);
            String stop = matcher.group(2);
            // A stop time earlier than the start is kept as parsed here, while ExoPlayer's
            // RtspSessionTiming rejects it with an argument check.
            return new RangeHeader(start, stop == null ? -9223372036854775807L : (long) (Float.parseFloat(stop) * 1000));
        } catch (NumberFormatException e) {
            throw RtspException.malformed(value, e);
        }
    }
}
