/*
 * Builds the activity under Robolectric and sends one call on each of four platform channels
 * through the engine's Dart executor, as Dart code would. It then checks that each reply decodes
 * to a one-element list. Decoding a source file that does not exist must answer false.
 */
package com.xnote.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoWayMainActivityTest {
    /**
     * Decoded replies are keyed by method name, so a repeated method name would overwrite the
     * earlier reply.
     */
    private final Map<String, Object> replies = new HashMap<>();

    private void call(DartExecutor messenger, String channel, String method, Object arguments) {
        messenger.dispatch(channel, StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(method, arguments)),
                reply -> replies.put(method, StandardMessageCodec.INSTANCE.decodeMessage(reply)));
    }

    @Test
    public void startRegistersEveryPluginOnItsChannel() throws Exception {
        DoWayMainActivity activity = Robolectric.buildActivity(DoWayMainActivity.class).setup().get();
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        call(messenger, "com.doway.record/audioPlugin", "getOCREngine", null);
        call(messenger, "com.record.note.plugin/RecordPlugin", "playStart", null);
        call(messenger, "translate_control", "isRuning", null);
        Map<String, Object> files = new HashMap<>();
        files.put("source", "missing.wav");
        files.put("target", activity.getCacheDir() + "/out.pcm");
        call(messenger, "com.doway.record/voiceEngine", "decodeFile", files);
        // Replies can arrive after dispatch returns, so this polls up to 250 times, 20 ms apart
        // (about 5 s). Each round runs queued main-looper tasks, and the loop stops early once all
        // four replies are in.
        for (int i = 0; i < 250 && replies.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("youdao"), replies.get("getOCREngine"));
        assertEquals(Collections.singletonList(true), replies.get("playStart"));
        assertEquals(Collections.singletonList(false), replies.get("isRuning"));
        assertEquals(Collections.singletonList(false), replies.get("decodeFile"));
    }
}
