package cn.melberix.android.sketch.album;

import java.util.ArrayList;

import cn.melberix.android.sketch.album.entity.Photo;

/**
 * Receives what was chosen in the album.
 */
public abstract class SelectCallback {

    /**
     * @param photos  the chosen pictures, in the order chosen
     * @param isVideo whether the choice is a video
     */
    public abstract void onResult(ArrayList<Photo> photos, boolean isVideo);
}
