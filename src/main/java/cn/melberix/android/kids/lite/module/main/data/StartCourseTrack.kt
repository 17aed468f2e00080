/*
 * Subclasses BaseTrack without adding any members, so it differs only by type.
 */
package cn.melberix.android.kids.lite.module.main.data

class StartCourseTrack : BaseTrack()
