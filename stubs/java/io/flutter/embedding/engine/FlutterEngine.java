// Stand-in for the Flutter embedding (io.flutter.embedding.engine.FlutterEngine) as a host without a
// Dart VM or renderer: its DartExecutor carries the method channels (a test plays the Dart side), its
// plugins are attached to it and, when ActivityAware, to the activity it is attached to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {

    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;
    private boolean destroyed;

    private final ActivityPluginBinding activityBinding = () -> activity;

    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) return;
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }
    };

    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        // The lifecycle argument is ignored here, whereas Flutter hands it to attached plugins
        // through their ActivityPluginBinding.
        @Override
        public void attachToActivity(Activity newActivity, Lifecycle lifecycle) {
            if (activity != null) detachFromActivity();
            activity = newActivity;
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public void detachFromActivity() {
            if (activity == null) return;
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            activity = null;
        }
    };

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    /** Detaches the activity and every plugin; the engine is not used after this. */
    public void destroy() {
        // Here destroy only detaches; Flutter's engine also shuts down its Dart executor and
        // native engine, which this stub lacks.
        if (destroyed) return;
        activityControlSurface.detachFromActivity();
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
            pluginRegistry.remove(pluginClass);
        }
        destroyed = true;
    }
}
