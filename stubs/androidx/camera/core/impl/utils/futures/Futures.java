// Stand-in for CameraX's Futures: h is makeTimeoutFuture's timer (settle with the default, maybe cancel the input).
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import transform.FutureTransform;

public final class Futures {
    public static void h(CallbackToFutureAdapter.Completer<Object> completer, Object defaultValue,
            boolean cancelInputOnTimeout, FutureTransform input) {
        completer.set(defaultValue);
        if (cancelInputOnTimeout) {
            input.cancel(true);
        }
    }
}
