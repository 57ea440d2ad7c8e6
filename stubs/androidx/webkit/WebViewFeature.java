// Stand-in for androidx.webkit's WebViewFeature: a known feature is supported from the framework level that has it.
package androidx.webkit;

import android.os.Build;
import java.util.HashMap;
import java.util.Map;

public final class WebViewFeature {
    private static final Map<String, Integer> MIN_SDK = new HashMap<>();

    static {
        for (String name : new String[] {"VISUAL_STATE_CALLBACK", "OFF_SCREEN_PRERASTER", "RECEIVE_WEB_RESOURCE_ERROR",
                "RECEIVE_HTTP_ERROR", "WEB_RESOURCE_ERROR_GET_DESCRIPTION", "WEB_RESOURCE_ERROR_GET_CODE", "POST_WEB_MESSAGE",
                "CREATE_WEB_MESSAGE_CHANNEL", "WEB_MESSAGE_PORT_POST_MESSAGE", "WEB_MESSAGE_PORT_CLOSE",
                "WEB_MESSAGE_PORT_SET_MESSAGE_CALLBACK", "WEB_MESSAGE_CALLBACK_ON_MESSAGE"}) {
            MIN_SDK.put(name, 23);
        }
        for (String name : new String[] {"SERVICE_WORKER_BASIC_USAGE", "SERVICE_WORKER_CACHE_MODE", "SERVICE_WORKER_CONTENT_ACCESS",
                "SERVICE_WORKER_FILE_ACCESS", "SERVICE_WORKER_BLOCK_NETWORK_LOADS", "SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST",
                "SHOULD_OVERRIDE_WITH_REDIRECTS", "WEB_RESOURCE_REQUEST_IS_REDIRECT", "DISABLED_ACTION_MODE_MENU_ITEMS"}) {
            MIN_SDK.put(name, 24);
        }
        MIN_SDK.put("SAFE_BROWSING_ENABLE", 26);
        MIN_SDK.put("START_SAFE_BROWSING", 27);
        MIN_SDK.put("SAFE_BROWSING_ALLOWLIST", 27);
        MIN_SDK.put("SAFE_BROWSING_PRIVACY_POLICY_URL", 27);
        MIN_SDK.put("GET_WEB_VIEW_CLIENT", 26);
        MIN_SDK.put("GET_WEB_CHROME_CLIENT", 26);
        MIN_SDK.put("FORCE_DARK", 29);
    }

    public static boolean isFeatureSupported(String feature) {
        Integer minSdk = MIN_SDK.get(feature);
        if (minSdk == null) {
            throw new IllegalArgumentException("Unknown feature " + feature);
        }
        return Build.VERSION.SDK_INT >= minSdk;
    }
}
