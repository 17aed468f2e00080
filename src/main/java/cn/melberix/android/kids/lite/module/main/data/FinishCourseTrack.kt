/*
 * Declares a BaseTrack subtype that adds no members of its own.
 */
package cn.melberix.android.kids.lite.module.main.data

class FinishCourseTrack : BaseTrack()
