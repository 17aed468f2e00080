/*
 * Configures the album through static state: createAlbum wipes the previous Setting and Result,
 * then stores the camera flag and image engine; the chained calls write more Setting fields; start
 * builds the AlbumFragment. createAlbum must come first, since its clear would undo any option set
 * before it.
 */
package cn.melberix.android.sketch.album;

import androidx.fragment.app.Fragment;

/**
 * Sets up the album: MelbeRixAlbum.createAlbum(host, showCamera, engine).single()...start(callback)
 * gives the AlbumFragment to show.
 */
public class MelbeRixAlbum {

    private MelbeRixAlbum() {
    }

    public static MelbeRixAlbum createAlbum(Fragment host, boolean isShowCamera, ImageEngine imageEngine) {
        Setting.clear();
        Result.clear();
        Setting.isShowCamera = isShowCamera;
        Setting.imageEngine = imageEngine;
        return new MelbeRixAlbum();
    }

    /** One picture only. */
    public MelbeRixAlbum single() {
        // Result.addPhoto refuses a picture once this count is reached.
        Setting.count = 1;
        return this;
    }

    public MelbeRixAlbum isActor(boolean isActor) {
        Setting.isActor = isActor;
        return this;
    }

    public MelbeRixAlbum bindChooseFileListener(ChooseFileListener chooseFileListener) {
        Setting.chooseFileListener = chooseFileListener;
        return this;
    }

    public AlbumFragment start(SelectCallback callback) {
        return AlbumFragment.newInstance(callback);
    }
}
