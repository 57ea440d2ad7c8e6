// Stand-in for a permission checker interface.
package permissions;

import android.content.Context;

public interface PermissionChecker {
    int checkPermissionFlag(Context context, String permission, boolean flag);

    int checkSelfPermission(Context context, String permission);
}
