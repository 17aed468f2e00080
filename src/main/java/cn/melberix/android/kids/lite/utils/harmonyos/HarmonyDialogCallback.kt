package cn.melberix.android.kids.lite.utils.harmonyos

/**
 * What the auto-rotate hint dialog reports.
 */
interface HarmonyDialogCallback {
    /** The "don't show again" box, as it is when the user confirms. */
    fun onHintChecked(isChecked: Boolean)

    fun onDismiss()
}
