/*
 * Builds a math directory tree under the app's internal files folder and hands out its paths; init
 * must run before any getter, because each one reads appContext.
 */
package cn.melberix.android.kids.lite.common.util

import android.content.Context
import java.io.File

/**
 * Math file system utility
 */
object MathPaths {
    private lateinit var appContext: Context

    /**
     * 获取文件保存的基础目录
     */
    @JvmStatic
    fun getBaseDir(): String {
        return "${appContext.filesDir.absolutePath}${File.separator}math"
    }

    @JvmStatic
    fun getAudioDir(): String {
        return getBaseDir() + File.separator + "audio"
    }

    @JvmStatic
    fun getArtDir(): String {
        return getBaseDir() + File.separator + "art"
    }

    @JvmStatic
    fun getEffectDir(): String {
        return getBaseDir() + File.separator + "effect"
    }

    @JvmStatic
    fun getSvgaDir(): String {
        return getBaseDir() + File.separator + "svga"
    }

    @JvmStatic
    fun init(cxt: Context) {
        appContext = cxt
        // The base folder is created first, then its audio, art, effect and svga subfolders.
        FileUtils.makeDirs(getBaseDir())
        FileUtils.makeDirs(getAudioDir())
        FileUtils.makeDirs(getArtDir())
        FileUtils.makeDirs(getEffectDir())
        FileUtils.makeDirs(getSvgaDir())
    }

    // Unzips the archive next to itself, then deletes the archive
    @JvmStatic
    fun deleteFile(zipFile: File): Boolean {
        // The archive is extracted into its own folder and then deleted whether or not extraction
        // worked; the result reports only the unzip.
        val success = ZipUtils.unzipFile(zipFile, zipFile.parentFile)
        FileUtils.deleteQuietly(zipFile)
        return success
    }

}
