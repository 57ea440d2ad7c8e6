// Stand-in for RxAndroidBle's RxBleLog.
package log;

import android.util.Log;

public final class BleLog {
    private static final String TAG = "RxBle";

    public static boolean isLoggable(int level) {
        // Asks Android's Log.isLoggable for the tag, unlike RxBleLog, which checks against its own
        // configured log level.
        return Log.isLoggable(TAG, level);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void verbose(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void error(String format, Object[] args, Throwable error) {
        Log.e(TAG, String.format(format, args), error);
    }
}
