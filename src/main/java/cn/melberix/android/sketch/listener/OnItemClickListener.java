package cn.melberix.android.sketch.listener;

import android.view.View;

/**
 * A list item was tapped: its view and adapter position.
 */
public interface OnItemClickListener {
    void onClick(View view, int position);
}
