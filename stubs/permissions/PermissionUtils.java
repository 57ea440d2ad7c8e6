// Stand-in for a permission helper: asks the context about this process.
package permissions;

import android.content.Context;
import android.os.Process;

public final class PermissionUtils {
    public static int checkPermissionFlag(Context context, String permission, boolean flag) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
