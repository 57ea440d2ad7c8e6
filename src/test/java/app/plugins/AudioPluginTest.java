/*
 * Calls the audio plugin over its Flutter method channel the way Dart does: it encodes each call
 * with the standard codec, dispatches it and decodes the reply. Messages that the plugin sends
 * back to Dart on the same channel are captured in sent. Playback completion and recorded audio
 * reach Dart through the main looper, so tests idle it before checking sent.
 */
package app.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import com.xnote.record.DoWayMainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import player.VoicePlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPluginTest {
    /**
     * The channel shared by incoming calls and by the messages captured from the plugin.
     */
    static final String CH = "com.doway.record/audioPlugin";
    static final StandardMessageCodec C = StandardMessageCodec.INSTANCE;
    /**
     * Each captured message decodes to a list of a method name and its argument.
     */
    final List<List<?>> sent = new ArrayList<>();
    DartExecutor dart;

    @Before
    public void start() {
        // Clears the singleton player so that one test's player cannot carry into the next.
        VoicePlayer.get().mediaPlayer = null;
        // Building a real activity creates the engine and registers the plugin. Replacing
        // dart.dart then routes the plugin's outgoing messages through this lambda.
        dart = Robolectric.buildActivity(DoWayMainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        dart.dart = (channel, message) -> {
            if (CH.equals(channel)) sent.add((List<?>) C.decodeMessage(message));
            return null;
        };
    }

    /** Calls the plugin as Dart does: the reply envelope, or "none" when no reply is sent. */
    Object call(String method, Object args) {
        // The reply is held in an array so the lambda can write to it. It stays "none" if the
        // plugin never replies during dispatch.
        Object[] reply = {"none"};
        // A success reply decodes to a one-element list, which is why assertions compare against
        // List.of(value).
        dart.dispatch(CH, C.encodeMessage(Arrays.asList(method, args)), r -> reply[0] = C.decodeMessage(r));
        return reply[0];
    }

    static String ttsResult(boolean success) {
        // Builds the ttsResult payload, whose data field is itself a JSON string escaped inside
        // the outer JSON.
        return "{\"type\":2,\"data\":\"{\\\"success\\\":" + success + "}\"}";
    }

    String playableFile() throws Exception {
        String path = File.createTempFile("tts", ".mp3").getPath();
        // Registers the file with a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // startTTSPlay replies true at once, and playback only starts when the looper is idled.
        assertEquals(List.of(true), call("startTTSPlay", Map.of("path", path, "style", 1)));
        shadowOf(getMainLooper()).idle();
        return path;
    }

    @Test
    public void acknowledgementsAndFixedAnswers() {
        for (String m : new String[] {"initConfig", "setLanguage", "voiceViewWillAppear", "voiceViewDidDisappear",
                "stopRecord", "permissionBlueGranted", "stopTTS", "startOCR", "unknown"}) {
            // Each of these methods, including an unknown one, replies with a success envelope
            // holding null.
            assertEquals(m, Collections.singletonList(null), call(m, null));
        }
        assertEquals(List.of("youdao"), call("getOCREngine", null));
        assertEquals(List.of(0), call("classicBluetoothState", null));
        assertEquals(List.of(false), call("isRecording", null));
    }

    @Test
    public void headsetConnectedOnlyWhenProfileConnected() {
        assertEquals(List.of(false), call("isBluetoothHeadsetConnected", null));
        // The answer becomes true only after the shadow adapter reports this profile state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(1, 2);
        assertEquals(List.of(true), call("isBluetoothHeadsetConnected", null));
    }

    @Test
    public void ttsFilePlaysToTheEndThenDartHears() throws Exception {
        playableFile();
        assertEquals(List.of(true), call("isPlaying", null));
        // Two seconds covers the 1000 ms file, so playback completes and exactly one successful
        // ttsResult is sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(false), call("isPlaying", null));
        assertEquals(List.of(List.of("ttsResult", ttsResult(true))), sent);
    }

    @Test
    public void stopTtsPlayStopsThePlayer() throws Exception {
        playableFile();
        // The stop replies true, and no ttsResult follows even after the file's length has passed.
        assertEquals(List.of(true), call("stopTTSPlay", null));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(false), call("isPlaying", null));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void missingFileReportsFailure() {
        // A missing file still gets a true reply, and the failure arrives later as a false
        // ttsResult.
        assertEquals(List.of(true), call("startTTSPlay", Map.of("path", "/no/such.mp3", "style", 1)));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(List.of("ttsResult", ttsResult(false))), sent);
    }

    @Test
    public void recordingSendsTheMicrophoneUntilStopRecord() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // Every read fills the buffer with 7s, counts itself and parks 5 ms, so the recording
        // thread runs at a bounded pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (byte) 7);
                reads.incrementAndGet();
                LockSupport.parkNanos(5_000_000);
                return size;
            }
        });
        // startRecord replies with null, and reading continues on another thread.
        assertEquals(Collections.singletonList(null), call("startRecord", null));
        while (reads.get() < 3) Thread.sleep(5);
        assertEquals(List.of(true), call("isRecording", null));
        assertEquals(Collections.singletonList(null), call("stopRecord", null));
        assertEquals(List.of(false), call("isRecording", null));
        int atStop = reads.get();
        // After the stop, at most one read already in progress may still complete.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        assertTrue(reads.get() <= atStop + 1);
        // Each read produces exactly one onAudioData message, which is delivered once the looper
        // is idled.
        assertEquals(reads.get(), sent.size());
        // Each chunk is the minimum buffer size for 16 kHz mono 16-bit PCM, filled with the 7s
        // written by the source.
        byte[] expected = new byte[AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)];
        Arrays.fill(expected, (byte) 7);
        for (List<?> s : sent) {
            assertEquals("onAudioData", s.get(0));
            assertArrayEquals(expected, (byte[]) s.get(1));
        }
    }
}
