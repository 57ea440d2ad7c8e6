// Stand-in for ExoPlayer's RtspMessageChannel.Sender: the stream messages are written to.
package rtsp;

import java.io.OutputStream;

public final class RtspOutput {
    public final RtspMessageChannel owner;
    public final OutputStream outputStream;

    RtspOutput(RtspMessageChannel owner, OutputStream outputStream) {
        this.owner = owner;
        this.outputStream = outputStream;
    }
}
