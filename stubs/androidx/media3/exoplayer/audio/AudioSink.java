// Stand-in for media3's AudioSink: the listener told when an AudioTrack is released.
package androidx.media3.exoplayer.audio;

public interface AudioSink {
    interface Listener {
        void onAudioTrackReleased(AudioTrackConfig config);
    }

    final class AudioTrackConfig {
    }
}
