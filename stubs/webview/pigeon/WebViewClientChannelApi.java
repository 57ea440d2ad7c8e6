// Stand-in for webview_flutter_android's pigeon API of a proxied class (e.g. PigeonApiWebViewClient).
package webview.pigeon;

import registrar.ApiRegistrar;

public class WebViewClientChannelApi {
    public final ApiRegistrar registrar;

    public WebViewClientChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
