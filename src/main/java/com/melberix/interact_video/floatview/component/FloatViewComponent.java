package com.melberix.interact_video.floatview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.melberix.interact_video.floatview.bean.FloatViewInfo;

/**
 * One view of an interaction overlay: where it sits over the video (its info) and how it is made.
 */
public interface FloatViewComponent {
    FloatViewInfo getFloatViewInfo();

    View createView(LayoutInflater inflater);
}
