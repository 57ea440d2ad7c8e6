// Stand-in for CameraX's DualSurfaceProcessor: h is the GL-thread renderer init settling the completer.
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.OpenGlRenderer;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Map;

public class DualSurfaceProcessor {
    public final OpenGlRenderer glRenderer = new OpenGlRenderer();

    public static void h(DualSurfaceProcessor processor, DynamicRange range, Map<?, ?> overrides,
            CallbackToFutureAdapter.Completer<?> completer) {
        processor.glRenderer.initSettling(range, overrides, completer);
    }
}
