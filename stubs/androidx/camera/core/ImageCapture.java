// Stand-in for CameraX's ImageCapture, bound to no camera: e is the main-thread retry of takePicture.
package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

public class ImageCapture {
    public static final int ERROR_INVALID_CAMERA = 4;

    /**
     * Always fails as if unbound; CameraX saves the picture once bound to a camera.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> callback.onError(
            new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
    }

    public static void e(ImageCapture capture, OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        capture.takePicture(options, executor, callback);
    }

    public static final class OutputFileOptions {
        public final File file;

        public OutputFileOptions(File file) {
            this.file = file;
        }
    }

    public interface OnImageSavedCallback {
        void onError(ImageCaptureException exception);
    }
}
