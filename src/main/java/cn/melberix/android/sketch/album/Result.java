package cn.melberix.android.sketch.album;

import java.util.ArrayList;

import cn.melberix.android.sketch.album.entity.Photo;

/**
 * The pictures chosen in the open album.
 */
public class Result {
    public static final ArrayList<Photo> photos = new ArrayList<>();

    /** Adds the picture unless the album's count is reached; whether it was added. */
    public static boolean addPhoto(Photo photo) {
        if (photos.size() >= Setting.count) {
            return false;
        }
        photos.add(photo);
        return true;
    }

    public static boolean isEmpty() {
        return photos.isEmpty();
    }

    public static void clear() {
        photos.clear();
    }
}
