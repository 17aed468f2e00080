/*
 * Saves a bitmap through the gallery saver under a millisecond-timestamped JPEG name in a kids
 * folder, then recycles it and returns the saved URI as text.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.graphics.Bitmap
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.image.GalleryImageSaver

class ImageSaver : FileUtils() {

    companion object {

        fun saveBitmap(context: Context, finalBitmap: Bitmap): String {
            val mediaUri = GalleryImageSaver.instance.saveBitmap(context,
                    finalBitmap,
                    "/kids/${System.currentTimeMillis()}.jpg", 70)
            // After this call the caller's bitmap is recycled and must not be drawn or reused.
            if (!finalBitmap.isRecycled) finalBitmap.recycle()
            return mediaUri.toString()
        }
    }
}
