// Stand-in for CameraX's DefaultSurfaceProcessor: d is the GL-thread renderer init settling the completer.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Map;

public class DefaultSurfaceProcessor {
    public final OpenGlRenderer glRenderer = new OpenGlRenderer();

    public static void d(DefaultSurfaceProcessor processor, DynamicRange range, Map<?, ?> overrides,
            CallbackToFutureAdapter.Completer<?> completer) {
        processor.glRenderer.initSettling(range, overrides, completer);
    }
}
