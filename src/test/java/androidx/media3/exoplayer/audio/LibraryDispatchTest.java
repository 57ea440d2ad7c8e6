/*
 * Drives DispatchTask, DeferredCall and DeferredFlagCall by their integer kind and checks each
 * kind's effect through the collaborators it is handed. Every task runs synchronously through
 * run(), and callbacks append to the shared seen list. Later assertions therefore index seen by
 * the order in which calls happened within a test. Only the audio track test depends on a posted
 * message, which stays undelivered until the main looper is idled.
 */
package androidx.media3.exoplayer.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.*;
import android.os.*;
import androidx.camera.core.*;
import androidx.camera.core.impl.utils.futures.*;
import androidx.camera.core.processing.*;
import androidx.camera.core.processing.concurrent.*;
import androidx.concurrent.futures.*;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.source.*;
import androidx.work.*;
import androidx.work.impl.*;
import androidx.work.impl.model.*;
import app.webview.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** The library kinds of DispatchTask (1-6), DeferredCall (0-1) and DeferredFlagCall (0). */
@RunWith(RobolectricTestRunner.class)
public class LibraryDispatchTest {
    /**
     * JUnit makes a fresh instance per test, so this list starts empty in each test and is only
     * shared by the callbacks inside one test.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void cameraCaptureAndRendererInit() {
        // Kind 1 saves a capture from an ImageCapture with no camera behind it. The direct
        // executor makes the error callback run before run() returns, so the assertion can follow
        // straight away.
        new DispatchTask(new ImageCapture(), new ImageCapture.OutputFileOptions(new File("p.jpg")), (java.util.concurrent.Executor) Runnable::run,
            (ImageCapture.OnImageSavedCallback) e -> seen.add(e.imageCaptureError), 1).run();
        assertEquals(List.of(ImageCapture.ERROR_INVALID_CAMERA), seen);

        var processor = new DefaultSurfaceProcessor();
        var first = new CallbackToFutureAdapter.Completer<>();
        // Kind 2 initializes the processor. The first call completes normally, while the repeat on
        // the same processor below completes exceptionally.
        new DispatchTask(processor, DynamicRange.SDR, Map.of(), first, 2).run();
        assertTrue(first.future.isDone() && !first.future.isCompletedExceptionally());
        var again = new CallbackToFutureAdapter.Completer<>();
        new DispatchTask(processor, DynamicRange.SDR, Map.of(), again, 2).run();
        assertTrue(again.future.isCompletedExceptionally());
        var dual = new DualSurfaceProcessor();
        // Kind 3 hands the requested dynamic range down to the dual processor's renderer, which
        // the next line checks by identity.
        new DispatchTask(dual, DynamicRange.SDR, Map.of(), new CallbackToFutureAdapter.Completer<>(), 3).run();
        assertSame(DynamicRange.SDR, dual.glRenderer.dynamicRange);

        var timeout = new CallbackToFutureAdapter.Completer<>();
        // The completer is finished with the given default value and the true flag goes to the
        // cancel consumer. It sits at index 1 of seen because index 0 already holds the capture
        // error from the start of this test.
        new DeferredFlagCall(timeout, "default", true, cancel -> seen.add(cancel)).run();
        assertEquals("default", timeout.future.getNow(null));
        assertEquals(true, seen.get(1));
    }

    @Test
    public void mediaSourceEvent() {
        var id = new MediaSource.MediaPeriodId("period");
        var data = new MediaLoadData(1);
        // Kind 4 calls the listener with the dispatcher's window index 2, then the period id, then
        // the load data, in that order.
        new DispatchTask(new MediaSourceEventListener.EventDispatcher(2),
            (MediaSourceEventListener) (window, periodId, loadData) -> seen.addAll(List.of(window, periodId, loadData)), id, data, 4).run();
        assertEquals(List.of(2, id, data), seen);
    }

    @Test
    public void workRescheduleAndPeriodicUpdate() {
        var database = new WorkDatabase();
        database.eligibleWorkSpecIds.addAll(List.of("a", "b", "c"));
        Scheduler scheduler = new Scheduler() {
            public void schedule(String... ids) { seen.add(List.of(ids)); }
            public void cancel(String id) { seen.add("cancel " + id); }
        };
        // Kind 5 with id "a", three eligible ids and a configuration of 2 first cancels "a" and
        // then schedules only "a" and "b". Here the scheduled batch is two ids long, the same as
        // the configuration value.
        new DispatchTask(List.of(scheduler), new WorkGenerationalId("a", 0), new Configuration(2), database, 5).run();
        assertEquals(List.of("cancel a", List.of("a", "b")), seen);

        var workManager = new WorkManagerImpl();
        var operation = new OperationImpl();
        enqueue.EnqueueAction enqueueNew = () -> seen.add("enqueued");
        // No unique work is stored under "sync" yet, so the enqueue action runs. Its entry is at
        // index 2 because the cancel and schedule entries come first.
        new DeferredCall(workManager, "sync", operation, enqueueNew, new WorkRequest("new", true), 1).run();
        assertEquals("enqueued", seen.get(2));
        workManager.uniqueWork.put("sync", new WorkRequest("old", true));
        // With "old" already stored under the name, this call keeps it and marks the operation as
        // succeeded.
        new DeferredCall(workManager, "sync", operation, enqueueNew, new WorkRequest("new", true), 1).run();
        assertEquals(OperationImpl.SUCCESS, operation.state);
        assertEquals("old", workManager.uniqueWork.get("sync").id);
    }

    @Test
    public void audioTrackReleasedThenListenerTold() {
        var track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, 4, 2, 1024, AudioTrack.MODE_STREAM);
        var config = new AudioSink.AudioTrackConfig();
        var released = new ConditionVariable();
        // Kind 0 releases the track and opens the condition variable before returning, but the
        // listener call is posted to the main-looper handler.
        new DeferredCall(track, (AudioSink.Listener) seen::add, new Handler(Looper.getMainLooper()), config, released, 0).run();
        assertTrue(released.isOpen);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        // Nothing reaches seen until the looper is idled and the posted listener call runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(config), seen);
    }
}
