/*
 * Runs CallbackRunnable kinds directly against hand-built targets and checks the state each one
 * leaves behind. Kind 13 is run past zero, and kind 19 is run once with a slot handle and once
 * without. Kind 21 is run first with an unknown duration and then with a known one.
 */
package androidx.media3.exoplayer.audio;

import static org.junit.Assert.*;

import codec.*;
import extractor.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import playback.*;
import pool.*;

/** CallbackRunnable kinds 13 (codec flush done), 18 and 19 (pool) and 21 (progressive seek map). */
@RunWith(RobolectricTestRunner.class)
public class CodecPoolSeekMapTest {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void flushCompletionCountsDown() {
        CodecCallback callback = new CodecCallback();
        // Two pending flushes. The first run only counts down to 1 and leaves the buffers alone,
        // the second reaches 0 and clears them, and the third goes to -1 and records an
        // IllegalStateException.
        callback.pendingFlushCount = 2;
        callback.availableInputBuffers.add(4);
        new CallbackRunnable(13, callback, null).run();
        assertEquals(1, callback.pendingFlushCount);
        assertEquals(1, callback.availableInputBuffers.size());
        new CallbackRunnable(13, callback, null).run();
        assertTrue(callback.availableInputBuffers.isEmpty());
        assertNull(callback.pendingException);
        new CallbackRunnable(13, callback, null).run();
        assertEquals(-1, callback.pendingFlushCount);
        assertEquals(IllegalStateException.class, callback.pendingException.getClass());
    }

    @Test
    public void poolAttachAndMoveToReady() {
        Entry entry = new Entry(() -> seen.add("finish"));
        Slot slot = new Slot("key", () -> seen.add("start"));
        new CallbackRunnable(18, entry, slot).run();
        assertSame(slot, entry.slot);
        // The expected order shows that kind 18 runs the slot's start action before the entry's
        // finish action.
        assertEquals(List.of("start", "finish"), seen);

        Pool pool = new Pool();
        Entry earlier = new Entry(null);
        earlier.slot = new Slot("old", null);
        pool.ready.add(earlier);
        pool.pending.add(entry);
        pool.byKey.put("key", entry);
        slot.handle = new Slot.Handle();
        slot.handle.tracker = (pool.Tracker) () -> true;
        // With a handle on the slot, kind 19 moves entry from pending to ready and keeps its key.
        // It also clears the slot of entry and the slot of the entry that was already ready.
        new CallbackRunnable(19, pool, entry).run();
        assertTrue(pool.byKey.containsKey("key"));
        assertTrue(pool.ready.contains(entry) && pool.pending.isEmpty());
        assertNull(entry.slot);
        assertNull(earlier.slot);

        entry.slot = new Slot("key", null);
        // Run again with a fresh slot that has no handle, kind 19 drops the key from byKey
        // instead.
        new CallbackRunnable(19, pool, entry).run();
        assertFalse(pool.byKey.containsKey("key"));
    }

    @Test
    public void seekMapRefreshesAndPrepares() {
        PlaybackController controller = new PlaybackController((duration, seekable, live) -> seen.add(List.of(duration, seekable, live)));
        DurationSource unknownLength = new UnseekableDurationSource(-9223372036854775807L);
        // An unseekable source with this duration leaves the controller live and prepared, with
        // dataType 7.
        new CallbackRunnable(21, controller, unknownLength).run();
        assertTrue(controller.isLive && controller.prepared);
        assertEquals(7, controller.dataType);
        controller.length = 1000;
        controller.icyHeaders = new Object();
        // With length and icyHeaders set, even a seekable 5,000,000 µs source yields an unseekable
        // seek map, and dataType becomes 1.
        new CallbackRunnable(21, controller, new DurationSource() {
            public long getDurationUs() { return 5_000_000; }
            public boolean isSeekable() { return true; }
        }).run();
        assertFalse(controller.seekMap.isSeekable());
        assertEquals(1, controller.dataType);
        // The listener got both updates in order, each given as duration, seekable, live.
        assertEquals(List.of(List.of(-9223372036854775807L, false, true), List.of(5_000_000L, true, false)), seen);
    }
}
