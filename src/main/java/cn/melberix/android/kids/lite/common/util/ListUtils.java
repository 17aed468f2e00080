/*
 * Treats a null list and a list of size zero alike as empty.
 */
package cn.melberix.android.kids.lite.common.util;

import java.util.List;

public class ListUtils {

    /**
     * 判断是否为空（空list，null）
     */
    public static boolean isListEmpty(List list1){
        boolean isNull;
        // Null is checked first, so size is never called on a null list.
        if(list1 == null || list1.size() == 0){
            isNull = true;
        } else {
            isNull = false;
        }
        return isNull;
    }
}
