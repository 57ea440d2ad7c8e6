// Stand-in for ExoPlayer's BundleableUtil.fromBundleNullableList.
package util;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import media.BundleCreator;
import media.Bundled;

public final class BundleLists {
    @SuppressWarnings("unchecked")
    public static List<Bundled> restoreList(BundleCreator creator, List<Bundle> bundles, List<?> defaults) {
        if (bundles == null) {
            return (List<Bundled>) defaults;
        }
        List<Bundled> list = new ArrayList<>(bundles.size());
        for (Bundle bundle : bundles) {
            list.add(creator.fromBundle(bundle));
        }
        return list;
    }
}
