/*
 * Tests the Pigeon bridge that forwards WebView client events and JavaScript channel messages to
 * Dart. It also tests PigeonHandler, whose int kind selects very different behaviour: reply
 * handling, feature queries, file helpers and Bundle restoring. The event test captures outbound
 * messages through the DartExecutor hook and compares channel names and argument lists in order.
 * The other tests call handler members directly and check their values or the exceptions they
 * throw.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import androidx.camera.core.impl.utils.futures.DeferredFlagCall;
import androidx.media3.exoplayer.audio.DeferredCall;
import androidx.media3.exoplayer.audio.CallbackRunnable;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import media.StreamFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import registrar.ApiRegistrar;
import track.FieldHolder;
import track.FormatGroup;
import track.FormatGroupArray;
import webview.JavaScriptChannelApi;
import webview.pigeon.PigeonHandler;
import webview.pigeon.PigeonWebViewClient;
import webview.pigeon.WebViewClientChannelApi;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * Every channel name starts with this prefix, followed by the API and method name.
     */
    private static final String P = "dev.flutter.pigeon.webview_flutter_android.";

    @Test
    public void eventsReachDartInTheirOrder() {
        DartExecutor messenger = new DartExecutor();
        ApiRegistrar registrar = new ApiRegistrar(messenger);
        WebViewClientChannelApi api = new WebViewClientChannelApi(registrar);
        List<Object> sent = new ArrayList<>();
        // sent alternates a channel name and its decoded argument list, so names sit at even
        // indices and lists at odd ones.
        messenger.dart = (channel, message) -> {
            sent.add(channel);
            sent.add(registrar.codec().decodeMessage(message));
            return null;
        };
        PigeonWebViewClient client = new PigeonWebViewClient(api);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // The values are kept in one array so that the replies can be checked against these same
        // instances with assertSame.
        Object[] values = {Message.obtain(), Message.obtain(), new SslErrorHandler(), new SslError(SslError.SSL_EXPIRED, new SslCertificate("cn", "ca", (Date) null, null), "u"),
                new Request(), new WebResourceError() {
                    public int getErrorCode() { return -2; }
                    public CharSequence getDescription() { return "host"; }
                }, new WebResourceResponse("text/html", "utf-8", null), new HttpAuthHandler()};
        JavaScriptChannelApi jsChannel = new JavaScriptChannelApi(api);
        // The trailing int selects the client method each runnable fires; kinds 11 to 14 match the
        // first four entries in expected.
        Runnable[] events = {new DispatchTask(client, view, values[0], values[1], 11), new DispatchTask(client, view, values[2], values[3], 12),
                new DispatchTask(client, view, values[4], values[5], 13), new DispatchTask(client, view, values[4], values[6], 14),
                new DeferredFlagCall(client, view, "https://a", true, 2), new DeferredCall(client, view, "realm", "account", "args", 4),
                new DeferredCall(client, view, values[7], "host", "realm", 5), new CallbackRunnable(14, jsChannel, "hi")};
        for (Runnable event : events) {
            event.run();
        }
        List<Object> expected = Arrays.asList(
                P + "WebViewClient.onFormResubmission", Arrays.asList(client, view, values[0], values[1]),
                P + "WebViewClient.onReceivedSslError", Arrays.asList(client, view, values[2], values[3]),
                P + "WebViewClient.onReceivedRequestError", Arrays.asList(client, view, values[4], values[5]),
                P + "WebViewClient.onReceivedHttpError", Arrays.asList(client, view, values[4], values[6]),
                P + "WebViewClient.doUpdateVisitedHistory", Arrays.asList(client, view, "https://a", true),
                P + "WebViewClient.onReceivedLoginRequest", Arrays.asList(client, view, "realm", "account", "args"),
                P + "WebViewClient.onReceivedHttpAuthRequest", Arrays.asList(client, view, values[7], "host", "realm"),
                P + "JavaScriptChannel.postMessage", Arrays.asList(jsChannel, "hi"));
        // The sizes are compared first, so a missing or extra message fails before the pairwise
        // loop runs.
        assertEquals(expected.size(), sent.size());
        for (int i = 0; i < sent.size(); i++) {
            if (sent.get(i) instanceof List) {
                List<?> got = (List<?>) sent.get(i);
                List<?> want = (List<?>) expected.get(i);
                assertEquals(want.size(), got.size());
                for (int j = 0; j < got.size(); j++) {
                    // Strings and booleans are compared by value; every other argument must be the
                    // very object that was passed in.
                    if (want.get(j) instanceof String || want.get(j) instanceof Boolean) {
                        assertEquals(want.get(j), got.get(j));
                    } else {
                        assertSame(want.get(j), got.get(j));
                    }
                }
            } else {
                assertEquals(expected.get(i), sent.get(i));
            }
        }
    }

    @Test
    public void repliesFromDartAreDroppedButAShortErrorListThrows() {
        // Kind 3 ignores well-formed error lists, single-null replies and non-lists, but a
        // two-item list throws when the third item is read.
        PigeonHandler handler = new PigeonHandler(3);
        handler.reply(Arrays.asList("code", "message", "details"));
        handler.reply(Arrays.asList((Object) null));
        handler.reply("not a list");
        assertThrows(IndexOutOfBoundsException.class, () -> handler.reply(Arrays.asList("code", "message")));
    }

    @Test
    public void featureQueryAnswersAValueOrAnErrorList() {
        List<Object> replies = new ArrayList<>();
        // A known feature answers [true]; an unknown one answers an error list with the
        // exception's simple class name first and its cause and stack trace third.
        new PigeonHandler(0).onMessage(Arrays.asList("FORCE_DARK"), replies::add);
        new PigeonHandler(0).onMessage(Arrays.asList("NO_SUCH_FEATURE"), replies::add);
        assertEquals(Arrays.asList(true), replies.get(0));
        List<?> error = (List<?>) replies.get(1);
        assertEquals("IllegalArgumentException", error.get(0));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: "));
    }

    @Test
    public void theNullPointerKindsThrow() {
        WebViewClientCompatImpl impl = new WebViewClientCompatImpl();
        // Kinds 7 to 10 each throw NullPointerException when given a null view and null values;
        // the deferred calls below throw even with a real WebView.
        for (int kind = 7; kind <= 10; kind++) {
            assertThrows(NullPointerException.class, new DispatchTask(impl, null, null, null, kind)::run);
        }
        assertThrows(NullPointerException.class, new DeferredFlagCall(impl, new WebView(RuntimeEnvironment.getApplication()), "u", false, 1)::run);
        assertThrows(NullPointerException.class, new DeferredCall(impl, null, null, null, null, 2)::run);
        assertThrows(NullPointerException.class, new DeferredCall(impl, null, null, null, null, 3)::run);
        assertThrows(NullPointerException.class, new PigeonHandler(0)::get);
        assertThrows(NullPointerException.class, () -> new PigeonHandler(0).requireNonNullField(new FieldHolder()));
    }

    @Test
    public void fileFunctionsAndTheOtherMembers() throws Exception {
        Path dir = RuntimeEnvironment.getApplication().getCacheDir().toPath();
        Path a = dir.resolve("a.txt");
        Path b = dir.resolve("b.txt");
        // Kind 16 writes the bytes, kind 0 copies a to b, kind 22 reads the lines, kind 24 gives
        // the size (5 bytes for "line\n") and kind 14 gives the modified time in ms.
        new PigeonHandler(16).apply(a, "line\n".getBytes(), new java.nio.file.OpenOption[0]);
        new PigeonHandler(0).apply(a, b, new java.nio.file.CopyOption[0]);
        assertEquals(Arrays.asList("line"), new PigeonHandler(22).apply(b));
        assertEquals(5L, new PigeonHandler(24).apply(b));
        assertEquals(Files.getLastModifiedTime(a).toMillis(), new PigeonHandler(14).apply(a.toFile()));
        // Walking the cache to depth 1 and keeping only .txt paths must find exactly the two files
        // written above.
        assertEquals(2L, ((java.util.stream.Stream<?>) new PigeonHandler(0).apply(dir, 1,
                (java.util.function.BiPredicate<Path, ?>) (p, attrs) -> p.toString().endsWith(".txt"), new java.nio.file.FileVisitOption[0])).count());

        // Both run and evaluate answer false here.
        assertFalse(new PigeonHandler(0).run(new WebView(RuntimeEnvironment.getApplication())));
        assertFalse(new PigeonHandler(0).evaluate(1, 2, 3, 4, 5));

        Bundle format = new Bundle();
        // Bundle keys are string indexes: a format keeps its id under "0", and a group keeps its
        // formats under "0" and its id under "1".
        format.putString("0", "audio");
        Bundle group = new Bundle();
        group.putParcelableArrayList("0", new ArrayList<>(Arrays.asList(format)));
        group.putString("1", "label");
        FormatGroup restored = (FormatGroup) new PigeonHandler(12).fromBundle(group);
        assertEquals("label", restored.id);
        assertEquals("audio", ((StreamFormat) restored.formats[0]).id);
        Bundle groups = new Bundle();
        groups.putParcelableArrayList("0", new ArrayList<>(Arrays.asList(group)));
        // Kind 0 restores an array of groups, the same layout nested one level deeper.
        assertEquals("audio", ((FormatGroupArray) new PigeonHandler(0).fromBundle(groups)).groups[0].formats[0].id);
        // An empty Bundle restores a group with zero formats instead of failing.
        assertEquals(0, ((FormatGroup) new PigeonHandler(12).fromBundle(new Bundle())).formats.length);
    }

    /**
     * A minimal request; the same instance is passed to both the request error event and the HTTP
     * error event.
     */
    private static final class Request implements WebResourceRequest {
        public Uri getUrl() { return Uri.parse("https://a"); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return null; }
    }
}
