// Stand-in for ExoPlayer's Bundleable.Creator.
package media;

import android.os.Bundle;

public interface BundleCreator {
    Bundled fromBundle(Bundle bundle);
}
