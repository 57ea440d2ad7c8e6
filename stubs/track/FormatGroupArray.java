// Stand-in for ExoPlayer's TrackGroupArray.
package track;

import media.Bundled;

public final class FormatGroupArray implements Bundled {
    public final FormatGroup[] groups;

    public FormatGroupArray(FormatGroup[] groups) {
        this.groups = groups;
    }
}
