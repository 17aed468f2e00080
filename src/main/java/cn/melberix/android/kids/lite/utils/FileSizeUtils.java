package cn.melberix.android.kids.lite.utils;

/**
 * Converts a byte count to another unit.
 */
public final class FileSizeUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private FileSizeUtils() {
    }

    /**
     * @param size     bytes
     * @param sizeType one of the SIZETYPE_ constants; others give the size unchanged
     */
    public static double convertSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / (1024d * 1024d);
            case SIZETYPE_GB:
                return size / (1024d * 1024d * 1024d);
            default:
                return size;
        }
    }
}
