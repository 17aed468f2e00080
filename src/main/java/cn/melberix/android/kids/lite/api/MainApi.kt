/*
 * Declares the Retrofit endpoints for home tabs, the user profile, tasks, course details, study
 * records, messages, delivery and orders, works and awards, with MainApiProvider supplying the
 * single instance. The methods mix return styles: suspend functions, RxJava Observable, Single and
 * Completable, and one Call. A method typed Observable<Response<T>> emits non-2xx replies as a
 * Response value, while a plain Observable<T> or Single<T> emits them as an error. Several
 * endpoints are declared twice with different return types so callers can pick either style.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.bean.CourseAwardStatusBean
import cn.melberix.android.kids.lite.bean.InteractNodeReportBean
import cn.melberix.android.kids.lite.bean.QuickListBeanItem
import cn.melberix.android.kids.lite.http.response.BaseEntity
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryInfoBean
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryRequestInfo
import cn.melberix.android.kids.lite.module.accountManager.data.Province
import cn.melberix.android.kids.lite.module.accountManager.data.PurchaseStatusBean
import cn.melberix.android.kids.lite.module.art.data.PicSubmitBean
import cn.melberix.android.kids.lite.module.course.model.AddCommonStaticsBean
import cn.melberix.android.kids.lite.module.course.model.BcmUrlBean
import cn.melberix.android.kids.lite.module.course.model.CheckWorkNameBean
import cn.melberix.android.kids.lite.module.course.model.CheckWorkNameResultBean
import cn.melberix.android.kids.lite.module.course.model.CoopCodeReponse
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.model.CourseRecordReq
import cn.melberix.android.kids.lite.module.course.model.CourseUploadBean
import cn.melberix.android.kids.lite.module.course.model.CourseWorkInfo
import cn.melberix.android.kids.lite.module.course.model.EggAndStudyStatusBean
import cn.melberix.android.kids.lite.module.course.model.FreeCreateInfo
import cn.melberix.android.kids.lite.module.course.model.FreeUploadBean
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.course.model.LinkUnlockStatus
import cn.melberix.android.kids.lite.module.course.model.ShareLinkResultBean
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq
import cn.melberix.android.kids.lite.module.course.model.VideoSignDetail
import cn.melberix.android.kids.lite.module.course.model.WorkIdBean
import cn.melberix.android.kids.lite.module.error.CommonErrorLog
import cn.melberix.android.kids.lite.module.ide.data.CompleteBean
import cn.melberix.android.kids.lite.module.ide.data.HomeworkBean
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.ide.data.StudyRecordBean
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean
import cn.melberix.android.kids.lite.module.main.data.ArtifactItemBean
import cn.melberix.android.kids.lite.module.main.data.ClassBehaviorBean
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import cn.melberix.android.kids.lite.module.main.data.FreeCourseRecord
import cn.melberix.android.kids.lite.module.main.data.FreeCourseRequest
import cn.melberix.android.kids.lite.module.main.data.FreeCourseResponse
import cn.melberix.android.kids.lite.module.main.data.HomeAdsBean
import cn.melberix.android.kids.lite.module.main.data.HomeItemBean
import cn.melberix.android.kids.lite.module.main.data.HomeTabBean
import cn.melberix.android.kids.lite.module.main.data.HomeVideoBean
import cn.melberix.android.kids.lite.module.main.data.OpenCourseBean
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import cn.melberix.android.kids.lite.module.main.data.TaskListBeanItem
import cn.melberix.android.kids.lite.module.main.data.TaskStatus
import cn.melberix.android.kids.lite.module.math.model.UploadAudioRecordBean
import cn.melberix.android.kids.lite.module.mengxin.model.MengXinWorksBean
import cn.melberix.android.kids.lite.module.mine.data.FeedBackBean
import cn.melberix.android.kids.lite.module.mine.data.MessageStateBean
import cn.melberix.android.kids.lite.module.mine.data.ReadRedPoint
import cn.melberix.android.kids.lite.module.mine.data.SettingConfig
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderDetail
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderInfo

import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Home / personal / common endpoints
 */
interface MainApi {
    /**
     * This path has no leading slash, so it is resolved under the base URL's path, while paths
     * such as "/tab/home" replace that path. The two differ only if the base URL carries a path
     * segment.
     */
    @GET("tab/home/quick/list")
    fun getQuickList(): Observable<List<QuickListBeanItem>>

    @GET("/tab/home")
    fun getHome(): Observable<HomeItemBean>

    /**
     * Returns the same HomeTabBean model as getHomeTab, but from the /tab/home/v2 route instead of
     * /tab/extend/v2.
     */
    @GET("/tab/home/v2")
    fun getHomeTabV2(): Observable<HomeTabBean>

    /**
     * When configId is null, Retrofit drops the query parameter entirely rather than sending an
     * empty value.
     */
    @GET("/tab/home/video")
    fun getHomeVideos(@Query("configId") configId: String?): Observable<List<HomeVideoBean>>

    @GET("/tab/extend/v2")
    fun getHomeTab(): Observable<HomeTabBean>

    /**
     * This is the coroutine twin of getPersonInfo and hits the same URL. It returns the body
     * directly and throws HttpException on a non-2xx status.
     */
    @GET("app/user/v5")
    suspend fun getPersonInfoSuspend(): PersonInfo

    @GET("app/user/v5")
    fun getPersonInfo(): Observable<PersonInfo>

    @FormUrlEncoded
    @PUT("/app/task/receive")
    suspend fun receiveTask(@Field("taskRecordId") taskRecordId: String)

    @GET("/app/task/list")
    suspend fun getTaskList(): List<TaskListBeanItem>

    /**
     * Non-2xx replies arrive through onNext, so callers must check isSuccessful(), and body() can
     * be null.
     */
    @GET("/app/task/red-point")
    fun getTaskRedPoint(): Observable<Response<TaskStatus>>

    @GET("/tab/extend")
    fun getArtifactItems(): Observable<ArtifactItemBean>

    @GET("app/packages/v6")
    fun getCoursePackages(): Observable<List<CoursePackageItem>>

    /**
     * The Completable only signals completion or error; any response body is discarded.
     */
    @POST(" /app/after-login")
    fun reportAfterLogin(): Completable

    @FormUrlEncoded
    @PUT("/tab/home/works/update")
    fun updateHomeWork(@Field("workShowId") workShowId: String): Observable<String>

    /**
     * This is a GET whose reply is ignored: the Completable completes on a 2xx status and errors
     * otherwise.
     */
    @GET("/tab/add/count")
    fun incrementTabCount(@Query("id") id: String): Completable

    /**
     * Same URL and parameters as getCourseDetail, but wrapped in Response, so HTTP failures reach
     * onNext instead of onError.
     */
    @GET("app/courses/detail/source/wizard/v4")
    fun getCourseDetailWizard(
        @Query("termId") termId: String,
        @Query("courseId") courseId: String,
        @Query("jumpType") jumpType: String
    ): Observable<Response<CourseDetail>>

    /**
     * Emits the parsed CourseDetail; a non-2xx status surfaces as an HttpException in onError.
     */
    @GET("app/courses/detail/source/wizard/v4")
    fun getCourseDetail(
        @Query("termId") termId: String,
        @Query("courseId") courseId: String,
        @Query("jumpType") jumpType: String
    ): Observable<CourseDetail>

    /**
     * The Single emits exactly one CourseOverall or one error. The id replaces {id} in the path,
     * and sign goes in the query.
     */
    @GET("app/courses/{id}/preview")
    fun getCoursePreview(
        @Path("id") id: String,
        @Query("sign") sign: String
    ): Single<CourseOverall>

    @GET("app/courses/{id}/overall")
    fun getCourseOverall(
        @Path("id") id: String,
        @Query("termId") termId: String,
        @Query("packageId") packageId: String
    ): Single<CourseOverall>


    /**
     * Posts to the v2 route. saveInteractiveVideoRecord and saveInteractiveVideoRecordWithResponse
     * send the same InteractiveVideoRecord body to the route without /v2.
     */
    @POST("/app/study/interactive-video/record/v2")
    fun saveInteractiveVideoRecordV2(@Body body: InteractiveVideoRecord): Completable

    @GET("app/courses/link/unlock/check")
    fun checkLinkUnlock(
        @Query("packageId") packageId: String,
        @Query("courseId") courseId: String,
        @Query("termId")   termId: String,
        @Query("linkId")   linkId: String
    ): Observable<LinkUnlockStatus>

    /**
     * Same request as saveLinkStepRecordWithResponse; use this one when only success or failure
     * matters.
     */
    @POST("app/study/link-step/record")
    fun saveLinkStepRecord(@Body body: CourseRecordReq): Completable

    /**
     * Keeps the Response, so callers can read the status code and body text.
     */
    @POST("app/study/link-step/record")
    fun saveLinkStepRecordWithResponse(@Body body: CourseRecordReq): Observable<Response<String>>

    @GET("app/courses/detail/video/work/v4")
    fun getVideoSignDetail(
        @Query("termId") termId: String,
        @Query("courseId") courseId: String,
        @Query("periodId") periodId: String
    ): Observable<Response<VideoSignDetail>>


    @POST("/app/study/interactive-video/record")
    fun saveInteractiveVideoRecord(@Body body: InteractiveVideoRecord): Completable

    @POST("/app/study/interactive-video/record")
    fun saveInteractiveVideoRecordWithResponse(@Body body: InteractiveVideoRecord): Observable<Response<String>>

    /**
     * The raw ResponseBody is not parsed; whoever consumes it must read and close it to release
     * the connection.
     */
    @POST("app/study/complete")
    fun completeStudy(@Body body: CompleteBean): Observable<Response<ResponseBody>>

    @POST("app/study/attendance")
    fun uploadAttendance(@Body body: UploadStatusBean): Observable<Response<String>>

    @GET("/app/courses/ids")
    fun getCourseIds(): Observable<Response<WorkIdBean>>

    @POST("app/user/achievement")
    fun uploadAchievement(@Body body: IDERecordBean): Observable<Response<ResponseBody>>

    /**
     * The query names are term_id and course_id, snake_case unlike the camelCase names elsewhere,
     * so they must stay as written for the request to match.
     */
    @GET("app/works/state")
    fun getHomeworkState(
        @Query("term_id") termId: Long,
        @Query("course_id") courseId: Long
    ): Observable<Response<HomeworkBean>>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @POST("app/study/course/statistic")
    fun saveStudyStatistic(@Body body: StudyRecordBean): Observable<Response<ResponseBody>>

    /* ---------- 常用 ---------- */

    @GET("/app/common/field")
    fun getCommonStatics(): Observable<Response<AddCommonStaticsBean>>

    @GET("/tab/second")
    fun getOpenCourses(@Query("groupId") groupId: String): Observable<OpenCourseBean>

    @GET("/banners/home/pop")
    fun getHomePopAds(): Observable<Response<HomeAdsBean>>

    @GET("banners/share")
    fun getShareBanner(): Observable<Response<String>>

    @GET("app/courses/{course_id}/bcm")
    fun getBcmUrl(@Path("course_id") courseId: Long): Observable<Response<BcmUrlBean>>

    /* ---------- 学习记录 ---------- */

    @POST("/app/study/report/click")
    suspend fun reportStudyClick(@Body body: StudyReportReq)

    /**
     * The reply is parsed straight into BaseEntity with no Response wrapper, so HTTP failures
     * arrive as errors.
     */
    @GET("app/courses/click/red/dot")
    fun clickCourseRedDot(
        @Query("courseId") courseId: Long,
        @Query("termId") termId: Long,
        @Query("type") type: Int
    ): Observable<BaseEntity>

    @GET("source/wizard/record/egg/course/status")
    fun getEggStudyStatus(): Observable<EggAndStudyStatusBean>

    /* ---------- 小工具 ---------- */

    @POST("/system/upload/log")
    @Headers("Content-Type: application/json")
    fun uploadLog(@Body body: String): Observable<Response<String>>

    @POST("/picture/submit")
    fun submitPictures(@Body body: List<PicSubmitBean>): Completable

    /* 独立 URL 的 Json GET */
    @GET
    fun getJson(@Url url: String): Observable<Response<JsonObject>>

    @GET("/config/init/v4")
    fun getSettingConfig(): Observable<Response<SettingConfig>>

    /* ---------- 消息 / 反馈 ---------- */

    @GET("/message/show/red/point")
    fun getRedPoint(): Observable<Response<ReadRedPoint>>

    @GET("/message/system")
    fun getSystemMessages(): Observable<Response<List<SystemMsg>>>

    @GET("/message/system/{id}")
    fun getSystemMessage(@Path("id") id: Long): Observable<Response<SystemMsg>>

    @POST("/system/upload/log/question")
    @Headers("Content-Type: application/json")
    fun uploadQuestionLog(@Body body: FeedBackBean): Observable<Response<String>>

    /**
     * The whole list is serialized as one body. The Completable ignores the reply and errors on a
     * non-2xx status.
     */
    @POST("/message/read")
    @Headers("Content-Type: application/json")
    fun markMessagesRead(@Body messages: List<MessageStateBean>): Completable

    /* ---------- 用户信息 ---------- */

    @GET("app/user/purchase-status")
    fun getPurchaseStatus(): Observable<Response<PurchaseStatusBean>>

    @GET("app/user/deliveryInfo")
    fun getDeliveryInfo(): Observable<Response<DeliveryInfoBean>>

    /**
     * Declared MutableList so callers can edit the returned provinces in place.
     */
    @GET("app/provinces/cities/district")
    fun getProvinces(): Observable<Response<MutableList<Province>>>

    @PUT("app/user/deliveryInfo")
    fun updateDeliveryInfo(@Body info: DeliveryRequestInfo): Observable<Response<String>>

    /**
     * page and limit go straight into the query string; how pages are numbered is left to the
     * server.
     */
    @GET("app/orders")
    fun getOrders(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<Response<OrderInfo>>

    @GET("app/orders/detail")
    fun getOrderDetail(@Query("purchasedPackageId") purchasedPackageId: Long): Observable<Response<OrderDetail>>

    /**
     * Kotlin callers get the default prefix and type when they omit them, while Java callers must
     * pass both.
     */
    @GET("/app/cdn/token/1")
    fun obtainUploadToken(
        @Query("prefix") prefix: String = "codemaokids",
        @Query("type") type: String = "png"
    ): Observable<Response<UploadToken>>

    /**
     * A full URL in the annotation overrides the base URL, so this request always goes to that
     * host.
     */
    @POST("https://collection.platform.example/report/sysinfo")
    fun reportSystemInfo(@Body body: CommonErrorLog): Observable<Response<Any>>

    /**
     * This POST carries termId and courseId only in the query string and has no request body.
     */
    @POST("app/courses/prepare")
    fun prepareCourse(
        @Query("termId") termId: String,
        @Query("courseId") courseId: String
    ): Completable

    @POST("/app/courses/behaviour")
    fun reportClassBehaviour(@Body body: ClassBehaviorBean): Completable

    /* ========== 小工具 / 其余 ========== */

    @POST("/app/text/check")
    fun checkWorkName(@Body body: CheckWorkNameBean): Observable<Response<CheckWorkNameResultBean>>

    @POST("/app/works/records/meng-xin")
    fun saveMengXinWorks(@Body body: MengXinWorksBean): Observable<Response<BaseEntity>>

    @GET("/app/course/work/page")
    fun getCourseWorks(
        @Query("page") page: Long,
        @Query("limit") limit: Long
    ): Observable<Response<CourseWorkInfo>>

    @GET("/app/works/share/link")
    fun getShareLink(
        @Query("workId") workId: Long,
        @Query("workSourceType") workSourceType: Int
    ): Observable<Response<ShareLinkResultBean>>

    /**
     * workId is substituted into the path, and the Completable completes on a 2xx status.
     */
    @DELETE("/app/free/creation/work/delete/{workId}")
    fun deleteFreeWork(@Path("workId") workId: Long): Completable

    @POST("/app/free/creation/work/save")
    fun saveFreeWork(@Body body: FreeUploadBean): Completable

    /**
     * Same paging query as getCourseWorks, with page and limit sent as Long values.
     */
    @GET("/app/free/creation/work/page")
    fun getFreeCreateWorks(
        @Query("page") page: Long,
        @Query("limit") limit: Long
    ): Observable<Response<FreeCreateInfo>>

    @POST("/app/study/interactive-video/audio/save")
    fun saveInteractiveAudio(@Body body: UploadAudioRecordBean): Observable<Response<BaseEntity>>

    /**
     * The String body is handed to the converter as is; unlike uploadLog, no Content-Type header
     * is forced.
     */
    @POST("/log/user/answer")
    fun uploadUserAnswer(@Body body: String): Observable<Response<ResponseBody>>

    @POST("tiger/work/kids")
    fun submitFreeCourse(@Body body: FreeCourseRequest): Observable<Response<FreeCourseResponse>>

    @POST("app/courses/free/courses/sync/v4")
    fun syncFreeCourseRecords(@Body body: List<FreeCourseRecord>): Observable<Response<ResponseBody>>

    @POST("/app/course/work/save")
    fun saveCourseWork(@Body body: CourseUploadBean): Completable

    /**
     * Retrofit sends each parameter through toString(), so isTimeOut appears as "true" or "false"
     * and the request carries no body.
     */
    @POST("/app/award/interactive-node/complete")
    fun completeInteractiveNode(
        @Query("termId") termId: Long,
        @Query("courseId") courseId: Long,
        @Query("interactiveId") interactiveId: String,
        @Query("answerTimes") answerTimes: Int,
        @Query("isTimeOut") isTimeOut: Boolean
    ): Observable<Response<List<InteractNodeReportBean>>>

    /**
     * Reads the award state for one term and course pair.
     */
    @GET("/app/award/interactive-node/complete/status")
    fun getInteractiveNodeStatus(
        @Query("termId") termId: Long,
        @Query("courseId") courseId: Long
    ): Observable<Response<CourseAwardStatusBean>>

    /**
     * The co-op service has its own host, not the base URL: url is that host's address (the
     * coop_coll_url setting) plus "coll/kids/code/check-permission". coll_code is sent as a
     * decimal integer.
     */
    @GET
    fun checkCoopPermission(@Url url: String, @Query("coll_code") collCode: Int): Observable<Response<CoopCodeReponse>>
}
