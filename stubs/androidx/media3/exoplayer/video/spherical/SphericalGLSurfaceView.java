// Stand-in for media3's SphericalGLSurfaceView: b takes over a new SurfaceTexture as the video surface.
package androidx.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView {
    public final List<VideoSurfaceListener> videoSurfaceListeners = new CopyOnWriteArrayList<>();
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public static void b(SphericalGLSurfaceView view, SurfaceTexture texture) {
        SurfaceTexture oldTexture = view.surfaceTexture;
        Surface oldSurface = view.surface;
        view.surfaceTexture = texture;
        view.surface = new Surface(texture);
        for (VideoSurfaceListener listener : view.videoSurfaceListeners) {
            listener.onVideoSurfaceCreated(view.surface);
        }
        if (oldTexture != null) {
            oldTexture.release();
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    public interface VideoSurfaceListener {
        void onVideoSurfaceCreated(Surface surface);
    }
}
