// Stand-in for a static flag class of webview_flutter_android's WebViewClient proxy.
package webview.pigeon;

public final class ClientFlags {
    public static boolean value;
}
