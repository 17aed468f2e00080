/*
 * Declares suspend Retrofit endpoints to list a user's activated strategies, confirm a strategy
 * and fetch a config. Each returns the parsed body directly, and HTTP errors arrive as thrown
 * exceptions.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.module.spirit.ActivatedStrategy
import cn.melberix.android.kids.lite.module.spirit.ConfirmReq
import cn.melberix.android.kids.lite.module.spirit.SpiritConfig

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface SpiritApi {
    @GET("/ai-genie/strategy/user/list")
    suspend fun getActivatedStrategies(): MutableList<ActivatedStrategy>

    @PUT("/ai-genie/strategy/confirm")
    suspend fun confirmStrategy(@Body confirmReq: ConfirmReq)

    @GET("/ai-genie/config")
    suspend fun getSpiritConfig(): SpiritConfig
}
