/*
 * Sends asynchronous GET and POST requests through the shared OkHttp client from HttpManager and
 * hands the outcome to a string callback as a Gson-serialized ResultForH5Bean. Both request
 * methods enqueue a call. A transport failure goes to dispatchFailure, and a received response
 * goes to dispatchResponse. Successful 2xx bodies are parsed into generic Gson objects and wrapped
 * with true and an empty message. Error results carry false, an empty object and a message taken
 * from NetConfigStrings. The companion holds one Gson instance shared by all these steps.
 */
package cn.melberix.android.kids.lite.utils

import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.bean.ResultForH5Bean
import cn.melberix.android.kids.lite.http.net.NetConfigStrings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class H5RequestClient {

    /**
     * Maps a failure to an error result by exception type. Timeouts use serverAddress, and
     * cancellation and refused connections use fallbackAddress. Unknown hosts and any other
     * exception use socketAddress, including a JsonParseException passed on from dispatchResponse.
     * The data field is an empty JSON object.
     */
    private fun dispatchFailure(e: Exception, callback: (String) -> Unit) {
        val errorResultBean = when (e) {
            is SocketTimeoutException -> {
                ResultForH5Bean(false, emptyObject(), NetConfigStrings.serverAddress)
            }

            is CancellationException -> {
                ResultForH5Bean(false, emptyObject(), NetConfigStrings.fallbackAddress)
            }

            is ConnectException -> {
                ResultForH5Bean(false, emptyObject(), NetConfigStrings.fallbackAddress)
            }

            is UnknownHostException -> {
                ResultForH5Bean(false, emptyObject(), NetConfigStrings.socketAddress)
            }

            else -> {
                ResultForH5Bean(false, emptyObject(), NetConfigStrings.socketAddress)
            }
        }

        callback(toJsonString(errorResultBean))
    }

    /**
     * Branches on the HTTP status. A 2xx reports success with the parsed body, while 5xx and other
     * codes report failure with socketAddress plus the code in parentheses, so a 503 gives
     * socketAddress + "(503)". A 401 whose reason phrase is no_need_handle becomes an empty
     * success instead.
     */
    private fun dispatchResponse(response: Response, callback: (String) -> Unit) {
        val code = response.code()

        when (code) {
            in 200..299 -> {
                // string() consumes the body, so it can be read only once here.
                val body = response.body()?.string()
                if (body.isNullOrEmpty()) {
                    // An empty or missing body still counts as success, and the data becomes an
                    // object holding the status as a string, such as {"code":"204"} for a 204.
                    val resBeanCodeNull = getGson().fromJson("{\"code\":\"${response.code()}\"}", Any::class.java)
                    val resultBeanCodeNull = ResultForH5Bean(true, resBeanCodeNull, "")
                    callback(toJsonString(resultBeanCodeNull))
                    return
                }
                val resBean = try {
                    // Parsing into Any yields generic maps, lists or primitives, so any valid JSON
                    // shape is accepted without a fixed schema.
                    getGson().fromJson(body, Any::class.java)
                } catch (e: JsonParseException) {
                    // Malformed JSON falls into dispatchFailure's else branch and is reported with
                    // socketAddress.
                    dispatchFailure(e, callback)
                    return
                }
                val resultBean = ResultForH5Bean(true, resBean, "")
                callback(toJsonString(resultBean))
            }

            in 500..599 -> {
                // These branches do not read the body, so the response is closed explicitly to
                // release the connection.
                response.close()
                val resultBean = ResultForH5Bean(
                    false,
                    emptyObject(),
                    NetConfigStrings.socketAddress + "($code)"
                )
                callback(toJsonString(resultBean))
            }

            else -> {
                response.close()
                if (code == 401 && "no_need_handle" == response.message()) {
                    callback(
                        toJsonString(
                            ResultForH5Bean(
                                true,
                                emptyObject(),
                                ""
                            )
                        )
                    )
                } else {
                    val resultBean = ResultForH5Bean(
                        false,
                        emptyObject(),
                        NetConfigStrings.socketAddress + "($code)"
                    )
                    callback(toJsonString(resultBean))
                }
            }
        }

    }

    /**
     * OkHttp runs enqueue callbacks on its own dispatcher threads, so action is not invoked on the
     * caller's thread.
     */
    fun get(url: String, action: (String) -> Unit) {
        val request = Request.Builder().url(url).build()
        HttpManager.getInstance().okHttpClient.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dispatchFailure(e, action)
                }

                override fun onResponse(call: Call, response: Response) {
                    dispatchResponse(response, action)
                }
            })
    }

    fun post(body: String?, url: String, action: (String) -> Unit) {
        val builder = Request.Builder().url(url)
        // With a null body no post() is set, and the request goes out as a GET.
        body?.let {
            val medicType = HttpManager.JSON_MEDIA_TYPE
            val requestBody = RequestBody.create(medicType, body)
            builder.post(requestBody)
        }
        val request = builder.build()
        HttpManager.getInstance().okHttpClient.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dispatchFailure(e, action)
                }

                override fun onResponse(call: Call, response: Response) {
                    dispatchResponse(response, action)
                }
            })
    }

    companion object {
        /**
         * One Gson instance serves parsing and serialization for every request made by this class.
         */
        private var gson: Gson = Gson()

        fun getGson(): Gson = gson

        fun toJsonString(any: Any): String {
            return getGson().toJson(any)
        }

        /**
         * Builds a fresh empty map on each call, so error results serialize their data as {}.
         */
        fun emptyObject(): Any {
            return getGson().fromJson("{}", Any::class.java)
        }
    }
}
