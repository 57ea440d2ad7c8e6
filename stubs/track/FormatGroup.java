// Stand-in for ExoPlayer's TrackGroup: an id and its formats; restored by PigeonHandler kind 12.
package track;

import media.BundleCreator;
import media.Bundled;
import media.StreamFormat;
import webview.pigeon.PigeonHandler;

public final class FormatGroup implements Bundled {
    public static final BundleCreator CREATOR = new PigeonHandler(12);
    public final String id;
    public final StreamFormat[] formats;

    /**
     * No check here; ExoPlayer's TrackGroup rejects an empty formats array.
     */
    public FormatGroup(String id, StreamFormat[] formats) {
        this.id = id;
        this.formats = formats;
    }
}
