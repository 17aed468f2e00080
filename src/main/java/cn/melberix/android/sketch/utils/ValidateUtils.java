/*
 * Measures text width by counting each char in U+4E00–U+9FA5 as 1 and any other char as 0.5, and
 * checks strings against regular expressions that must match the whole input.
 */
package cn.melberix.android.sketch.utils;

import java.util.regex.Pattern;

public class ValidateUtils {

    public static double getStringLength(String num) {
        double weight = 0;
        for (int i = 0; i < num.length(); i++) {
            // Works per UTF-16 char, so a surrogate pair counts as two halves; for example, "ab"
            // gives 1.0.
            weight += isChinese(num.substring(i, i + 1)) ? 1 : .5;
        }
        return weight;
    }

    public static boolean isChinese(String c) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        return p.matcher(c).matches();
    }

    public static boolean isMatchers(String str, String pattern) {
        return Pattern.compile(pattern).matcher(str).matches();
    }

    public static boolean isName(String str) {
        // The first char must be an ideograph, letter or digit; later chars may also be space,
        // underscore or hyphen, and an empty string fails.
        return isMatchers(str, "[\\u4e00-\\u9fa5a-zA-Z0-9][\\u4e00-\\u9fa5a-zA-Z0-9 _-]*");
    }

}
