// Stand-in for ExoPlayer's RtspMediaSource.RtspPlaybackException.
package errors;

import java.io.IOException;

public final class RtspError extends IOException {
    public RtspError(String message) {
        super(message);
    }

    public RtspError(Throwable cause) {
        super(cause);
    }
}
