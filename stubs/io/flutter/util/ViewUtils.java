// Stand-in for Flutter's ViewUtils: the view visitor and its focus test.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public static boolean a(View view) {
        return view.hasFocus();
    }

    public interface ViewVisitor {
        boolean run(View view);
    }
}
