// Stand-in for media3's Util.SDK_INT.
package common;

import android.os.Build;

public final class BuildInfo {
    /**
     * Not final here, unlike media3's Util.SDK_INT, so it can be reassigned.
     */
    public static int sdkInt = Build.VERSION.SDK_INT;
}
