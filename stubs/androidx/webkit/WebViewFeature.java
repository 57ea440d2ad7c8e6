// Stand-in for androidx.webkit's WebViewFeature on this device's WebView: the features it holds are supported, other names are unknown.
package androidx.webkit;

import java.util.Set;

public final class WebViewFeature {
    private static final Set<String> SUPPORTED = Set.of("FORCE_DARK");

    public static boolean isFeatureSupported(String feature) {
        // Other known features throw here; androidx.webkit answers whether they are supported.
        if (!SUPPORTED.contains(feature)) {
            throw new IllegalArgumentException("Unknown feature " + feature);
        }
        return true;
    }
}
