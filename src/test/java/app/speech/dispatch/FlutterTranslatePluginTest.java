/*
 * Exercises the translate control channel in both directions. Calls reach the plugin through
 * dispatch, and every message the plugin sends back to Dart on the same channel is decoded and
 * kept in sent. Many answers come from the SDK thread and reach Dart only after the main looper
 * runs, so tests poll with awaitCall before reading them. Most features are gated on a successful
 * initSDK. The tests check that gate, the order of callback names, and the payload fields of the
 * final callback.
 */
package app.speech.dispatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import com.xnote.record.DoWayMainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterTranslatePluginTest {
    static final String CH = "translate_control";
    static final StandardMessageCodec C = StandardMessageCodec.INSTANCE;
    /**
     * Each entry is a decoded [method, argument] message the plugin sent to Dart, in arrival
     * order.
     */
    final List<List<?>> sent = new ArrayList<>();
    DartExecutor dart;

    @Before
    public void start() {
        dart = Robolectric.buildActivity(DoWayMainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        // Replaces the executor's outbound hook, so messages to Dart are captured instead of
        // delivered; other channels are ignored and every send gets a null reply.
        dart.dart = (channel, message) -> {
            if (CH.equals(channel)) sent.add((List<?>) C.decodeMessage(message));
            return null;
        };
    }

    Object call(String method, Map<String, ?> args) {
        Object[] reply = {"none"};
        // A null argument map is sent as null rather than copied.
        dart.dispatch(CH, C.encodeMessage(Arrays.asList(method, args == null ? null : new HashMap<>(args))),
                r -> reply[0] = C.decodeMessage(r));
        return reply[0];
    }

    Object initSdk() {
        // Valid credentials; the gating test shows that an empty apiKey makes initSDK answer
        // false.
        return call("initSDK", Map.of("uid", "u1", "appID", "app", "apiKey", "key", "apiSecret", "secret",
                "apiType", 0, "logPath", ""));
    }

    /** Waits (at most 5 s) for the SDK thread's answers to reach Dart through the main looper. */
    List<String> awaitCall(String method, int count) throws InterruptedException {
        // Polls for up to 5000 ms in 10 ms steps, and each step idles the main looper so that
        // posted callbacks run and land in sent.
        long end = System.currentTimeMillis() + 5000;
        while (names(method).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Because the loop stops as soon as count is reached, this exact match fails when too few
        // calls arrived and also when a surplus had already arrived.
        assertEquals(method, count, names(method).size());
        List<String> args = new ArrayList<>();
        // Returns the arguments of the matching calls in order; each argument is cast to String.
        for (List<?> c : sent) if (c.get(0).equals(method)) args.add((String) c.get(1));
        return args;
    }

    List<Object> names(String method) {
        List<Object> all = new ArrayList<>();
        // A null method collects every name, so a test can compare the whole callback sequence.
        for (List<?> c : sent) if (method == null || c.get(0).equals(method)) all.add(c.get(0));
        return all;
    }

    @Test
    public void gatedCallsRefusedBeforeInitAndAfterUnInit() {
        // start is refused before init and again after an initSDK that failed on its empty apiKey;
        // a repeated good initSDK still answers true, and after unInit both start and isRuning
        // answer false.
        Map<String, ?> start = Map.of("src", "en", "target", "", "transType", 0, "rtAsrApiKey", "k", "apiType", 0,
                "roleType", 0, "accent", "", "domain", "");
        assertEquals(List.of(false), call("start", start));
        assertEquals(List.of(false), call("initSDK", Map.of("uid", "u1", "appID", "app", "apiKey", "", "apiSecret",
                "secret", "apiType", 0, "logPath", "")));
        assertEquals(List.of(false), call("start", start));
        assertEquals(List.of(true), initSdk());
        assertEquals(List.of(true), initSdk());
        assertEquals(List.of(true), call("unInit", null));
        assertEquals(List.of(false), call("start", start));
        assertEquals(List.of(false), call("isRuning", null));
    }

    @Test
    public void realTimeTranscriptionReportsHeardAudioWithItsLanguages() throws Exception {
        initSdk();
        assertEquals(List.of(true), call("start", Map.of("src", "en", "target", "zh", "transType", 2,
                "rtAsrApiKey", "k", "apiType", 0, "roleType", 0, "accent", "", "domain", "")));
        assertEquals(List.of(true), call("isRuning", null));
        // 3200 zero bytes; the final result reports 100 ms, which is 32 bytes per ms, the same
        // rate the short ASR test gives for 640 bytes and 20 ms.
        call("audioData", Map.of("data", new byte[3200]));
        assertEquals(List.of(true), call("stop", null));
        awaitCall("onEndOfSpeech", 1);
        // The sequence is fixed: onOpen, two onMessage calls, then onEndOfSpeech last, with
        // nothing else in between.
        assertEquals(List.of("onOpen", "onMessage", "onMessage", "onEndOfSpeech"), names(null));
        JSONObject last = new JSONObject(awaitCall("onMessage", 2).get(1));
        assertEquals("en", last.getString("fromCode"));
        assertEquals("zh", last.getString("toCode"));
        assertEquals(3, last.getInt("status"));
        // The raw field holds JSON in a string whose data field is again a JSON string, so it is
        // parsed twice to reach dst.
        assertEquals("zh: en 100 ms", new JSONObject(new JSONObject(last.getString("raw")).getString("data")).getString("dst"));
        assertEquals(List.of(false), call("isRuning", null));
    }

    @Test
    public void fileTranscriptionUploadsThenFetchesTheResult() throws Exception {
        initSdk();
        File audio = File.createTempFile("talk", ".pcm");
        Files.write(audio.toPath(), new byte[6400]);
        Map<String, Object> args = new HashMap<>(Map.of("filePath", audio.getPath(), "fileUid", "f1", "code", "cn",
                "uid", "u1", "raAsrApiKey", "k", "ostEncoding", "", "roleType", 0, "pd", "", "ostTaskType", ""));
        args.putAll(Map.of("engRlang", 1, "region", 0));
        // startRaAsr sends no reply, so call returns the placeholder; its outcome arrives later as
        // an onRAMessage.
        assertEquals("none", call("startRaAsr", args));
        // The first onRAMessage reports the upload and carries the orderId that the result request
        // needs.
        JSONObject upload = new JSONObject(awaitCall("onRAMessage", 1).get(0));
        assertEquals("f1", upload.getString("fileUid"));
        call("getRaAsrResult", Map.of("orderId", upload.getString("orderId"), "fileUid", "f1", "uid", "u1",
                "raAsrApiKey", "k", "region", 0));
        JSONObject result = new JSONObject(awaitCall("onRAMessage", 2).get(1));
        assertEquals(4, result.getInt("status"));
        // 6400 equals the bytes written to the file, so the result counts the whole upload.
        assertEquals(6400, new JSONObject(result.getString("result")).getInt("bytes"));
    }

    @Test
    public void translateAnswersTheTextWithItsLanguagePair() throws Exception {
        // translate runs without initSDK, and its answer reaches Dart as onITSResult with mainId
        // echoed back.
        call("translate", Map.of("mainId", 7, "style", 1, "text", "hello", "from", "en", "to", "fr"));
        JSONObject response = new JSONObject(awaitCall("onITSResult", 1).get(0));
        assertTrue(response.getBoolean("success"));
        assertEquals("[en->fr] hello", response.getString("toText"));
        assertEquals(7, response.getInt("mainId"));
    }

    @Test
    public void synthesisStreamsPcmBetweenStartAndEnd() throws Exception {
        initSdk();
        // hasStop for style 0 answers false before any synthesis and true after stopTTS.
        assertEquals(List.of(false), call("hasStop", Map.of("style", 0)));
        call("startTTS", Map.of("text", "hello", "vcn", "x4", "mainId", 3, "recordType", 1, "style", 0,
                "gender", "f", "pitch", 50, "rate", 50, "volume", 50));
        awaitCall("onTTSEnd", 1);
        assertEquals(List.of("onTTSStart", "onTTSData", "onTTSData", "onTTSEnd"), names(null));
        int bytes = 0;
        // Base64 flag 0 is DEFAULT; the decoded lengths of the two chunks must add up to 5 * 1600
        // bytes.
        for (String data : awaitCall("onTTSData", 2)) bytes += Base64.decode(new JSONObject(data).getString("data"), 0).length;
        assertEquals(5 * 1600, bytes);
        // stopTTS sends no reply, so the placeholder comes back.
        assertEquals("none", call("stopTTS", Map.of("mainId", 3)));
        assertEquals(List.of(true), call("hasStop", Map.of("style", 0)));
    }

    @Test
    public void shortAsrReportsPartialAndFinalText() throws Exception {
        initSdk();
        call("startShortAsr", Map.of("src", "en_us", "target", "", "recordType", 2, "accent", "", "domain", "iat",
                "apiType", 0, "vadEos", 2000, "style", 1));
        assertEquals(List.of(true), call("isAsrRuing", null));
        call("shortAsrAudioData", Map.of("data", new byte[640]));
        call("stopShortAsr", Map.of("style", 1));
        awaitCall("onMessage", 2);
        // In short ASR, onEndOfSpeech comes before the final onMessage, the reverse of the
        // real-time order.
        assertEquals(List.of("onOpen", "onMessage", "onEndOfSpeech", "onMessage"), names(null));
        JSONObject last = new JSONObject(awaitCall("onMessage", 2).get(1));
        // 640 bytes give 20 ms, and this final status is 2, whereas the real-time final status is
        // 3.
        assertEquals("en_us 20 ms", last.getString("text"));
        assertEquals(2, last.getInt("status"));
        assertEquals(2, last.getInt("recordType"));
        assertEquals(List.of(false), call("isAsrRuing", null));
    }

    @Test
    public void sdkErrorsReachDart() throws Exception {
        initSdk();
        // Empty text makes synthesis fail, and the error payload names mainId 4.
        call("startTTS", Map.of("text", "", "vcn", "x4", "mainId", 4, "recordType", 1, "style", 0,
                "gender", "f", "pitch", 50, "rate", 50, "volume", 50));
        // Error payloads are strings built by hand, so they are matched by substring or prefix.
        assertTrue(awaitCall("onTTSError", 1).get(0).contains("\"mainId\": 4"));
        call("translate", Map.of("mainId", 9, "style", 0, "text", "", "from", "en", "to", "fr"));
        assertTrue(awaitCall("onITSError", 1).get(0).startsWith("{\"mainId\": 9,"));
        call("startShortAsr", Map.of("src", "en_us", "target", "", "recordType", 2, "accent", "", "domain", "iat",
                "apiType", 0, "vadEos", 2000, "style", 0));
        // Stopping a short ASR session that received no audio makes the failure report code 18301.
        call("stopShortAsr", Map.of("style", 0));
        assertEquals(18301, new JSONObject(awaitCall("onFailure", 1).get(0)).getInt("code"));
    }
}
