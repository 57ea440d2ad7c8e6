// Stand-in for webview_flutter_android's WebViewClient implementation, which holds its pigeon API.
package webview.pigeon;

import android.webkit.WebViewClient;

public class PigeonWebViewClient extends WebViewClient {
    public final WebViewClientChannelApi api;

    public PigeonWebViewClient(WebViewClientChannelApi api) {
        this.api = api;
    }
}
