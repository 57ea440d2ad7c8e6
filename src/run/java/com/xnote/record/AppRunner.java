/*
 * Runs the app under Robolectric with this class acting as the Dart side. The microphone is fed
 * from a file, the messenger's outbound hook prints messages instead of delivering them, and
 * scripted calls are replayed one per line. Each call is sent as a two-item list of method and
 * arguments in the standard message codec. The main looper then runs until output goes quiet, so
 * everything a call causes prints before the next call.
 */
package com.xnote.record;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;
import android.util.Base64;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: plays Dart's part. Starts DoWayMainActivity, sends each call of the file named by -Dcalls (one JSON
 * object a line: channel, method, arguments) and prints each reply and each call the app sends back to Dart.
 * In the arguments, {"base64": "..."} stands for bytes; the microphone plays examples/speech.pcm. Run: mvn -q test -Dtest=AppRunner -Dcalls=examples/audio.jsonl
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    private static final StandardMessageCodec CODEC = StandardMessageCodec.INSTANCE;
    /**
     * Counts the lines printed so far; settle watches it to tell when the app goes quiet. It is
     * atomic because worker threads print too.
     */
    private final AtomicLong printed = new AtomicLong();

    @Test
    public void run() throws Exception {
        // Read once; each recorder gets its own stream over these bytes, so every recording starts
        // at the beginning of the file.
        byte[] pcm = Files.readAllBytes(Paths.get("examples/speech.pcm"));
        Map<AudioRecord, ByteArrayInputStream> heard = new ConcurrentHashMap<>();
        // computeIfAbsent keys the stream by recorder, so repeated source requests for one
        // recorder carry on where that recorder left off.
        ShadowAudioRecord.setSourceProvider(recorder ->
                microphone(recorder, heard.computeIfAbsent(recorder, r -> new ByteArrayInputStream(pcm))));
        // setup takes the activity through create, start and resume before any call is sent.
        DoWayMainActivity activity = Robolectric.buildActivity(DoWayMainActivity.class).setup().get();
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        // Every message the app sends toward Dart is decoded and printed here.
        messenger.dart = (channel, message) -> {
            print("dart <- " + channel + " " + show(decode(message)));
            return null;
        };
        // A blank line is skipped; any other line must be one JSON object, or the run fails on it.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject call = new JSONObject(line);
            String method = call.getString("method");
            Object arguments = toJava(call.opt("arguments"));
            print("call -> " + call.getString("channel") + " " + method + " " + show(arguments));
            // The reply is labelled with its method, so it can be matched to its call even if it
            // prints later.
            messenger.dispatch(call.getString("channel"), CODEC.encodeMessage(Arrays.asList(method, arguments)),
                    reply -> print("reply <- " + method + " " + show(decode(reply))));
            // Runs the work this call posted before the next call is sent.
            settle();
        }
    }

    /** A microphone: the bytes at 32,000 a second (16 kHz, 16-bit, mono), then reads wait until the recorder stops. */
    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord recorder, ByteArrayInputStream pcm) {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // read gives -1 at the end of the stream; clamping it to 0 reports an empty read
                // rather than an error code.
                int read = Math.max(pcm.read(buffer, offset, size), 0);
                try {
                    // Paces delivery at real time: a 3,200-byte read sleeps 3200 * 1000 / 32000 =
                    // 100 ms.
                    Thread.sleep(read * 1000L / 32_000);
                    // Once the file is used up, each read polls every 10 ms while the recorder
                    // records, and returns 0 once it stops.
                    while (read == 0 && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the recording thread; the read still returns
                    // what it got.
                    Thread.currentThread().interrupt();
                }
                return read;
            }
        };
    }

    /** Runs the main looper, with its clock, until nothing new is printed for a while (at most 15 s). */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long seen = printed.get();
        long end = quietSince + 15_000;
        // Ends after 1.5 s with no new output, or at 15 s in total if output never stops. For
        // example, prints at 0.2 s and 0.9 s end it near 2.4 s.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1_500) {
            // idleFor moves the paused main looper's clock 100 ms ahead and runs whatever falls
            // due, so delayed posts fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives worker threads, which run on real time, a chance to post.
            Thread.sleep(50);
            if (printed.get() != seen) {
                seen = printed.get();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /**
     * synchronized keeps lines from different threads whole and keeps the count in step with them.
     */
    private synchronized void print(String text) {
        System.out.println(text);
        printed.incrementAndGet();
    }

    private static Object decode(ByteBuffer message) {
        try {
            return CODEC.decodeMessage(message);
        } catch (RuntimeException e) {
            // Anything the codec cannot parse prints as its size instead of failing the run.
            return "<" + message.limit() + " bytes>";
        }
    }

    /** JSON to what Dart's codec gives; an existing file named in the arguments is made playable, as on a device. */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // Only an object whose sole key is base64 becomes bytes; with any other key beside it,
            // it stays a map.
            if (object.length() == 1 && object.has("base64")) {
                return Base64.decode(object.getString("base64"), Base64.DEFAULT);
            }
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof String && new File((String) json).isFile()) {
            // Registers the file as 1,000 ms long with no preparation delay, so MediaPlayer can
            // prepare it; the path string itself still goes on to the app.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) json), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // JSONObject.NULL becomes Java null; numbers, strings and booleans pass through as the
        // JSON parser produced them.
        return json == null || json == JSONObject.NULL ? null : json;
    }

    private static String show(Object value) {
        if (value instanceof byte[]) {
            // Bytes print only as a length, so audio buffers do not flood the output.
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof Map) {
            StringJoiner joiner = new StringJoiner(", ", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> joiner.add(k + ": " + show(v)));
            return joiner.toString();
        }
        if (value instanceof List) {
            StringJoiner joiner = new StringJoiner(", ", "[", "]");
            ((List<?>) value).forEach(v -> joiner.add(show(v)));
            return joiner.toString();
        }
        if (value instanceof String && ((String) value).length() > 300) {
            // A 1,000-char string prints its first 300 chars, quoted, then ...(1000 chars).
            return JSONObject.quote(((String) value).substring(0, 300)) + "...(" + ((String) value).length() + " chars)";
        }
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
