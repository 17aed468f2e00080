/*
 * Creates one CourseApi through HttpManager on first access; @JvmStatic lets Java call
 * getService().
 */
package cn.melberix.android.kids.lite.api

object CourseApiProvider {
    private val service: CourseApi =
        HttpManager.getInstance().getService(CourseApi::class.java)

    @JvmStatic
    fun getService(): CourseApi = service
}
