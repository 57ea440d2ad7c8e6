// Stand-in for webview_flutter_android's WebViewClientProxyApi and its WebViewClient implementation.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebViewClient;

public class WebViewClientProxyApi {
    public static class WebViewClientCompatImpl extends WebViewClient {
        public static int b;
    }
}
