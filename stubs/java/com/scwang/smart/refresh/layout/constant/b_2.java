// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smart.refresh, see api/RefreshLayout.java) under the
// letter names an obfuscated build gave it, as the app's headers use it: a = Translate (moves with the content).
package com.scwang.smart.refresh.layout.constant;

public class b_2 {
    public static final b_2 a = new b_2();
}
