package cn.melberix.android.kids.lite;

/** The build's constants (what the Android build generates for this application). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.melberix.android.kids.lite";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
