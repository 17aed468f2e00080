package cn.melberix.mediaplayer

import android.content.Context
import java.io.File

/**
 * Holds the media caches of the players: the audio cache folder, the video cache folder, and the
 * proxy that serves a cached copy of a video in place of its network address.
 */
class MediaPlayerManager private constructor() {

    private var cacheProxy: VideoCacheProxy? = null

    companion object {
        private val instance = MediaPlayerManager()

        @JvmStatic
        fun getInstance(): MediaPlayerManager = instance

        /** Folder of cached audio files. */
        @JvmStatic
        fun getCacheDir(context: Context?): String =
            File(baseDir(context), "media_audio").path

        /** Folder of cached video files, each named by the last path segment of its address. */
        @JvmStatic
        fun getVideoCacheDir(context: Context?): String =
            File(baseDir(context), "media_video").path

        private fun baseDir(context: Context?): File? =
            (context?.externalCacheDir ?: context?.cacheDir)
    }

    fun init(context: Context?) {
        if (context != null) {
            cacheProxy = VideoCacheProxy(File(getVideoCacheDir(context)))
        }
    }

    /** Null until init has run. */
    fun getCacheProxy(): VideoCacheProxy? = cacheProxy

    class VideoCacheProxy(private val dir: File) {
        /**
         * The cached file when a complete copy is in the video cache folder, else the address as
         * given.
         */
        fun getProxyUrl(url: String): String {
            val name = url.substringAfterLast('/').substringBefore('?')
            if (name.isEmpty()) return url
            val file = File(dir, name)
            val partial = File(dir, "$name.download")
            return if (file.isFile && file.length() > 0 && !partial.exists()) file.absolutePath else url
        }
    }
}
