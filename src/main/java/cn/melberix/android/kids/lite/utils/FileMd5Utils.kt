package cn.melberix.android.kids.lite.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * MD5 of a file's bytes as 32 lower-case hex digits, the form the server gives for downloaded
 * resources. A file that cannot be read throws.
 */
object FileMd5Utils {

    @JvmStatic
    fun getFileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
