// Stand-in for ExoPlayer's RtspMessageChannel: a message is joined with CRLF and written on the sender thread.
package rtsp;

import androidx.media3.exoplayer.audio.CallbackRunnable;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class RtspMessageChannel {
    public final RtspOutput output;
    private final Executor senderThread;
    public boolean closed;
    public MessageListener messageListener;

    public RtspMessageChannel(OutputStream outputStream, Executor senderThread) {
        this.output = new RtspOutput(this, outputStream);
        this.senderThread = senderThread;
    }

    public void send(ImmutableList<String> lines) {
        byte[] bytes = Joiner.on(RtspMessages.CRLF).join(lines).getBytes(StandardCharsets.UTF_8);
        senderThread.execute(new CallbackRunnable(output, bytes, lines));
    }

    public interface MessageListener {
        void onSendingFailed(Exception e);
    }
}
