/*
 * Checks that CallbackRunnable hands each library callback to its target, running every kind once
 * on the test thread against small targets. Most targets just add what they receive to seen, so
 * one assertEquals over seen checks both the values and their order. Futures are checked by their
 * state, and streams by the bytes that come out.
 */
package androidx.media3.exoplayer.audio;

import static org.junit.Assert.*;

import android.graphics.*;
import androidx.fragment.app.strictmode.*;
import androidx.media3.exoplayer.video.spherical.*;
import androidx.room.*;
import androidx.webkit.*;
import androidx.window.embedding.*;
import androidx.window.layout.*;
import androidx.window.layout.adapter.sidecar.*;
import androidx.work.*;
import androidx.work.impl.*;
import androidx.work.impl.background.greedy.*;
import androidx.work.impl.constraints.trackers.*;
import androidx.work.impl.utils.*;
import androidx.work.impl.utils.futures.*;
import androidx.work.impl.workers.*;
import io.flutter.plugin.common.*;
import java.io.*;
import java.util.*;
import org.apache.commons.io.input.*;
import org.apache.tika.pipes.async.*;
import org.apache.tika.pipes.pipesiterator.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** CallbackRunnable kinds 0-12, 15-17, 22-24 and 28: each library callback reaches its target. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    /**
     * Holds everything the callbacks receive, in call order.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Runs the task synchronously, so its effect is visible on the next line.
     */
    private static void run(int kind, Object target, Object argument) {
        new CallbackRunnable(kind, target, argument).run();
    }

    @Test
    public void listenersGetTheirEvents() {
        var config = new AudioSink.AudioTrackConfig();
        // Each listener is seen::add, so the value delivered is the value recorded.
        run(0, (AudioSink.Listener) seen::add, config);
        var startUp = new WebViewStartUpResult();
        run(4, (androidx.webkit.WebViewCompat.WebViewStartUpCallback) seen::add, startUp);
        var splits = new ArrayList<>(List.of("split"));
        run(5, new ExtensionEmbeddingBackend.SplitListenerWrapper(seen::add), splits);
        var layout = new WindowLayoutInfo();
        run(6, new SidecarWindowBackend.WindowLayoutChangeCallbackWrapper(seen::add), layout);
        var tracker = new ConstraintTracker();
        tracker.currentState = "charging";
        // Kind 9 gives each callback the tracker's currentState rather than the tracker itself, so
        // seen gets "charging".
        run(9, new ArrayList<>(List.<ConstraintTracker.Callback>of(seen::add)), tracker);
        run(11, (EventChannel.EventSink) seen::add, "event");
        var violation = new Violation("retained");
        run(15, new FragmentStrictMode.Policy(seen::add), violation);
        assertEquals(List.of(config, startUp, splits, layout, "charging", "event", violation), seen);
        // Kind 16 with a fragment name rethrows the same violation; assertThrows returns it so
        // that its identity can be checked.
        assertSame(violation, assertThrows(Violation.class, () -> run(16, "NoteFragment", violation)));
    }

    @Test
    public void resultSuccessAndTimeLimit() {
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { seen.add(value); }
            public void error(String code, String message, Object details) { seen.addAll(List.of(code, message, details)); }
            public void notImplemented() { }
        };
        run(12, result, 42);
        // With these arguments, the task reports an error whose code, message and details are
        // "FFMPEG", "failed" and 7.
        new app.webview.DispatchTask(result, "FFMPEG", "failed", 7, 6).run();
        var token = new StartStopToken();
        // Kind 8 calls the limiter's callback with the token and the reason 3.
        run(8, new TimeLimiter((t, reason) -> seen.addAll(List.of(t, reason))), token);
        assertEquals(List.of(42, "FFMPEG", "failed", 7, token, 3), seen);
    }

    @Test
    public void surfaceRoomAndTransactions() {
        var view = new SphericalGLSurfaceView();
        view.videoSurfaceListeners.add(seen::add);
        var texture = new SurfaceTexture(0);
        // Kind 1 stores the texture on the view and gives each listener the view's surface, not
        // the texture.
        run(1, view, texture);
        assertSame(texture, view.surfaceTexture);
        assertEquals(List.of(view.surface), seen);

        var invalidation = new InvalidationTracker();
        invalidation.observers.add(new InvalidationTracker.Observer("notes") {
            public void onInvalidated(Set<String> tables) { seen.add(tables); }
        });
        // "NOTES" reaches the observer registered for "notes", which is called once with {notes};
        // "tags" adds nothing to seen.
        run(2, new MultiInstanceInvalidationClient(invalidation), new String[] {"NOTES", "tags"});
        assertEquals(Set.of("notes"), seen.get(1));

        // Runnable::run makes the executor run tasks inline; kind 3 runs the command, then the
        // executor's queued task.
        var transactions = new TransactionExecutor(Runnable::run);
        transactions.tasks.add(() -> seen.add("next"));
        run(3, (Runnable) () -> seen.add("command"), transactions);
        assertEquals(List.of("command", "next"), seen.subList(2, 4));
    }

    @Test
    public void workFutures() throws Exception {
        var wrapper = new WorkerWrapper();
        var workerFuture = new SettableFuture<>();
        // While the wrapper's result future is live, kind 7 leaves workerFuture alone. Once that
        // future is cancelled, the same run cancels workerFuture too.
        run(7, wrapper, workerFuture);
        assertFalse(workerFuture.isCancelled());
        wrapper.workerResultFuture.cancel(true);
        run(7, wrapper, workerFuture);
        assertTrue(workerFuture.isCancelled());

        var info = new SettableFuture<>();
        info.set("foreground");
        var foreground = new WorkForegroundRunnable(new ListenableWorker() {
            public SettableFuture<Object> getForegroundInfoAsync() { return info; }
        });
        var fg = new SettableFuture<>();
        // Kind 10 copies the worker's foreground info into the given future. After
        // foreground.future is cancelled, it cancels the given future instead.
        run(10, foreground, fg);
        assertEquals("foreground", fg.get());
        foreground.future.cancel(true);
        var cancelled = new SettableFuture<>();
        run(10, foreground, cancelled);
        assertTrue(cancelled.isCancelled());

        var worker = new ConstraintTrackingWorker();
        // With constraints met, kind 17 passes info's value through to worker.future; with them
        // unmet, it completes with a ListenableWorker.Result instead.
        run(17, worker, info);
        assertEquals("foreground", worker.future.get());
        var unmet = new ConstraintTrackingWorker();
        unmet.areConstraintsUnmet = true;
        run(17, unmet, info);
        assertTrue(unmet.future.get() instanceof ListenableWorker.Result);
    }

    @Test
    public void streams() throws Exception {
        byte[] buffer = new byte[8];
        var readAhead = new ReadAheadInputStream(new ByteArrayInputStream("abc".getBytes()), buffer);
        // Kind 22 fills the read-ahead buffer from the 3-byte stream, so its limit is 3, and
        // reaching the end sets endOfStream.
        run(22, readAhead, buffer);
        assertEquals(3, readAhead.readAheadBuffer.limit());
        assertTrue(readAhead.endOfStream);

        // A real cat process: kind 23 copies the input into its stdin. Closing stdin lets cat
        // finish, so its output reads back whole.
        var cat = new ProcessBuilder("cat").start();
        run(23, cat, new ByteArrayInputStream("to stdin".getBytes()));
        cat.getOutputStream().close();
        assertEquals("to stdin", new String(cat.getInputStream().readAllBytes()));

        var copy = new ByteArrayOutputStream();
        // Kind 28 copies the whole input to the output.
        run(28, new ByteArrayInputStream("copied".getBytes()), copy);
        assertEquals("copied", copy.toString());

        // Handed out one per getTotalCount call: NOT_COMPLETED first, then COMPLETED.
        Iterator<TotalCounter.Status> statuses = List.of(TotalCounter.Status.NOT_COMPLETED, TotalCounter.Status.COMPLETED).iterator();
        run(24, new AsyncProcessor(seen::add), new TotalCounter() {
            int total;
            public void startTotalCount() { total = 5; }
            public TotalCounter.Result getTotalCount() { return new TotalCounter.Result(total, statuses.next()); }
        });
        // Only one result reaches the processor, carrying the total of 5 set by startTotalCount.
        assertEquals(1, seen.size());
        assertEquals(5, ((TotalCounter.Result) seen.get(0)).totalCount);
    }
}
