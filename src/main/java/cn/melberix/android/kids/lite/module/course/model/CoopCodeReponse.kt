package cn.melberix.android.kids.lite.module.course.model

/**
 * Answer of the co-op code check: success tells whether the code is valid, data the class it
 * opens.
 */
data class CoopCodeReponse(
    val success: Boolean = false,
    val data: CoopCodeInfo = CoopCodeInfo()
)
