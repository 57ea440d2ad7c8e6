/*
 * Calls the voice engine channel and checks its answers, then checks MainThreadResult, which moves
 * result callbacks onto the main thread. Unlike the other channel helpers, call here waits for the
 * reply by idling the main looper, because answers are posted back rather than sent during
 * dispatch.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.media3.exoplayer.audio.CallbackRunnable;
import com.xnote.record.DoWayMainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceEngineTest {
    private DartExecutor dart;

    @Before
    public void start() {
        dart = Robolectric.buildActivity(DoWayMainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Arguments come as alternating keys and values, so an odd count throws on the missing value.
     */
    private Object call(String method, String... keyValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        AtomicReference<List<?>> reply = new AtomicReference<>();
        dart.dispatch("com.doway.record/voiceEngine", StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(method, args)),
                r -> reply.set((List<?>) StandardMessageCodec.INSTANCE.decodeMessage(r)));
        // Polls for up to 500 rounds of 10 ms; if no reply arrives, reply.get() stays null and the
        // return line throws.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get().get(0);
    }

    @Test
    public void initAnswersWhetherTheEngineWasCreated() throws Exception {
        // An empty engineId makes the first init fail.
        assertEquals(false, call("init", "engineId", "", "config", "{}"));
        // The failed attempt cleared `initializing`, so the next call runs.
        assertEquals(true, call("init", "engineId", "meeting", "config", "{}"));
    }

    @Test
    public void decodeFileWritesThePcmOfAWavFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] pcm = {1, 2, 3, 4, 5, 6};
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // A standard 44-byte WAV header: the RIFF size is 36 plus the data length, a 16-byte fmt
        // chunk with PCM format 1, one channel, 16000 Hz, 32000 bytes per second, block align 2
        // and 16 bits, then the data chunk.
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length).put(pcm);
        File source = new File(dir, "in.wav");
        File target = new File(dir, "out.pcm");
        Files.write(source.toPath(), wav.array());

        assertEquals(true, call("decodeFile", "source", source.getPath(), "target", target.getPath()));
        // The output is exactly the data chunk, with the header stripped.
        assertArrayEquals(pcm, Files.readAllBytes(target.toPath()));
        // A missing source answers false rather than an error.
        assertEquals(false, call("decodeFile", "source", new File(dir, "missing.wav").getPath(), "target", target.getPath()));
    }

    @Test
    public void mainThreadResultAnswersOnTheMainThread() throws Exception {
        List<String> seen = new ArrayList<>();
        MethodChannel.Result sink = new MethodChannel.Result() {
            private void note(String what) {
                seen.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }

            @Override
            public void success(Object result) {
                note("success " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                note("error " + code + " " + message + " " + details);
            }

            @Override
            public void notImplemented() {
                note("notImplemented");
            }
        };
        // All four callbacks are made off the main thread, so nothing may be recorded before the
        // looper runs.
        Thread worker = new Thread(() -> {
            new MainThreadResult(sink, 0).error("E0", "zero", 0);
            new MainThreadResult(sink, 1).error("E1", null, null);
            new MainThreadResult(sink, 1).success("ok");
            new MainThreadResult(sink, 0).notImplemented();
        });
        worker.start();
        worker.join();
        // Shows that the wrapper posts its callbacks instead of calling the sink directly.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Run on the main thread, this runnable delivers success with its string through a
        // MainThreadResult, which still lands on main.
        new CallbackRunnable(27, new MainThreadResult(sink, 0), "direct").run();
        // The int given to MainThreadResult does not change delivery: error, success and
        // notImplemented reach the sink in call order, and null message and details pass through
        // unchanged.
        assertEquals(Arrays.asList("error E0 zero 0@main", "error E1 null null@main", "success ok@main",
                "notImplemented@main", "success direct@main"), seen);
    }
}
