/*
 * Reloads the course table when events about study progress arrive, and skips repeats of the event
 * just handled. All four handlers run on the main thread and share courseId and eventType. Each
 * one compares the incoming course and its own fixed kind number (1 to 4) with that stored pair.
 * When either differs, it records the new pair and calls obtainCourseTable with the inherited
 * packageId and termId. The commit handler also checks isUnReview before it reloads.
 */
package cn.melberix.android.kids.lite.module.course.viewmodel

import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.InteractVideoLastEvent
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.ide.data.UploadVideoSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurriculumVM : NewCourseViewModel() {
    override fun isEventBusEnabled() = true

    // Last handled course and event kind, so repeated events do not reload the table
    private var courseId: Long = 0
    private var eventType: Int = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurStudyFinishedEvent(event: StudyFinishedEvent?) {
        if (event == null) return
        // Suppose StudyFinishedEvent arrives twice for course 7: the second one finds courseId 7
        // and eventType 1 and does nothing. A CommitBcmSuccessEvent for course 7 would then
        // reload, because its kind is 2.
        if (courseId != event.courseId || eventType != 1) {
            courseId = event.courseId
            eventType = 1
            obtainCourseTable(packageId, termId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurCommitBcmSuccessEvent(event: CommitBcmSuccessEvent?) {
        if (event == null) return
        if (courseId != event.courseId || eventType != 2) {
            courseId = event.courseId
            eventType = 2
            // The pair is recorded even when isUnReview is true and no reload happens. So a
            // repeated commit event for the same course will not reload either.
            if (!event.isUnReview) {
                obtainCourseTable(packageId, termId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurUploadVideoSuccessEvent(event: UploadVideoSuccessEvent?) {
        if (event == null) return
        if (courseId != event.courseId || eventType != 3) {
            courseId = event.courseId
            eventType = 3
            obtainCourseTable(packageId, termId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractVideoSuccessEvent(event: InteractVideoLastEvent?) {
        if (event == null) return
        if (courseId != event.courseId || eventType != 4) {
            courseId = event.courseId
            eventType = 4
            obtainCourseTable(packageId, termId)
        }
    }
}
