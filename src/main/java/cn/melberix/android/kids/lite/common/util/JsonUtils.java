/*
 * Converts between JSON and objects with a new Gson on each call and catches any Exception.
 * fromJson returns null on failure; toJson2 returns null for null input and an empty string on
 * failure.
 */
package cn.melberix.android.kids.lite.common.util;

import com.google.gson.Gson;

/**
 * json转换类
 */
public class JsonUtils {

    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(gsonString, cls);
        } catch (Exception e) {
        }
        return t;
    }

    public static String toJson2(Object o) {
        if (o == null) {
            return null;
        }
        String jsonString = "";
        try {
            Gson gson = new Gson();
            jsonString = gson.toJson(o);
        } catch (Exception e) {

        }
        return jsonString;
    }

}
