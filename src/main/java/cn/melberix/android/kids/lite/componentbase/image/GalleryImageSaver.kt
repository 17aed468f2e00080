/*
 * Saves a bitmap as a JPEG in the shared Pictures collection and returns a Uri for it. The
 * media-store route used depends on the Android version, and any failure gives null.
 */
package cn.melberix.android.kids.lite.componentbase.image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Saves pictures into the device's photo album (the Pictures collection).
 */
class GalleryImageSaver private constructor() {

    /**
     * Writes the bitmap as a JPEG at [relativePath] (for example "/kids/123.jpg") under Pictures and
     * returns its media Uri, or null when it could not be saved.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, relativePath: String, quality: Int): Uri? {
        // The leading slash is dropped, so "/kids/123.jpg" gives the name "123.jpg" and the folder
        // "Pictures/kids". A bare "123.jpg" has no parent and goes straight into "Pictures".
        val file = File(relativePath.trimStart('/'))
        val name = file.name
        val folder = listOfNotNull(Environment.DIRECTORY_PICTURES, file.parent).joinToString("/")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        return try {
            // From Android 10 the media row is inserted first with its relative path, and the JPEG
            // is then written through that row's stream. If the insert fails, null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, folder)
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                uri
            } else {
                @Suppress("DEPRECATION")
                val target = File(Environment.getExternalStorageDirectory(), "$folder/$name")
                target.parentFile?.mkdirs()
                FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                @Suppress("DEPRECATION")
                values.put(MediaStore.Images.Media.DATA, target.absolutePath)
                // The file's path is registered in the media store. If no row comes back, the
                // plain file Uri is returned.
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: Uri.fromFile(target)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        val instance = GalleryImageSaver()
    }
}
