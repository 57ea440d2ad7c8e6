// Stand-in for media3's ProgressiveMediaPeriod: the seek-map state CallbackRunnable kind 21 sets.
package playback;

import extractor.DurationSource;

public class PlaybackController {
    public final Listener listener;
    public Object icyHeaders;
    public DurationSource seekMap;
    public long durationUs = -9223372036854775807L;
    public long length = -1;
    public boolean isLive;
    public int dataType;
    public boolean prepared;

    public PlaybackController(Listener listener) {
        this.listener = listener;
    }

    /** Prepared once a seek map is known. */
    public void maybeFinishPrepare() {
        // Only sets the flag, unlike ProgressiveMediaPeriod, which also waits for every track
        // format and then notifies its callback.
        if (!prepared && seekMap != null) {
            prepared = true;
        }
    }

    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }
}
