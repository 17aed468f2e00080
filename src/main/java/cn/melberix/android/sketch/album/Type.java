package cn.melberix.android.sketch.album;

/**
 * File type
 */
public class Type {

    /**
     * Video format
     */
    public static final String VIDEO = "video";

    /**
     * gif format
     */
    public static final String GIF = "gif";
}
