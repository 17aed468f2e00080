/*
 * Builds a client in which AuthInterceptor sits before a lambda interceptor that answers every
 * request with a 401 HTML page without proceeding, so no connection is made. It checks that the
 * caller gets that status and body unchanged.
 */
package cn.melberix.android.kids.lite.api.interceptor

import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AuthInterceptor on the 401 answers it reads; the answer is given by the next interceptor, not a server. */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    @Test
    fun a401ErrorPageIsHandedOnAsIs() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        // Application interceptors run in the order added, so AuthInterceptor receives the
        // lambda's 401 as the chain's answer.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor()).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .body(ResponseBody.create(MediaType.get("text/html"), "<html><body>401 Unauthorized</body></html>")).build()
        }.build()
        // `use` closes the response after the body is read.
        client.newCall(Request.Builder().url("http://127.0.0.1:18080/app/user").build()).execute().use {
            assertEquals(401, it.code())
            assertEquals("<html><body>401 Unauthorized</body></html>", it.body()!!.string())
        }
    }
}
