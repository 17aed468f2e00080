/*
 * Declares Retrofit suspend endpoints that read the achievement flag and list, and post a receive
 * request that returns ReceiveResp.
 */
package cn.melberix.android.kids.lite.module.achievement

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AchievementApi {
    @GET("/app/achievement/flag")
    suspend fun getFlag(): FlagResp

    @POST("/app/achievement/receive")
    suspend fun receiveReward(@Body request: ReceiveReq): ReceiveResp

    @GET("/app/achievement/list")
    suspend fun getAchievementList(): Achievements
}
