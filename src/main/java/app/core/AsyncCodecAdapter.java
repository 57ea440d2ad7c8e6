/*
 * Each constructor fills only the fields of one role and leaves the others null or 0. As a
 * listener, onDescribeResponse keeps the latest session description, and onPlayResponse updates
 * the client's state and keeps the PLAY response. As a factory, each call builds a new decoder.
 */
package app.core;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import codec.CodecCallback;
import codec.FormatHolder;
import codec.MediaCodecAdapter;
import com.google.common.collect.ImmutableList;
import java.io.IOException;
import rtsp.RangeHeader;
import rtsp.RtpInfo;
import rtsp.RtspClient;
import values.ValueHolder;

/**
 * The one name the code gives three things: the asynchronous MediaCodec adapter factory
 * (ComponentFactory), the RTSP client's message listener (CallbackRunnable kind 25) and the PLAY response that
 * kind hands the listener.
 */
public final class AsyncCodecAdapter {
    /**
     * Set only by the int constructor. Instances made by the other constructors keep 0, which then
     * ends the thread name.
     */
    private int trackType;
    /** The RtspClient whose messages this listener handles. */
    public Object client;
    /** The SDP session description of the last DESCRIBE response. */
    public Object sessionDescription;
    public AsyncCodecAdapter playResponse;
    public RangeHeader range;
    public ImmutableList<RtpInfo> rtpInfos;

    public AsyncCodecAdapter(int trackType) {
        this.trackType = trackType;
    }

    public AsyncCodecAdapter(RtspClient client) {
        this.client = client;
    }

    public AsyncCodecAdapter(RangeHeader range, ImmutableList<RtpInfo> rtpInfos) {
        this.range = range;
        this.rtpInfos = rtpInfos;
    }

    /** A decoder for the format's MIME type, its callbacks delivered on a thread of its own. */
    public MediaCodecAdapter createMediaCodecAdapter(FormatHolder formatHolder) throws IOException {
        MediaCodec codec = MediaCodec.createDecoderByType(formatHolder.format.mimeType);
        // Every call starts a new HandlerThread; trackType 2 gives "MediaCodecAsyncAdapter:2". The
        // thread must be started first, because getLooper returns null for a thread that is not
        // alive.
        HandlerThread callbackThread = new HandlerThread("MediaCodecAsyncAdapter:" + trackType);
        callbackThread.start();
        codec.setCallback(new CodecCallback(), new Handler(callbackThread.getLooper()));
        return new MediaCodecAdapter(codec, true);
    }

    public void onDescribeResponse(ValueHolder response) {
        sessionDescription = response.value;
    }

    /** The session is now playing. */
    public void onPlayResponse(AsyncCodecAdapter response) {
        ((RtspClient) client).state = 2;
        // This runs only after the cast above succeeds. A client that is not an RtspClient throws
        // ClassCastException and leaves playResponse unchanged.
        playResponse = response;
    }
}
