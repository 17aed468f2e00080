/*
 * Declares the coin, shop-points and link-award endpoints, all suspend, obtained through
 * RewardApiProvider. Each returns the parsed body and throws on a non-2xx status. getLinkAwards
 * has no leading slash, so its path resolves under the base URL's path.
 */
package cn.melberix.android.kids.lite.api

import cn.melberix.android.kids.lite.module.course.model.CoinBalance
import cn.melberix.android.kids.lite.module.course.model.LinkAwards
import cn.melberix.android.kids.lite.module.course.model.ShopIntegral

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Coin / shop / link-awards endpoints
 */
interface RewardApi {
    @GET("/shop/integral")
    suspend fun getShopIntegral(): ShopIntegral

    @GET("/app/miao-coin/balance")
    suspend fun getCoinBalance(): CoinBalance

    @GET("app/award/link")
    suspend fun getLinkAwards(
        @Query("termId")   termId:   String,
        @Query("courseId") courseId: String
    ): LinkAwards
}
