// Stand-in for webview_flutter_android's JavaScriptChannel, which holds its pigeon API.
package webview;

import webview.pigeon.WebViewClientChannelApi;

public class JavaScriptChannelApi {
    public final WebViewClientChannelApi api;

    public JavaScriptChannelApi(WebViewClientChannelApi api) {
        this.api = api;
    }
}
