package cn.melberix.android.kids.lite.clicklistener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds a fixed list position to a view click. The position is captured at construction, so it
 * does not follow later changes to the list.
 */
public final class PositionClickListener implements View.OnClickListener {

    final OnPositionClickListener callback;
    final int position;

    public PositionClickListener(OnPositionClickListener callback, int position) {
        super();
        this.callback = callback;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback runs before tracking, so an exception from it skips the analytics call. A
        // null callback fails here.
        this.callback.onItemClick(this.position, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnPositionClickListener {
        void onItemClick(int position, View v);
    }
}
