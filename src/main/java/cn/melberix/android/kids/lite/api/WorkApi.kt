/*
 * Retrofit service for saving and fetching works: free-creation works, course works and cloud work
 * records. Most endpoints come in pairs on the same path: a suspend function for coroutine callers
 * and an RxJava Completable or Single for Rx callers. Both functions in a pair send the same body
 * or query parameters.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.FreeWork
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WorkApi {
    /**
     * 保存自由创作作品
     */
    @POST("/app/free/creation/work/save")
    suspend fun saveFreeWork(@Body body: FreeWork)

    /**
     * Same endpoint as saveFreeWork, but exposed as a Completable that sends the request when
     * subscribed.
     */
    @POST("/app/free/creation/work/save")
    fun saveFreeWorkCompletable(@Body body: FreeWork): Completable

    /**
     * 获取课程作品
     * @param courseId 课程 ID
     */
    @GET("/app/course/work")
    suspend fun getCourseWork(
            @Query("courseId") courseId: Long,
            @Query("stepId") stepId: String? = null,
            @Query("workId") workId: Long,
            @Query("linkId") linkId: Long? = null,
            @Query("courseDefaultBcmUrl") courseDefaultBcmUrl: String? = null,
    ): CourseWork

    /**
     * Unlike getCourseWork, the nullable parameters have no defaults, so callers pass null
     * explicitly; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/app/course/work")
    fun getCourseWorkSingle(
            @Query("courseId") courseId: Long,
            @Query("stepId") stepId: String?,
            @Query("workId") workId: Long,
            @Query("linkId") linkId: Long?,
            @Query("courseDefaultBcmUrl") courseDefaultBcmUrl: String?,
    ): Single<CourseWork>

    @POST("/app/course/work/save")
    suspend fun saveCourseWork(@Body body: CourseWork)

    /**
     * Rx counterpart of saveCourseWork on the same save path.
     */
    @POST("/app/course/work/save")
    fun saveCourseWorkCompletable(@Body body: CourseWork): Completable

    /**
     * 保存作品记录到云端
     */
    @POST("/app/works/records/cloud/save")
    fun saveCloudWorkCompletable(@Body body: CourseWork): Completable
}
