// Stand-in for media3's Util (usToMs, formatInvariant).
package util;

import java.util.Locale;

public final class Utils {
    public static long usToMs(long timeUs) {
        // Long.MIN_VALUE is divided here, while media3's usToMs returns it unchanged.
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }

    public static String formatInvariant(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
