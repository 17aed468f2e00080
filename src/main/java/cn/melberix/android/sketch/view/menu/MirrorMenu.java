/*
 * A row of three flip buttons that is shown only while the bound canvas's current paint has mode
 * 7, the mode in which ColorMenu hides itself. Each button sends a 翻转类型 report and then calls
 * SketchControll.flip with its own angle and flags. bindSkectroller must run before any click.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MirrorMenu extends LinearLayout implements ChangePaintListener, View.OnClickListener {

    private SketchControll sketchControll;

    public MirrorMenu(Context context) {
        this(context, null);
    }

    public MirrorMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_mirror_menu, this);
        findViewById(R.id.iv_mirror_hor).setOnClickListener(this);
        findViewById(R.id.iv_mirror_rotate).setOnClickListener(this);
        findViewById(R.id.iv_mirror_ver).setOnClickListener(this);

    }

    /**
     * Until this runs, clicks dereference a null controller.
     */
    public void bindSkectroller(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
        this.sketchControll.addChangePaintListener(this);
    }

    @Override
    public void changePaint(IPaint iPaint) {
        // A null paint hides the menu, as any mode other than 7 does.
        if (iPaint != null && iPaint.getMode() == 7) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeated taps are tracked for analytics but do nothing else.
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_mirror_ver) {
            //上下镜像
            clickMirrorVer(v);
        } else if (id == R.id.iv_mirror_rotate) {
            //旋转
            clickMirrorRotate(v);
        } else if (id == R.id.iv_mirror_hor) {
            //左右
            clickMirrorHor(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Left-right flip: angle 0 with the first boolean set.
     */
    public void clickMirrorHor(View view) {
        sketchControll.sendReport("翻转类型","左右");
        sketchControll.flip(0, true, false, true);
    }

    /**
     * Clockwise rotation: angle 90 with neither of the first two booleans set.
     */
    public void clickMirrorRotate(View view) {
        sketchControll.sendReport("翻转类型","顺时针");
        sketchControll.flip(90, false, false, true);
    }

    /**
     * Top-bottom flip: angle 0 with the second boolean set.
     */
    public void clickMirrorVer(View view) {
        sketchControll.sendReport("翻转类型","上下");
        sketchControll.flip(0, false, true, true);
    }
}
