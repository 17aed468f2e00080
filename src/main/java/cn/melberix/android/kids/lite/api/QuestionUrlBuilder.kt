/*
 * Builds the web address for one question, carrying the course id and the current user id as query
 * parameters.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

object QuestionUrlBuilder {
    fun getQuestionUrl(questionId: Long, courseId: Long): String {
        return "https://kids.example/question/$questionId?course_id=${courseId}&user_id=${MelbeRixAccountHelper.getUserId()}"
    }

}
