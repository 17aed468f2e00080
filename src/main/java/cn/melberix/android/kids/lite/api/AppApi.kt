/*
 * Declares Retrofit endpoints for splash banners, lesson fields, purchase status and a report.
 * Each returns an RxJava Observable of a Retrofit Response, so callers read the HTTP status
 * alongside the parsed body.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.module.main.data.LessonOpenBean
import cn.melberix.android.kids.lite.module.main.data.LessonStateBean
import cn.melberix.android.kids.lite.module.splash.AsoReportBean
import cn.melberix.android.kids.lite.module.splash.SplashItemBean

import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface AppApi {
    @GET("/banners/open/advert")
    fun getSplashBanners(): Observable<Response<List<SplashItemBean>>>


    @GET("/app/common/field")
    fun getLessonOpenField(): Observable<Response<LessonOpenBean>>

    @GET("/app/user/purchase-status/v2")
    fun getPurchaseStatus(): Observable<Response<LessonStateBean>>

    /**
     * The caller passes the full target address on each call instead of a fixed path.
     */
    @POST
    fun reportAso(@Url url: String, @Body asoReportBean: AsoReportBean): Observable<Response<JsonObject>>
}
