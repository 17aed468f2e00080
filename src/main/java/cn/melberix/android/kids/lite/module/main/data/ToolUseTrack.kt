/*
 * Extends BaseTrack with a mutable entrance label that defaults to ENTRANCE_CLASS.
 */
package cn.melberix.android.kids.lite.module.main.data

class ToolUseTrack : BaseTrack() {
    var entrance: String? = ENTRANCE_CLASS
    companion object {
        const val ENTRANCE_CLASS = "课程"
        const val ENTRANCE_FREE = "自由创作"
    }
}
