// Stand-in for webview_flutter_android's WebViewProxyApi and its platform view.
package io.flutter.plugins.webviewflutter;

public class WebViewProxyApi {
    public static class WebViewPlatformView {
        public static int d;
    }
}
