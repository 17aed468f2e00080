/*
 * Stores strings, booleans and Java-serialized objects in one private SharedPreferences file named
 * octopus, reached through the application held by KidsApplicationLike. Every write commits
 * synchronously, so the change is on disk when the call returns. putObject serializes an object,
 * encodes it as Base64 and stores it as a string under the key; getObject decodes that string and
 * reads the object back.
 */
package cn.melberix.android.kids.lite.common.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.melberix.android.kids.lite.KidsApplicationLike;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreference 本地化数据封装
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app. Each call fetches the preferences again from
        // the application.
        return KidsApplicationLike.Companion.getApplication().getSharedPreferences("octopus",
                Activity.MODE_PRIVATE);
    }

    public static String getString3(String key, String def) {
        SharedPreferences sp = getPreferences();
        return sp.getString(key, def);
    }

    public static boolean getBoolean2(String key, boolean def) {
        SharedPreferences sp = getPreferences();
        return sp.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean bool) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, bool);
        // commit blocks until the write finishes and reports success, but the result is not used.
        edit.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putObject(String key, Object object) {
        String stringObject;
        try {
            // 序列化
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // The object must be Serializable; otherwise writeObject throws an IOException and an
            // empty string is stored under the key, which getObject reads back as null.
            stringObject = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
            stringObject = "";
        }

        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, stringObject);
        edit.commit();
    }

    public static Object getObject(String key) {
        Object object = null;
        try {
            // 反序列化
            byte[] base64Data = Base64.decode(getPreferences().getString(key, "").getBytes(),
                    Base64.DEFAULT);
            if (base64Data == null || base64Data.length <= 0) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
