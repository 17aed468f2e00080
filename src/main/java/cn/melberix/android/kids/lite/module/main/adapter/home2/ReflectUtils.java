/*
 * Sets an int field on an object by name through reflection, and logs any failure instead of
 * throwing it.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static void setFieldValue(String fieldName, Object realContent, int posx) {
        try {
            Field itemPosition =
                    realContent.getClass().getDeclaredField(fieldName);
            itemPosition.setAccessible(true);
            itemPosition.set(realContent, posx);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dot", "setFieldValueByFieldName: " + e.getMessage());
        }
    }
}
