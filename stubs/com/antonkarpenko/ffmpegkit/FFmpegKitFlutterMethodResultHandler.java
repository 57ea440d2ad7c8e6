// Stand-in for ffmpeg-kit's FFmpegKitFlutterMethodResultHandler: its main-thread lambdas.
package com.antonkarpenko.ffmpegkit;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public final class FFmpegKitFlutterMethodResultHandler {
    public static void b(MethodChannel.Result result, String errorCode, String errorMessage, Object errorDetails) {
        result.error(errorCode, errorMessage, errorDetails);
    }

    public static void c(MethodChannel.Result result, Object value) {
        if (result != null) {
            result.success(value);
        }
    }

    public static void d(EventChannel.EventSink eventSink, Object value) {
        if (eventSink != null) {
            eventSink.success(value);
        }
    }
}
