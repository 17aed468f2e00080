package cn.melberix.android.kids.lite.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the app's live activities in creation order and tells when the app as a whole goes to the
 * foreground (first activity started) or the background (last activity stopped).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    public interface FgBgCallback {
        void onChanged(boolean isForeground, Activity activity);
    }

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount = 0;
    private FgBgCallback fgBgCallback;
    private Activity currentActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static ActivityStack get() {
        return INSTANCE;
    }

    public void init(Application registerCallback, FgBgCallback fgBgCallback) {
        this.fgBgCallback = fgBgCallback;
        registerCallback.registerActivityLifecycleCallbacks(this);
    }

    /** The activity last resumed, until it is paused; null otherwise. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The newest live activity, or null when there is none. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every live activity whose class is not one of the given ones. */
    @SafeVarargs
    public final void finishAllActivitiesExcept(Class<? extends Activity>... classes) {
        List<Class<? extends Activity>> kept = Arrays.asList(classes);
        for (Activity activity : snapshot()) {
            if (!kept.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /** Finishes every activity and ends the process. */
    public void exitApp() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && fgBgCallback != null) {
            fgBgCallback.onChanged(true, activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0 && fgBgCallback != null) {
            fgBgCallback.onChanged(false, activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            activities.remove(activity);
        }
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
