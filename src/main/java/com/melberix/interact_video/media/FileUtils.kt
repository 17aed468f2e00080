/*
 * Tells whether a non-empty path names something existing on disk.
 */
package com.melberix.interact_video.media

import java.io.File

object FileUtils {
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
