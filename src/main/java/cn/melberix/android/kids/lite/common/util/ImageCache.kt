/*
 * Downloads batches of image URLs into an on-disk cache on a five-thread pool and reports when a
 * batch is done. init must run first, since every other member reads the context, pool and counter
 * it sets. preload skips URLs already on disk, sets the shared counter to the number still pending
 * and submits one DownloadTask per URL. Each task decrements the counter when it ends, and the
 * task that brings it to zero invokes the stored callback. Cache files are named by the MD5 of the
 * encoded URL.
 */
package cn.melberix.android.kids.lite.common.util

import android.content.Context
import android.os.Environment
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.componentbase.log.LogUtils
import cn.melberix.android.kids.lite.utils.FileCacheUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.tencent.smtt.utils.Md5Utils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object ImageCache {

    private lateinit var appContext: Context
    private lateinit var taskPool: ExecutorService
    private lateinit var taskCount: AtomicInteger
    private var completionCallback: (() -> Unit)? = null

    @JvmStatic
    fun init(ctx: Context) {
        appContext = ctx
        FileUtils.makeDirs(getDirectory(ctx, "image").absolutePath)
        taskPool = Executors.newFixedThreadPool(5)
        taskCount = AtomicInteger(0)
    }

    @JvmStatic
    val cacheDir: File
        get() = getDirectory(appContext, "image")

    @JvmStatic
    fun getCachedFile(url: String): File? {
        val cachePath = buildCachePath(url)
        val file = File(cachePath)
        // A file of 10 bytes or fewer is treated as absent, the same rule isCached applies.
        return if (file.exists() && file.length() > 10L) file else null
    }

    @JvmStatic
    fun clearCache() {
        FileCacheUtils.deleteRecursively(cacheDir.absolutePath, false)
    }

    @JvmStatic
    fun preload(urls: List<String>, onFinish: (() -> Unit)? = null) {
        val totalSize = FileCacheUtils.getFolderSize(cacheDir)
        // The limit is 104,857,600, which is 100 MiB if getFolderSize counts bytes; above it the
        // whole image folder is emptied before new downloads start.
        if (totalSize > 100 * 1024 * 1024) clearCache()

        // The callback is stored before any task is submitted, so even a task that finishes at
        // once can find it.
        completionCallback = onFinish

        val pending = urls.filter { !isCached(it) }

        // With nothing to fetch, the callback runs right away on the caller's thread and is then
        // cleared.
        if (pending.isEmpty()) {
            completionCallback?.invoke()
            completionCallback = null
        } else {
            // The counter is set to the full pending count before the first task starts, so no
            // early decrement can reach zero too soon.
            taskCount.set(pending.size)
            pending.forEach { taskPool.execute(DownloadTask(it)) }
        }
    }

    private fun isCached(url: String): Boolean {
        val file = File(buildCachePath(url))
        return file.exists() && file.length() > 10
    }

    private fun buildCachePath(url: String): String {
        val codedUrl = ImageLoader2.encodeUrl(url)
        val hashKey = Md5Utils.getMD5(codedUrl)
        val cacheDir = getDirectory(appContext, "image").absolutePath
        return "$cacheDir${File.separator}$hashKey"
    }

    private class DownloadTask(private val url: String) : Runnable {
        override fun run() {
            try {
                val filePath = buildCachePath(url)
                val file = FileUtils.createFile(filePath)
                val responseBody = HttpManager.getInstance()
                    .getService(MainApi::class.java)
                    .downloadFile(url).execute().body()

                val buffer = ByteArray(1024)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    inputStream = responseBody?.byteStream()
                    outputStream = FileOutputStream(file)
                    var length: Int
                    // A null body makes this throw; the outer catch logs it, and the file created
                    // above stays under the 10-byte rule, so it still counts as uncached.
                    while (inputStream!!.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A read or write error removes the partial file so a later preload fetches it
                    // again.
                    file.delete()
                } finally {
                    try {
                        inputStream?.close()
                        outputStream?.close()
                    } catch (e: IOException) {
                        LogUtils.d("ImageHelper", e.message)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This finally runs after success or any exception, so every task decrements
                // exactly once; the callback runs on the pool thread that finished last.
                if (taskCount.decrementAndGet() == 0) {
                    completionCallback?.invoke()
                    completionCallback = null
                }
            }
        }
    }

    private fun getDirectory(context: Context, name: String): File {
        // Internal cache storage is used when external storage is unmounted and removable, or when
        // there is no external cache directory.
        val cachePath = if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() &&
            Environment.isExternalStorageRemovable() ||
            context.externalCacheDir == null
        ) {
            context.cacheDir.path
        } else {
            context.externalCacheDir?.path
        }
        return File(cachePath + File.separator + name)
    }
}
