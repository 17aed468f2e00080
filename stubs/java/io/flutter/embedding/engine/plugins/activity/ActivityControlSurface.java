// Stand-in for the Flutter embedding (io.flutter.embedding.engine.plugins.activity.ActivityControlSurface):
// attaches an engine, and so its ActivityAware plugins, to an activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

public interface ActivityControlSurface {

    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();

    // Results are handed to the result listeners the attached plugins registered on their
    // ActivityPluginBinding; this stand-in's binding takes none, so no listener consumes them.
    default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    default boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
