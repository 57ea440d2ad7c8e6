// Stand-in for media3's AsynchronousMediaCodecCallback: buffer indices queued as the codec reports them.
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import java.util.ArrayDeque;

public class CodecCallback extends MediaCodec.Callback {
    public final Object lock = new Object();
    public final ArrayDeque<Integer> availableInputBuffers = new ArrayDeque<>();
    public final ArrayDeque<Integer> availableOutputBuffers = new ArrayDeque<>();
    public boolean isShutDown;
    public long pendingFlushCount;
    public IllegalStateException pendingException;

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        synchronized (lock) {
            availableInputBuffers.add(index);
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        synchronized (lock) {
            availableOutputBuffers.add(index);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        synchronized (lock) {
            pendingException = e;
        }
    }

    /**
     * Format changes are dropped here, while media3's callback records each new format for the
     * next output buffer.
     */
    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    /** Drops the buffers the codec reported before the flush. */
    public void flushInternal() {
        availableInputBuffers.clear();
        availableOutputBuffers.clear();
    }
}
