/*
 * configureFlutterEngine adds four plugins each time the engine is configured.
 * FlutterTranslatePlugin and SpeechEngineProcessor receive this activity, the same type
 * DeferredCall's speech branch casts to for its files directory, Android ID and native library
 * loading.
 */
package com.xnote.record;

import app.plugins.AudioPlugin;
import app.plugins.RecordPlugin;
import app.speech.dispatch.FlutterTranslatePlugin;
import engine.SpeechEngineProcessor;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** The app's start: the Flutter host activity that registers the native plugins. */
public class DoWayMainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new AudioPlugin());
        flutterEngine.getPlugins().add(new RecordPlugin());
        flutterEngine.getPlugins().add(new FlutterTranslatePlugin(this));
        flutterEngine.getPlugins().add(new SpeechEngineProcessor(this));
    }
}
