package cn.melberix.android.kids.lite.module.math.view

/**
 * The block page asked for a picture (upload_photo): the host opens the picture tools; isActor
 * tells whether the picture is for a character (true) or a background.
 */
interface PhotoSelectListener {
    fun onSelectPhoto(isActor: Boolean)
}
