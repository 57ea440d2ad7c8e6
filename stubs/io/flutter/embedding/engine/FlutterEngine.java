// Stand-in for Flutter's FlutterEngine: no Dart VM, only the plugin registry and the in-process messenger.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        // Unlike Flutter's engine, this registers no generated plugins on creation.
        plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
