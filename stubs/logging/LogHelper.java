// Stand-in for RxAndroidBle's LoggerUtil.
package logging;

import android.util.Log;

public final class LogHelper {
    public static int level = Log.INFO;

    public static void logFinished(Object operation, long start, long end) {
        // Always logs, unlike LoggerUtil, which logs only when RxBleLog's level allows debug
        // output.
        Log.d("RxBle", "FINISHED " + operation + " in " + (end - start) + " ms");
    }
}
