// Stand-in for the audio-waveforms plugin's player: reports its position to Dart on its method channel.
package player;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;
import media.PositionSource;

public class PlayerBridge {
    public PositionSource mediaSource;
    public final String playerKey;
    public final MethodChannel channel;
    public final Handler handler;
    public final Interval interval;

    public PlayerBridge(String playerKey, MethodChannel channel, Handler handler, Interval interval) {
        this.playerKey = playerKey;
        this.channel = channel;
        this.handler = handler;
        this.interval = interval;
    }

    public static void reportError(MethodChannel.Result result, String message, String details) {
        result.error("AudioWaveforms", message, details);
    }

    public interface Interval {
        long millis();
    }
}
