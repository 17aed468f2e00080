// Stand-in for NewbieGuide (com.app.hubert.guide, not served): RelativeGuide under the letter names an obfuscated
// build gave it, as the app's code extends it: c = offsetMargin, a = MarginInfo with a/b/c/d = left/top/right/
// bottom margin.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

public class d_2 extends RelativeGuide {
    public static class a {
        public int a;
        public int b;
        public int c;
        public int d;
    }

    public d_2(int layout, int gravity) {
        super(layout, gravity);
    }

    protected void c(a config, ViewGroup contentView, View anchorView) {
    }

    @Override
    protected final void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
        a config = new a();
        config.a = marginInfo.leftMargin;
        config.b = marginInfo.topMargin;
        config.c = marginInfo.rightMargin;
        config.d = marginInfo.bottomMargin;
        c(config, viewGroup, view);
        marginInfo.leftMargin = config.a;
        marginInfo.topMargin = config.b;
        marginInfo.rightMargin = config.c;
        marginInfo.bottomMargin = config.d;
    }
}
