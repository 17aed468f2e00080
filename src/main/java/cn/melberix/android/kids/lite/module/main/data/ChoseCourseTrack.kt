/*
 * Adds nothing to BaseTrack; it inherits its fields and setBaseTrackData unchanged.
 */
package cn.melberix.android.kids.lite.module.main.data

class ChoseCourseTrack:BaseTrack() {
}
