// Stand-in for CameraX's OpenGlRenderer (no GL here): init records the range and shader overrides once.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Map;

public class OpenGlRenderer {
    public DynamicRange dynamicRange;
    public Map<?, ?> shaderOverrides;

    public void init(DynamicRange range, Map<?, ?> overrides) {
        if (dynamicRange != null) {
            throw new IllegalStateException("OpenGlRenderer is already initialized.");
        }
        dynamicRange = range;
        shaderOverrides = overrides;
    }

    /** init on the GL thread, settling the completer with its outcome. */
    public void initSettling(DynamicRange range, Map<?, ?> overrides, CallbackToFutureAdapter.Completer<?> completer) {
        try {
            init(range, overrides);
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
