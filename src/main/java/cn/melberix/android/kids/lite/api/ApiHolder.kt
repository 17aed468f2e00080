/*
 * Holds a single CourseApi created through HttpManager and returns it from getApi.
 */
package cn.melberix.android.kids.lite.api

private val mUserBackendApi = HttpManager.getInstance().create(CourseApi::class.java)

fun getApi(): CourseApi = mUserBackendApi
