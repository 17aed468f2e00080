package cn.melberix.android.sketch.album;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Implementations tell views apart by id. fragment is the screen whose view was clicked.
 */
public interface OnSketchClick {

    /**
     * @param view 被点击的view
     * @param fragment 发生点击的碎片
     */
    void onClick(View view, Fragment fragment);

}
