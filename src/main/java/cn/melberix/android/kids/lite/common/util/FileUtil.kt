/*
 * Stamps an existing path with the current clock time; a null, empty or missing path is skipped
 * without error.
 */
package cn.melberix.android.kids.lite.common.util

import java.io.File

/**
 * 文件夹的时间刷新：保存工程后，把工程文件夹的修改时间记为现在。
 */
object FileUtil {
    @JvmStatic
    fun refresh(path: String?) {
        if (path.isNullOrEmpty()) return
        val dir = File(path)
        if (dir.exists()) {
            dir.setLastModified(System.currentTimeMillis())
        }
    }
}
