/*
 * Builds a question page URL with the question id in the path and course_id and user_id as query
 * values. The user id is read on every call, so the URL reflects whichever account is active.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

object QuestionUrls {
    fun buildQuestionUrl(questionId: Long, courseId: Long): String {
        return "https://kids.platform.example/question/" +
                questionId +
                "?course_id=" +
                courseId +
                "&user_id=" +
                MelbeRixAccountHelper.getUserId()
    }
}
