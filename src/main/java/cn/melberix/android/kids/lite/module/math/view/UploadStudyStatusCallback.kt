/*
 * Logs the result of the attendance upload sent from the course link screen at debug level,
 * success data or failure message, without changing any UI.
 */
package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver

class UploadStudyStatusCallback : HttpResponseObserver<String>() {

    override fun onSuccess(data: String?) {
        LogHelper.debug("MathCourseLinkActivity", "uploadStudyStatus onSuccess: $data")
    }

    override fun onFailure(code: Int, msg: String) {
        LogHelper.debug("MathCourseLinkActivity", "uploadStudyStatus onFailure: $msg")
    }
}
