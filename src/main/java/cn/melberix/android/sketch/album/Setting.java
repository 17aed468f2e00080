package cn.melberix.android.sketch.album;

/**
 * The options of the album that is open (one at a time), set by MelbeRixAlbum.
 */
public class Setting {
    /** How many pictures may be chosen. */
    public static int count = 1;
    public static boolean isShowCamera = false;
    /** The picture is for a role (actor) rather than a background. */
    public static boolean isActor = false;
    public static ImageEngine imageEngine = null;
    /** Told when the album is left without a choice, and of the file the sketch screen saved. */
    public static ChooseFileListener chooseFileListener = null;

    public static void clear() {
        count = 1;
        isShowCamera = false;
        isActor = false;
        imageEngine = null;
        chooseFileListener = null;
    }
}
