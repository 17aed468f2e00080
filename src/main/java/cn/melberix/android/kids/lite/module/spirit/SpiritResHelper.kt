/*
 * Downloads a batch of resource URLs into a local directory on a pool of five threads, skips any
 * URL whose file already exists with nonzero length, and reports once through a callback whether
 * every download succeeded. initialize must run first, because it sets the context, pool and
 * counter that downloadAll and the tasks share. downloadAll stores the callback, raises the shared
 * counter by the number of uncached URLs and queues one DownloadTask for each. Each task
 * decrements the counter when it ends, and the task that brings it to zero calls the callback with
 * the inverse of the shared failure flag, then clears both.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.content.Context
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object SpiritResHelper {

    private lateinit var context: Context
    private lateinit var taskPool: ExecutorService
    private lateinit var taskCount: AtomicInteger
    private var completionCallback: ((Boolean) -> Unit)? = null
    // Set by a task that fails; the last task reports it and clears it.
    private var anyFailed = false

    /**
     * 初始化资源下载管理器。
     */
    @JvmStatic
    fun initialize(ctx: Context) {
        context = ctx
        // Only five downloads run at once; further tasks wait in the pool's queue until a thread
        // is free.
        taskPool = Executors.newFixedThreadPool(5)
        // Calling initialize again replaces the pool and resets the counter to zero.
        taskCount = AtomicInteger(0)
    }

    /**
     * 批量下载资源。
     * 回调方法只触发一次，如果下载已完成，会立即执行回调
     * @param urls 需要下载的资源URL列表
     * @param callback 下载完成的回调函数
     */
    @JvmStatic
    fun downloadAll(urls: List<String>, callback: ((Boolean) -> Unit)?) {
        // 未调用 initialize() 时直接失败
        context
        // The callback is kept in a shared field so that whichever task finishes last can call it.
        completionCallback = callback

        // 过滤掉已经缓存的资源
        val uncachedAssets = urls.filter { !isCached(it) }

        // 如果没有未缓存的资源，直接执行回调
        if (uncachedAssets.isEmpty()) {
            completionCallback?.invoke(true)
            completionCallback = null // 清除回调，防止重复执行
            return
        }

        // The counter is raised before any task is queued, so no task can see it reach zero early.
        taskCount.addAndGet(uncachedAssets.size)
        uncachedAssets.forEach { asset ->
            taskPool.execute(DownloadTask(asset))
        }
    }

    /**
     * 构建资源的本地路径。
     * @param url 资源的URL
     * @return 资源的本地存储路径
     */
    fun buildLocalPath(url: String): String {
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        return "${MathPaths.getSvgaDir()}${File.separator}$fileName"
    }

    /**
     * 检查资源是否已经缓存。
     * @param url 资源的URL
     * @return 如果资源已缓存返回true，否则返回false
     */
    fun isCached(url: String): Boolean {
        val file = File(buildLocalPath(url))
        // An empty file counts as not cached, so a zero-length leftover is downloaded again.
        return file.exists() && file.length()>0
    }

    private class DownloadTask(private val url: String) : Runnable {
        override fun run() {
            try {
                val file = FileUtils.createFile(buildLocalPath(url))
                // The request runs synchronously on the pool thread. If the body is null, the
                // stream stays null and the !! below throws a NullPointerException, which the
                // outer catch records as a failure.
                val body = HttpManager.getInstance().getService(MainApi::class.java).downloadFile(url).execute().body()
                val bufferSize = 1024
                val buffer = ByteArray(bufferSize)
                var fos: FileOutputStream? = null
                var inputStream: InputStream? = null

                try {
                    inputStream = body?.byteStream()
                    fos = FileOutputStream(file)
                    var bytesRead = 0
                    while ((inputStream!!.read(buffer).also { bytesRead = it }) != -1) {
                        fos.write(buffer, 0, bytesRead)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // The partial file is removed so that isCached does not later report it as
                    // complete.
                    file.delete()
                    anyFailed = true
                } finally {
                    try {
                        inputStream?.close()
                        fos?.close()
                    } catch (e: IOException) {
                        LogHelper.debug("SpiritResHelper", e.message)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                anyFailed = true
            } finally {
                // This runs whether the task succeeded or threw. With three queued tasks, only the
                // third to finish sees zero and reports.
                if (taskCount.decrementAndGet() == 0) {
                    completionCallback?.invoke(!anyFailed) // 所有任务完成后执行回调
                    completionCallback = null // 清除回调，防止重复执行
                    // The flag is reset so the next batch starts without earlier failures.
                    anyFailed = false
                }
            }
        }

    }
}
