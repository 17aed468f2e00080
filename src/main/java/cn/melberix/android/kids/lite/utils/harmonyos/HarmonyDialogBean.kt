package cn.melberix.android.kids.lite.utils.harmonyos

/**
 * What is saved about the auto-rotate hint: whether it may show again, how often it has shown and
 * when it last showed. Gson leaves missing fields null.
 */
data class HarmonyDialogBean(
    var showHint: Boolean? = null,
    var showCount: Int? = null,
    var lastTime: Long? = null
)
