/*
 * Declares the course and package endpoints for Retrofit, obtained through CourseApiProvider.
 * Every method is suspend, so callers must be inside a coroutine; each returns the parsed body and
 * throws when the status is not 2xx. Paths starting with "/" resolve from the host root, and paths
 * without it resolve relative to the base URL's path.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.module.course.model.CourseClickReq
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.model.CourseTable
import cn.melberix.android.kids.lite.module.course.model.CourseType
import cn.melberix.android.kids.lite.module.course.model.LockCoursePackage
import cn.melberix.android.kids.lite.module.course.model.NewCourseBean
import cn.melberix.android.kids.lite.module.course.model.NewCoursePackage
import cn.melberix.android.kids.lite.module.course.model.SaveGetEggRecordReq

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Course / package endpoints
 */
interface CourseApi {
    @GET("/app/packages/user")
    suspend fun getUserPackages(): List<NewCoursePackage>

    @GET("/app/packages/lock")
    suspend fun getLockPackages(@Query("contentType") contentType: Int): List<LockCoursePackage>

    @GET("/app/courses/content/types")
    suspend fun getContentTypes(): List<CourseType>

    /**
     * If lastTime or lastCourseId is null, Retrofit leaves it out of the URL, so a plain
     * courseList() call sends only contentType=1 and limit=20; Kotlin callers get these defaults,
     * and Java callers must pass all four.
     */
    @GET("/app/courses/v5")
    suspend fun courseList(
        @Query("contentType") contentType: Int = 1,
        @Query("lastTime") lastTime: Long? = null,
        @Query("limit") limit: Int = 20,
        @Query("lastCourseId") lastCourseId: Long? = null
    ): List<CourseItem>

    @GET("/app/courses/list/detail")
    suspend fun getCourseItem(
        @Query("courseId")  courseId:  Long,
        @Query("packageId") packageId: Long,
        @Query("termId")    termId:    Long
    ): CourseItem

    @GET("/app/courses/sale")
    suspend fun getSaleCourses(): List<NewCourseBean>

    @GET("/app/courses/source/wizard/v4")
    suspend fun getCourseTable(
        @Query("packageId") packageId: Long,
        @Query("termId")    termId:    Long
    ): CourseTable

    /**
     * Returns Unit, so the response body is not mapped to a model; a non-2xx status still throws.
     */
    @POST("/log/click")
    suspend fun logCourseClick(@Body req: CourseClickReq)

    /**
     * There is no leading slash here, so this path is appended to the base URL's own path. The
     * result is declared Any, so callers get whatever the converter produces rather than a fixed
     * model.
     */
    @POST("source/wizard/record/save/chapter/record")
    suspend fun saveEggChapterRecord(@Body req: SaveGetEggRecordReq): Any
}
