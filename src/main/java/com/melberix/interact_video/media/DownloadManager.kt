/*
 * Runs each download on a pool of two daemon threads that share one OkHttpClient, so at most two
 * downloads run at once and later ones queue. download() returns immediately. The listener gets
 * onFinish or onError on the worker thread, not the caller's thread.
 */
package com.melberix.interact_video.media

import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the interactive video's media files in the background. The data goes to
 * "<path>.download" first and is renamed to path when complete; with a byte limit (more than 0)
 * only that many leading bytes are fetched and they stay in the ".download" file as a partial copy.
 */
class DownloadManager private constructor() {

    interface Listener {
        fun onFinish(path: String)
        fun onError(e: Exception)
    }

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance(): DownloadManager = instance
    }

    private val client = OkHttpClient()
    private val executor: ExecutorService = Executors.newFixedThreadPool(2) { r ->
        Thread(r, "interact-download").apply { isDaemon = true }
    }

    fun download(url: String, path: String, limitBytes: Long, listener: Listener?) {
        executor.execute {
            val target = File(path)
            val partial = File("$path.download")
            try {
                target.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        throw IOException("HTTP ${response.code()} for $url")
                    }
                    var written = 0L
                    body.byteStream().use { input ->
                        partial.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            // With limitBytes 0 or less, the loop reads until the end of the
                            // stream. For example, with a limit of 10000 the first read asks for
                            // 8192 bytes. The next read asks for min(8192, 1808) = 1808 bytes, and
                            // the loop stops at 10000.
                            while (limitBytes <= 0 || written < limitBytes) {
                                val want = if (limitBytes > 0) minOf(buffer.size.toLong(), limitBytes - written).toInt() else buffer.size
                                val n = input.read(buffer, 0, want)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                written += n
                            }
                        }
                    }
                    // The file is renamed only if there is no limit or the stream ended before the
                    // limit. A body exactly as long as the limit stays in the ".download" file.
                    if (limitBytes <= 0 || written < limitBytes) {
                        if (!partial.renameTo(target)) throw IOException("cannot keep $path")
                    }
                }
                listener?.onFinish(path)
            } catch (e: Exception) {
                // An unlimited download removes its partial file on failure. With a limit, the
                // partial bytes are left on disk.
                if (limitBytes <= 0) partial.delete()
                listener?.onError(e)
            }
        }
    }
}
