/*
 * Sends one study report request through the main API service. Any Exception is caught and
 * discarded, so callers get no result and no error.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq

class SubmitStudyReport(val req: StudyReportReq) {
    suspend fun submit() {
       try {
           MainApiProvider.getService().reportStudyClick(req)
       }catch (e:Exception){}
    }
}
