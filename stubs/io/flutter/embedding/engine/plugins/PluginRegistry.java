// Stand-in for Flutter's plugin registry: attaches plugins to the engine and to the host activity.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(Context context, BinaryMessenger messenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(context, messenger);
    }

    /**
     * A duplicate plugin class returns quietly here, where Flutter logs a warning first.
     */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends FlutterPlugin> T get(Class<T> type) {
        return (T) plugins.get(type);
    }

    /**
     * Does not first detach plugins from an activity already attached, as Flutter does.
     */
    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    /**
     * Calls no onDetachedFromActivity and keeps the activity binding, unlike Flutter, which
     * detaches activity-aware plugins first.
     */
    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
