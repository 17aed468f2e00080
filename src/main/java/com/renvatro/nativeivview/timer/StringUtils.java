/*
 * Null and zero-length text both count as empty.
 */
package com.renvatro.nativeivview.timer;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
