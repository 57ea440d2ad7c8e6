// Stand-in for media3's DefaultAudioSink: the track-release lambdas (b: tell the listener; a: release, then tell it).
package androidx.media3.exoplayer.audio;

import android.media.AudioTrack;
import android.os.Handler;
import androidx.media3.common.util.ConditionVariable;

public final class DefaultAudioSink {
    public static void b(AudioSink.Listener listener, AudioSink.AudioTrackConfig config) {
        listener.onAudioTrackReleased(config);
    }

    public static void a(AudioTrack track, AudioSink.Listener listener, Handler handler,
            AudioSink.AudioTrackConfig config, ConditionVariable released) {
        try {
            track.flush();
            track.release();
            // Skipped here if release throws; media3 posts it from its finally block.
            handler.post(new CallbackRunnable(0, listener, config));
        } finally {
            released.open();
        }
    }
}
