// Stand-in for the Flutter embedding (io.flutter.embedding.engine.plugins.activity.ActivityControlSurface):
// attaches an engine, and so its ActivityAware plugins, to an activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public interface ActivityControlSurface {

    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();
}
