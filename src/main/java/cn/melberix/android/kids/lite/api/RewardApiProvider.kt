/*
 * Creates one RewardApi through HttpManager on first access; @JvmStatic lets Java call
 * getService().
 */
package cn.melberix.android.kids.lite.api

object RewardApiProvider {
    private val service: RewardApi =
        HttpManager.getInstance().getService(RewardApi::class.java)

    @JvmStatic
    fun getService(): RewardApi = service
}
