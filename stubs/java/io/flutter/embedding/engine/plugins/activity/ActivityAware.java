// Stand-in for the Flutter embedding (io.flutter.embedding.engine.plugins.activity.ActivityAware): a
// plugin told when its engine is attached to and detached from an activity.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
