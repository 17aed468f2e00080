/*
 * Persists two string-to-string maps in preferences, each under its own key. Each put loads the
 * whole map, adds or overwrites one entry, and writes the map back. The getters return an empty
 * map when nothing is stored, never null.
 */
package cn.melberix.android.kids.lite.module.art.data;

import cn.melberix.android.kids.lite.common.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片创作数据处理
 *
 */

public class ArtInfoStore {
    private static final String ART_URL_INFO = "art_url_info";
    private static final String ART_QIINIU_INFO = "art_qiniu_info";

    /**
     * Replaces the whole stored URL map with the given one.
     */
    public static void saveUrlInfo(Map<String, String> map) {
        PreferenceUtils.putObject(ART_URL_INFO, map);
    }

    public static void putUrlInfo(String key, String value) {
        Map<String, String> map = (HashMap<String, String>) PreferenceUtils.getObject(ART_URL_INFO);
        if (map == null) {
            map = new HashMap<>();
        }
        // An existing key is overwritten; the full map is rewritten for every single entry.
        map.put(key, value);
        PreferenceUtils.putObject(ART_URL_INFO, map);
    }


    public static Map<String, String> getUrlInfo() {
        Map<String, String> map = (HashMap<String, String>) PreferenceUtils.getObject(ART_URL_INFO);
        if (map == null) {
            map = new HashMap<>();
        }
        // An empty map is returned when nothing is stored; this call writes nothing back.
        return map;
    }

    /**
     * Same read-modify-write as putUrlInfo, but on the second preference key.
     */
    public static void putQiniuInfo(String key, String value) {
        Map<String, String> map = (HashMap<String, String>) PreferenceUtils.getObject(ART_QIINIU_INFO);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
        PreferenceUtils.putObject(ART_QIINIU_INFO, map);
    }

    public static Map<String, String> getQiniuInfo() {
        Map<String, String> map = (HashMap<String, String>) PreferenceUtils.getObject(ART_QIINIU_INFO);
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
}
