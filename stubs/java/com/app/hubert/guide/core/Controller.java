// Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows a guide's pages one after another in a layer
// over the activity's content and removes it; the listener hears when it shows and when it is removed.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.guidePages.isEmpty()) return;
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Here a guide without a label shows every time and is never counted, and a labelled guide
        // is shown only once. NewbieGuide's Builder.show throws when no label is set, and it takes
        // the number of showings from setShowCounts.
        if (!TextUtils.isEmpty(builder.label) && !builder.alwaysShow && prefs.getInt(builder.label, 0) >= 1) return;
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.post(() -> {
            showPage(0);
            if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
            if (!TextUtils.isEmpty(builder.label)) {
                prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
            }
        });
    }

    private void showPage(int position) {
        index = position;
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        current = new GuideLayout(builder.activity, builder.guidePages.get(position), this);
        current.setOnClickListener(v -> {
            if (builder.guidePages.get(index).isEverywhereCancelable()) showNextPage();
        });
        content.addView(current, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public void showNextPage() {
        if (current == null) return;
        removeCurrent();
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        removeCurrent();
        if (index < 0) return;
        index = -1;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
