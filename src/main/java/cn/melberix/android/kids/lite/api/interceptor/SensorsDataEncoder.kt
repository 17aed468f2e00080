/*
 * Builds the SENSORS-DATA header value. The value is a JSON map with the analytics anonymous id,
 * when present, and a fixed ext_data product name. The JSON is serialized with the shared Gson
 * instance, then Base64-encoded from its UTF-8 bytes.
 */
package cn.melberix.android.kids.lite.api.interceptor

import android.text.TextUtils
import android.util.Base64
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import im.zego.videocapture.util.CoopGsonUtil
import java.util.LinkedHashMap

/**
 * base64编码，字符串按UTF-8转为字节
 *
 * @param str 需要编码的字符串
 * @return 编码后的字符串
 */
fun encodeBase64(str: String): String {
    try {
        val encode = str.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the output on one line, since a header value cannot contain line breaks.
        return Base64.encodeToString(encode, Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only when encoding throws; the header is then sent empty.
    return ""
}

fun buildSensorsHeader(): String {
    val gson = CoopGsonUtil.getInstance()
    // LinkedHashMap keeps insertion order, so anonymousId comes before ext_data in the JSON.
    val sensorsMap = LinkedHashMap<String?, Any?>()
    val anonymousId = SensorsDataAPI.sharedInstance().anonymousId
    if (!TextUtils.isEmpty(anonymousId)) {
        sensorsMap["anonymousId"] = anonymousId
    }
    val extDataMap = mapOf("product_name" to "小火箭幼儿编程App")
    sensorsMap["ext_data"] = extDataMap
    val json = gson.toJson(sensorsMap)
    return encodeBase64(json)
}
