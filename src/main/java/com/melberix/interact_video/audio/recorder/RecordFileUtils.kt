package com.melberix.interact_video.audio.recorder

import com.melberix.interact_video.core.config.InteractVideoConfig
import java.io.File

object RecordFileUtils {
    /** The folder the interactive video's voice answers are recorded into (made if missing). */
    fun getRecordDir(): String {
        val base = InteractVideoConfig.application?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
        val dir = File(base, "interact_record")
        dir.mkdirs()
        return dir.path
    }
}
