package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/**
 * Local file paths for the uris a file chooser or the camera hands back, and what kind of file a
 * url points to.
 */
object FilePathUtils {

    private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "3gp", "mov", "avi", "mkv", "flv", "webm", "ts", "m3u8")

    /** Whether the url's path (its query and fragment left out) ends in a video file extension. */
    @JvmStatic
    fun isVideoFile(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val path = Uri.parse(url).path ?: url
        val extension = MimeTypeMap.getFileExtensionFromUrl(path).ifEmpty { path.substringAfterLast('.', "") }
        return extension.lowercase(Locale.ROOT) in VIDEO_EXTENSIONS
    }

    /**
     * The path of a picked file: read from the media store where the uri names one, otherwise the
     * content is copied into the cache and that copy's path is returned. Null when it cannot be read.
     */
    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        val path = try {
            UriPathUtils.getPath(context, uri)
        } catch (e: Exception) {
            null
        }
        return if (!path.isNullOrEmpty() && File(path).exists()) path else copyToCache(context, uri)
    }

    /** The path of a picture the camera wrote to this uri (a file uri or one of the app's own content uris). */
    @JvmStatic
    fun getPicturePath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        return copyToCache(context, uri)
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        return try {
            val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() }
                ?: "picked_${System.currentTimeMillis()}"
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val file = File(dir, name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { inStream -> file.outputStream().use { inStream.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
