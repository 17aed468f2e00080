/*
 * File helpers for the bridge: path resolution confined to the app folders, recursive copy and
 * delete, whole-file byte reads and writes, and base64 conversion. Copies and writes go through
 * createFileWithParents, which builds missing folders and recreates the target file before data is
 * written. Most methods throw on failure so the caller can report it; readFileBase64 instead
 * prints errors and returns null.
 */
package com.melberix.liu.block.util

import android.text.TextUtils
import android.util.Base64
import com.melberix.liu.block.bridge.CocosManager
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {
    @Throws(Exception::class)
    fun copyPath(oldPath: String, newPath: String): Boolean {
        //这里不验证参数有效性，默认使用在调用前已经验证
        val oldfile = File(oldPath)
        // Directories are walked with "/" joins, so each file lands at the same relative place
        // under newPath. A null list(), as for an unreadable directory, throws.
        if (oldfile.isDirectory) {
            //文件夹，递归
            for (file1 in oldfile.list()!!) {
                copyPath("$oldPath/$file1", "$newPath/$file1")
            }
        } else {
            //文件
            val newfile = createFileWithParents(newPath)
            FileInputStream(oldfile).use { instream -> //读入原文件
                FileOutputStream(newfile).use { outstream ->
                    val buffer = ByteArray(1024)
                    var readCount: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of file; the return
                    // value is always true and failures are thrown.
                    while (true) {
                        readCount = instream.read(buffer)
                        if (readCount == -1) {
                            break
                        }
                        outstream.write(buffer, 0, readCount)
                    }
                    outstream.flush()
                }
            }
        }
        return true
    }

    /**
     * 创建文件，如果中间路径不存在，则先创建中间路径
     */
    @Throws(IOException::class)
    fun createFileWithParents(filePath: String): File {
        // A path without "/" gives index -1, and substring then throws.
        val lastSeparateIndex = filePath.lastIndexOf("/")
        val folderPath = filePath.substring(0, lastSeparateIndex)
        val fileName = filePath.substring(lastSeparateIndex + 1)
        return createFile(folderPath, fileName)
    }

    /**
     * 创建文件，如果中间路径不存在，则先创建中间路径
     */
    @Throws(IOException::class)
    fun createFile(folderPath: String, fileName: String): File {
        val file = File(folderPath)
        if (!file.exists()) {
            // If mkdirs reports failure, the folders are created one level at a time as a
            // fallback.
            if (!file.mkdirs()) {
                createParentDirs(folderPath)
            }
        }
        val newFile = File(folderPath, fileName)
        // An existing file is deleted and created again, so writers start from an empty file.
        if (newFile.exists()) {
            newFile.delete()
        }
        newFile.createNewFile()
        return newFile
    }

    /**
     * 保证目录存在，如果不存在则生成这个目录。
     *
     * 1. 如果路径所代表的文件不存在，则创建目录（包括父目录）；
     * 2. 如果存在，且文件是目录，则什么都不用干；
     * 3. 如果存在，但文件不是目录，则返回 false。
     */
    fun ensureDirectory(file: File?): Boolean {
        return if (file == null) {
            false
        } else if (file.exists()) {
            file.isDirectory // 存在，则判断是否为目录
        } else {
            file.mkdirs() // 创建目录
        }
    }

    /**
     * 工具类，这个方法可以取代 ensureDirectory
     *
     * @param dirPath 一般为目录形式的路径，不要带上文件名
     * @return 目录是否存在
     */
    @JvmStatic
    fun ensureDirPath(dirPath: String): Boolean {
        return ensureDirectory(toFile(dirPath))
    }

    private fun createParentDirs(filePath: String) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val filePaths = ArrayList<String>()
        var tempFilePath = filePath
        // Walks up, collecting every missing level until an existing ancestor or no parent
        // remains. For example, with only /a existing, /a/b/c collects /a/b/c and then /a/b.
        while (!TextUtils.isEmpty(tempFilePath)) {
            if (File(tempFilePath).exists()) {
                break
            }
            filePaths.add(tempFilePath)
            tempFilePath = File(tempFilePath).parent

        }
        // Reversed so each parent exists before its child's mkdir, giving /a/b then /a/b/c; mkdir
        // results are not checked.
        for (path in filePaths.reversed()) {
            File(path).mkdir()
        }
    }

    fun deleteRecursively(f: File?) {
        if (f != null && f.exists()) {
            if (f.isDirectory) {
                // Children go first because a directory must be empty before delete succeeds; a
                // null listing throws.
                for (child in f.listFiles()!!) {
                    deleteRecursively(child)
                }
            }
            f.delete()
        }
    }

    fun deletePath(filePath: String) {
        deleteRecursively(File(filePath))
    }

    /**
     * 读取文件，并转化为base64
     *
     * @param file 文件
     */
    fun readFileBase64(file: File?): String? {
        if (file == null) {
            return null
        }
        var base: String? = null
        try {
            // Reads available() bytes in a single read; a FileNotFoundException or IOException is
            // printed and null is returned.
            FileInputStream(file).use { fin ->
                val length: Int = fin.available()
                //创建一个长度为available()的字节数组
                val buffer = ByteArray(length)
                //将文件中的字节数据内容读入到字节数组中
                fin.read(buffer)
                base = Base64.encodeToString(buffer, Base64.DEFAULT)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return base
    }

    @JvmStatic
    fun String?.resolveAppPath(): String {
        val context = CocosManager.getContext()
        var appPath = ""
        context?.filesDir?.absolutePath?.let {
            appPath = it
        }
        return when {
            // Paths containing "data/data" are treated as absolute and checked against the app
            // data directory; others are appended to filesDir. For example, "game/a.bcm" under
            // filesDir F becomes F/game/a.bcm, while "../x" resolves outside F and throws. Null or
            // empty input yields filesDir itself.
            this != null && this.contains("data/data") -> {
                requireInside(context?.applicationInfo?.dataDir ?: "", this)
            }
            !TextUtils.isEmpty(this) -> {
                requireInside(appPath, appPath + File.separator + this)
            }
            else -> {
                appPath
            }
        }
    }

    private fun requireInside(base: String, path: String): String {
        // With an empty base, as when no context is set, no check is made.
        if (base.isEmpty()) {
            return path
        }
        val baseFile = File(base).canonicalFile
        val target = File(path).canonicalFile
        // Compares canonical forms, so ".." and symlinks are resolved first. The added separator
        // stops a sibling such as F2 from matching base F. The path is returned as given, not
        // canonical.
        if (target != baseFile && !target.path.startsWith(baseFile.path + File.separator)) {
            throw IOException("Path outside of app folder: $path")
        }
        return path
    }

    /**
     * Returns true for null, empty or whitespace-only text.
     */
    private fun String?.notNullOrBlank(): Boolean {
        if (this == null) {
            return true
        }
        for (c in this) {
            if (!Character.isWhitespace(c)) {
                return false
            }
        }
        return true
    }

    @Throws(Exception::class)
    fun encodeBase64(input: ByteArray): String {
        // DEFAULT mode splits the output into lines, and decoding accepts them; decodeBase64
        // throws IllegalArgumentException on malformed input.
        return Base64.encodeToString(input, Base64.DEFAULT)
    }

    @Throws(Exception::class)
    fun decodeBase64(input: String): ByteArray {
        return Base64.decode(input, Base64.DEFAULT)
    }

    /**
     * @param filePath 一般为目录形式的路径，不要带上文件名
     * @return 返回路径所代表的File，路径为空白时返回null
     */
    fun toFile(filePath: String): File? {
        return if (filePath.notNullOrBlank()) {
            return null
        } else java.io.File(filePath)
    }


    @Throws(Exception::class)
    fun readBytes(filePath: String): ByteArray {
        val file = java.io.File(filePath)
        val fis = FileInputStream(file)
        val bos = ByteArrayOutputStream()

        try {
            // The buffer is sized from the file length, and reading repeats until read returns 0
            // or -1, so an empty file gives an empty array.
            val size = file.length().toInt()
            val buf = ByteArray(size)

            // One call would suffice, but just in case astonishing numbers pop up...
            var readSize = 0
            while (true) {
                readSize = fis.read(buf, 0, size)
                if (readSize <= 0) {
                    break
                }
                bos.write(buf, 0, readSize)
            }
            return bos.toByteArray()
        } finally {
            // A missing file already threw FileNotFoundException before the try; once opened, both
            // streams close even if a read throws.
            fis.close()
            bos.close()
        }
    }

    @Throws(Exception::class)
    fun writeBytes(
        filePath: String,
        bytes: ByteArray
    ) {
        // The target is recreated with its folders and the stream opens in overwrite mode, so
        // afterwards the file holds exactly these bytes.
        val fileForWrite = createFileWithParents(filePath)
        val bos =
            BufferedOutputStream(
                FileOutputStream(fileForWrite, false)
            )
        try {
            bos.write(bytes, 0, bytes.size)
            bos.flush()
        } finally {
            bos.close()
        }
    }
}
