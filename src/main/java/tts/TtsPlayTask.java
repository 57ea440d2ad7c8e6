/*
 * Runs on whatever thread executes it, but every report is posted to plugin.mainHandler, so
 * ResultPoster always runs on that handler's thread. The listeners are set before the file is
 * loaded, so a failure while preparing or playing is still reported.
 */
package tts;

import android.media.MediaPlayer;
import android.util.Log;

import app.plugins.AudioPlugin;
import app.plugins.ResultPoster;
import player.VoicePlayer;

/**
 * Plays one file on the shared player (already reset by the caller) and tells Dart the outcome:
 * ResultPoster kind 1 when playback completes, kind 0 when the file cannot be played. style is the
 * voice style Dart sent with the file; playback does not depend on it.
 */
public final class TtsPlayTask implements Runnable {
    public final VoicePlayer player;
    public final int style;
    public final String path;
    public final AudioPlugin plugin;

    public TtsPlayTask(VoicePlayer player, int style, String path, AudioPlugin plugin) {
        this.player = player;
        this.style = style;
        this.path = path;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Recorded first, so the task that owns the current file can be found through VoicePlayer.
        VoicePlayer.ttsTask = this;
        MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
        mediaPlayer.setOnCompletionListener(mp -> plugin.mainHandler.post(new ResultPoster(plugin, 1)));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            plugin.mainHandler.post(new ResultPoster(plugin, 0));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and Dart gets only kind 0.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so this thread blocks until the file is loaded; a bad path
            // or format throws into the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("TtsPlayTask", "cannot play " + path, e);
            plugin.mainHandler.post(new ResultPoster(plugin, 0));
        }
    }
}
