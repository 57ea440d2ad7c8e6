/*
 * One process-wide holder: get always returns the same instance, and mediaPlayer is an untyped
 * slot that is cast to MediaPlayer where it is used. stop does nothing while no player is set.
 */
package player;

import android.media.MediaPlayer;

import tts.TtsPlayTask;

/** The app's one TTS file player. AudioPlugin creates mediaPlayer on first use and resets it for each file. */
public final class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    /** The task whose file the player holds now; cleared when Dart stops playback. */
    public static TtsPlayTask ttsTask;
    public Object mediaPlayer;

    public static VoicePlayer get() {
        return INSTANCE;
    }

    public void stop() {
        if (mediaPlayer != null) {
            ((MediaPlayer) mediaPlayer).stop();
        }
    }
}
