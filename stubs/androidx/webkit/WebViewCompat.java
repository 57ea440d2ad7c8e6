// Stand-in for androidx.webkit's WebViewCompat: d hands the start-up result to the callback.
package androidx.webkit;

public final class WebViewCompat {
    public static void d(WebViewStartUpCallback callback, WebViewStartUpResult result) {
        callback.onSuccess(result);
    }

    public interface WebViewStartUpCallback {
        void onSuccess(WebViewStartUpResult result);
    }
}
