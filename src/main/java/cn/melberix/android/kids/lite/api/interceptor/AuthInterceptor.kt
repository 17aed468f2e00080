/*
 * OkHttp interceptor that adds device, analytics and, when present, account-token headers to each
 * request, then checks 401 responses. If a 401 body parses as a JSON object whose error_code is
 * "deviceTooMany" and the sent request carried a token, it may start a logout. In that case it
 * closes the real response and returns a synthetic 401 with message "no_need_handle" and an empty
 * JSON object body. Any other response is returned unchanged.
 */
package cn.melberix.android.kids.lite.api.interceptor

import android.text.TextUtils
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.util.DeviceInformationUtil
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class AuthInterceptor : Interceptor {
    /**
     * Filled on the first intercept; if getDeviceHeader returns empty, the next request tries
     * again.
     */
    private var deviceHeader = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (TextUtils.isEmpty(deviceHeader)) {
            deviceHeader = DeviceInformationUtil.getDeviceHeader()
        }
        builder.addHeader("X-MelbeRix-Mobile-Requested", DeviceInformationUtil.getHeader())

        // The authorization header is added only when the stored token is non-empty.
        if (!TextUtils.isEmpty(MelbeRixAccount.getAccountToken())) {
            builder.addHeader("authorization", MelbeRixAccount.getAccountToken())
        }
        // Rebuilt on every request, so the current analytics anonymous id is sent.
        builder.addHeader("SENSORS-DATA", buildSensorsHeader())
        builder.addHeader("Device-Data", deviceHeader)
        val request = builder.build()
        val response = chain.proceed(request)
        if (response.code() == 401) {
            // 用 peekBody 读取，原响应的 body 仍可交给后续处理
            val source = if (response.body() == null) null else response.peekBody(Long.MAX_VALUE).string()
            if (!TextUtils.isEmpty(source)) {
                // A 401 body that is not a JSON object (an error page) passes through unchanged.
                val jsonObject = try { JSONObject(source!!) } catch (e: JSONException) { null }
                if ("deviceTooMany" == jsonObject?.optString("error_code")) {
                    // The token that was actually sent is compared with the current one, so a late
                    // 401 from an old session is told apart from one for the live session.
                    val requestToken = request.header("authorization")
                    val currentToken = MelbeRixAccount.getAccountToken()
                    if (!TextUtils.isEmpty(requestToken)) {
                        // Logout starts when the token is already gone and no logout is under way,
                        // or when the token is unchanged since the request. A newer token from a
                        // later login triggers nothing.
                        if ((currentToken == null && !MelbeRixAccountHelper.isLoggingOut()) || currentToken == requestToken) {
                            MelbeRixAccountHelper.startLogout(currentToken)
                        }
                        val other = JSONObject()
                        // The real response is closed because a replacement is returned in its
                        // place.
                        response.close()
                        return Response.Builder().request(chain.request())
                            .protocol(Protocol.HTTP_1_1).message("no_need_handle").code(401)
                            .body(ResponseBody.create(HttpManager.JSON_MEDIA_TYPE, other.toString())).build()
                    }
                }
            }
        }
        return response
    }
}
