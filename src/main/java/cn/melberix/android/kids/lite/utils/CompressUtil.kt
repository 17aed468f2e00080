/*
 * Builds zip archives from a file or a directory tree, and deletes directory trees. zipDirectory
 * first prepares an empty .zip output file and wraps it in a ZipOutputStream. It then hands the
 * source to addToZip, which recurses through directories and writes one entry per file, and
 * reports the outcome through the callback. deleteRecursively walks a tree the other way, removing
 * children before their parent. One shared instance comes from the companion's lazy holder.
 */
package cn.melberix.android.kids.lite.utils

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.LazyThreadSafetyMode

/**
 * Shared through instanceHolder. includeRootDir is per-instance state, and nothing shown changes it from
 * true.
 */
class CompressUtil private constructor() {

    // 是否把最外层文件夹也放到 zip 包内
    private var includeRootDir: Boolean = true

    /**
     * 把一个文件添加到传入的 zipOutputStream
     */
    @Throws(Exception::class)
    private fun addToZip(sourceFile: File, zipOutputStream: ZipOutputStream, name: String) {
        val buf = ByteArray(2048)
        if (sourceFile.isFile) {
            // Entry names keep the path from the source folder down. For example, zipping
            // /data/proj that holds src/a.kt gives the entry "proj/src/a.kt".
            zipOutputStream.putNextEntry(ZipEntry(name))
            val fileInputStream = FileInputStream(sourceFile)
            try {
                var c = 0
                while (fileInputStream.read(buf).also { c = it } != -1) {
                    zipOutputStream.write(buf, 0, c)
                }
                zipOutputStream.closeEntry()
            } finally {
                fileInputStream.close()
            }
        } else {
            val list = sourceFile.listFiles()

            // listFiles returns null when a path cannot be listed, and that case is treated like
            // an empty folder.
            if (list == null || list.isEmpty()) {
                // 空文件夹处理
                if (includeRootDir) {
                    // The trailing slash marks the entry as a directory, so an empty folder is
                    // kept in the archive.
                    zipOutputStream.putNextEntry(ZipEntry("$name/"))
                    zipOutputStream.closeEntry()
                }
            } else {
                for (item in list) {
                    LogHelper.verbose("CompressUtil", item.name)
                    if (includeRootDir) {
                        addToZip(item, zipOutputStream, "$name/${item.name}")
                    } else {
                        addToZip(item, zipOutputStream, item.name)
                    }
                }
            }
        }
    }

    /**
     * 准备好输出目录以及保存文件
     */
    @Throws(RuntimeException::class, IOException::class)
    private fun prepareOutputFile(outPathFile: String): File {
        if (!outPathFile.endsWith(".zip")) {
            throw RuntimeException("暂不支持非 zip 文件的压缩")
        }

        // The parent directory is the text up to and including the last slash. For example,
        // "/sdcard/out/a.zip" gives "/sdcard/out/", which is created if it is missing.
        File(outPathFile.substring(0, outPathFile.lastIndexOf("/") + 1)).let { path ->
            if (!path.exists()) {
                path.mkdirs()
                LogHelper.verbose("CompressUtil", "mkdir")
            }
        }

        return File(outPathFile).also {
            // An existing archive is deleted and recreated, so the output always starts empty.
            if (it.exists()) {
                it.delete()
                it.createNewFile()
            } else {
                it.createNewFile()
            }
        }
    }


    /**
     * 递归删除一个文件夹
     */
    @Throws(IOException::class)
    fun deleteRecursively(dirPath: String) {
        val startTime = System.currentTimeMillis()
        try {
            val file = File(dirPath)
                if (!file.exists()) return
                if (file.isFile) {
                    file.delete()
                    return
                }
                // Children go first because File.delete only removes a directory once it is empty.
                // A null listing ends the call without deleting the directory.
                val childFiles = file.listFiles() ?: return
                for (childFile in childFiles) {
                    deleteRecursively(childFile.toString())
                }
                file.delete()
                LogHelper.verbose(
                    "CompressUtil",
                    "删除文件:$dirPath. 耗时: ${System.currentTimeMillis() - startTime}"
                )
        } catch (e: Exception) {
                LogHelper.verbose(
                    "CompressUtil",
                    "删除文件:$dirPath. 异常耗时: ${System.currentTimeMillis() - startTime}"
                )
                // Any failure, including an IOException from a nested call, is logged at this
                // level and replaced with a new IOException. As a result, each enclosing level
                // logs once as the error unwinds.
                throw IOException("删除文件异常")
        }
    }


    /**
     * 使用 zip 格式来压缩
     * 递归遍历
     */
    fun zipDirectory(srcDir: String, outPathFile: String, zipCallback: ((success: String) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var fileOutputStream: FileOutputStream? = null
        var zipOutputStream: ZipOutputStream? = null
        try {
            // The output file is prepared before the source is checked, so a missing source still
            // deletes and recreates the output file.
            fileOutputStream = FileOutputStream(prepareOutputFile(outPathFile))
            zipOutputStream = ZipOutputStream(fileOutputStream)
            val rootFile = File(srcDir)

            if (!rootFile.exists()) {
                throw IOException("需要压缩的文件不存在")
            }

            val name = rootFile.name
            addToZip(rootFile, zipOutputStream, name)
            // Closing here finishes the archive before the callback gets the path. The close in
            // finally repeats it only as cleanup for the failure paths.
            zipOutputStream.close()

            zipCallback?.invoke(outPathFile)
            LogHelper.verbose("CompressUtil", "原文件:$srcDir. 压缩到: $outPathFile 完成, 耗时: ${System.currentTimeMillis() - startTime}")
        } catch (e: Exception) {
            // 出现异常时回调空路径
            zipCallback?.invoke("")
            LogHelper.verboseObject("CompressUtil", e)
        } finally {
            try {
                zipOutputStream?.close()
                fileOutputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Created on first access under a lock, so all callers share one instance and its
         * includeRootDir.
         */
        val instanceHolder: CompressUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CompressUtil() }
    }
}
