/*
 * Offers a prepare hook that takes a Context; its body is empty.
 */
package cn.melberix.android.kids.lite.utils;

import android.content.Context;

public class CacheHelper {

  public static void prepare(Context context) {
  }


}
