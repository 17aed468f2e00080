/*
 * Places a guide tip relative to its target as RelativeGuide does, but first overrides the
 * margins: the bottom margin becomes the dp_3 dimension and the right margin becomes zero.
 */
package cn.melberix.android.kids.lite.module.math.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.RelativeGuide;

import cn.melberix.android.kids.lite.common.util.AppContextHolder;

import im.zego.videocapture.R;

/**
 * 调整边距的新手引导框
 */
public class GuideTipOffsetModel extends RelativeGuide {
    public GuideTipOffsetModel(int layout, int gravity) {
        super(layout, gravity);
    }

    @Override
    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup viewGroup, View view) {
        Resources resources = AppContextHolder.getAppContext().getResources();
        marginInfo.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_3);
        marginInfo.rightMargin = 0;
        // The margins are overwritten before the superclass method runs with the same arguments.
        super.offsetMargin(marginInfo, viewGroup, view);
    }
}
