/*
 * Creates one MainApi through HttpManager on first access, and getService returns it.
 */
package cn.melberix.android.kids.lite.api

object MainApiProvider {
    private val service: MainApi =
        HttpManager.getInstance().getService(MainApi::class.java)

    @JvmStatic
    fun getService(): MainApi = service }
