package cn.melberix.android.kids.lite.module.main.data;

/**
 * Posted on the EventBus when the app as a whole moves between foreground and background.
 */
public class HomeEvent {
    private final boolean foreground;

    public HomeEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
