// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the guide's options. A guide with a label is shown
// once per label (kept in the "NewbieGuide" preferences) unless alwaysShow. The app's code calls some members by
// the letters of an obfuscated build: d = setLabel, b = alwaysShow, a = addGuidePage, g = show.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label;
    boolean alwaysShow;
    final List<GuidePage> guidePages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder d(String label) {
        return setLabel(label);
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder b(boolean alwaysShow) {
        return alwaysShow(alwaysShow);
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Builder a(GuidePage page) {
        return addGuidePage(page);
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        onGuideChangedListener = listener;
        return this;
    }

    public Controller show() {
        b_2 controller = new b_2(this);
        controller.show();
        return controller;
    }

    public Controller g() {
        return show();
    }
}
