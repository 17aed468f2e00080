// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh, see api/RefreshLayout.java): how a header or footer
// moves with the pull. Translate: it moves along with the content.
package com.scwang.smart.refresh.layout.constant;

public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle();
}
