// Stand-in for CameraX's OpenGlRenderer (no GL here): init records the range and shader overrides once.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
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
}
