/*
 * Bridges a Flutter method channel to on-device audio recording and TTS playback.
 * onAttachedToEngine creates the channel, keeps the application context and publishes the plugin
 * in the static instance. onMethodCall then dispatches on the method name: startRecord opens a
 * microphone AudioRecord and hands it to a background task, stopRecord marks it stopped and
 * releases it, and startTTSPlay readies the shared VoicePlayer and posts a TtsPlayTask to the main
 * looper. sendTtsResult pushes playback outcomes back to Dart over the same channel, so it only
 * works between engine attach and detach. Most other method names answer a fixed value without
 * doing any work.
 */
package app.plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xnote.record.model.BaseResponse;
import com.xnote.record.model.TTSResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import androidx.media3.exoplayer.audio.CallbackRunnable;
import flags.Flag;
import holder.Holder;
import player.VoicePlayer;
import status.Status;
import tts.TtsPlayTask;
import util.Strings;

public class AudioPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Dart code must open a MethodChannel with exactly this name to reach onMethodCall.
     */
    private static final String CHANNEL_NAME = "com.doway.record/audioPlugin";
    /**
     * Static handle to the plugin, assigned in onAttachedToEngine after the call handler is
     * registered.
     */
    public static AudioPlugin instance;
    public Context context = null;
    public MethodChannel channel = null;
    /**
     * Each startRecord submits one reader task here, and a cached pool starts a new thread
     * whenever no idle one is free.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The recording in progress (CallbackRunnable kind 20 reads it) and its task; null when none runs. */
    private Holder recording;
    /**
     * stopRecord polls isDone on this future so that it never waits on a task that has already
     * finished.
     */
    private Future<?> recordingTask;

    /**
     * Wraps a TTSResponse JSON string as the data of a type-2 BaseResponse and sends the outer
     * JSON string to Dart as "ttsResult", with no reply callback; ResultPoster calls this with
     * false for kind 0 and true for any other kind, and channel must be non-null.
     */
    public final void sendTtsResult(boolean success) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setType(2);
        TTSResponse ttsResponse = new TTSResponse();
        ttsResponse.setSuccess(success);
        baseResponse.setData(ttsResponse.toJson());
        Log.e("response", baseResponse.toJson());
        channel.invokeMethod("ttsResult", baseResponse.toJson(), null);
    }

    /**
     * The activity callbacks do nothing, because this plugin works only with the application
     * context.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        MethodChannel newChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        this.channel = newChannel;
        this.context = flutterPluginBinding.getApplicationContext();
        // The handler is registered before instance is published, so the channel can serve calls
        // as soon as other code can reach the plugin.
        newChannel.setMethodCallHandler(this);
        instance = this;
    }

    @Override
    public final void onDetachedFromActivity() {
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Removing the handler stops further calls from Dart from being dispatched here before the
        // reference is dropped.
        MethodChannel current = this.channel;
        if (current != null) {
            current.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every incoming method name is logged before dispatch.
        Strings.appendAndLog(new StringBuilder("call.method: "), call.method, "AudioPlugin");
        // classicBluetoothState always answers 0, and the four names after it answer null without
        // doing anything.
        if ("classicBluetoothState".equals(call.method)) {
            result.success(0);
        } else if ("initConfig".equals(call.method)) {
            result.success(null);
        } else if ("setLanguage".equals(call.method)) {
            result.success(null);
        } else if ("voiceViewWillAppear".equals(call.method)) {
            result.success(null);
        } else if ("voiceViewDidDisappear".equals(call.method)) {
            result.success(null);
        } else if ("startRecord".equals(call.method)) {
            // The minimum buffer for 16 kHz mono 16-bit PCM is also used as the recorder's buffer
            // size and stored in the Holder.
            int size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recording = new Holder(size, recorder, null);
            // The recorder is already capturing by the time the kind-20 task is submitted and
            // begins reading.
            recorder.startRecording();
            recordingTask = executor.submit(new CallbackRunnable(20, recording, new Flag()));
            result.success(null);
        } else if ("stopRecord".equals(call.method)) {
            // With no recording in progress, stopRecord changes nothing and still answers success.
            if (recording != null) {
                // Kind 20 sets STATUS_START as it begins: wait for that, so that it does not overwrite the stop.
                while (recording.secondValue == null && !recordingTask.isDone()) {
                    // Yields instead of sleeping, so the wait ends as soon as the task sets its
                    // status or finishes.
                    Thread.yield();
                }
                // The stop status is written before the recorder is stopped and released, and
                // clearing recording makes isRecording answer false afterwards.
                recording.secondValue = Status.STATUS_STOP;
                AudioRecord recorder = (AudioRecord) recording.firstValue;
                recorder.stop();
                recorder.release();
                recording = null;
            }
            result.success(null);
        } else if ("isRecording".equals(call.method)) {
            result.success(Boolean.valueOf(recording != null));
        } else {
            // The three names below getOCREngine's branch answer null, and getOCREngine always
            // answers the same fixed engine name.
            if ("permissionBlueGranted".equals(call.method)) {
                result.success(null);
            } else if ("stopTTS".equals(call.method)) {
                result.success(null);
            } else if ("startOCR".equals(call.method)) {
                result.success(null);
            } else if ("getOCREngine".equals(call.method)) {
                result.success("youdao");
            } else if ("isBluetoothHeadsetConnected".equals(call.method)) {
                Log.e("translator", "isBluetoothHeadsetConnected");
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean connected = false;
                // A device with no Bluetooth adapter reports false.
                if (defaultAdapter != null && BluetoothProfile.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    Log.d("AudioController", "isBluetoothHeadsetConnected: 连接中");
                    connected = true;
                } else {
                    Log.d("AudioController", "isBluetoothHeadsetConnected: 没有连接");
                }
                // Answers true only when the HEADSET profile reports STATE_CONNECTED.
                result.success(Boolean.valueOf(connected));
            } else if ("startTTSPlay".equals(call.method)) {
                Log.e("translator", "startTTSPlay");
                String path = (String) call.argument("path");
                // style is unboxed from an Integer, so it must be present, because a null value
                // throws NullPointerException here.
                int style = (Integer) call.argument("style");
                VoicePlayer player = VoicePlayer.get();
                Context ctx = this.context;
                MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
                // The shared MediaPlayer is created on first use; on later calls reset returns it
                // to the idle state so that it can take a new data source.
                if (mediaPlayer == null) {
                    player.mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.reset();
                }
                // The reply TRUE is sent right away, before the posted task runs, so it confirms
                // only that playback was queued.
                new Handler(ctx.getMainLooper()).post(new TtsPlayTask(player, style, path, this));
                result.success(Boolean.TRUE);
            } else if ("isPlaying".equals(call.method)) {
                Log.e("translator", "isPlaying");
                MediaPlayer mediaPlayer = (MediaPlayer) VoicePlayer.get().mediaPlayer;
                boolean playing = false;
                if (mediaPlayer != null) {
                    // MediaPlayer.isPlaying can throw IllegalStateException in some player states;
                    // the catch turns that into a false reply.
                    try {
                        playing = mediaPlayer.isPlaying();
                    } catch (Exception e) {
                        Log.e("VoicePlayer", "Error checking if MediaPlayer is playing: " + e.getMessage());
                    }
                }
                result.success(Boolean.valueOf(playing));
            } else if ("stopTTSPlay".equals(call.method)) {
                Log.e("translator", "stopTTSPlay");
                // Stops the shared player, then clears the static ttsTask reference.
                VoicePlayer.get().stop();
                VoicePlayer.ttsTask = null;
                result.success(Boolean.TRUE);
            } else {
                // Any unrecognised method name answers null.
                result.success(null);
            }
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    }
}
