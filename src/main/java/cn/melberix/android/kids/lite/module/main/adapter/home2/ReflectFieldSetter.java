/*
 * Writes an int into a named field of an object by reflection; failures are logged, not thrown.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectFieldSetter {
    public static void setField(String filedName, Object object, int changeValue) {
        try {
            // Looks only at fields declared by the runtime class, not inherited ones.
            Field declaredField = object.getClass().getDeclaredField(filedName);
            declaredField.setAccessible(true);
            declaredField.set(object,changeValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dot", "setFieldValueByFieldName: "+e.getMessage() );
        }
    }
}
