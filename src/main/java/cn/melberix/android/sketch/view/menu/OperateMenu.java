/*
 * Builds the floating column of canvas controls (brush-width slider, text-background toggle, undo,
 * redo, background toggle and layer up/down) and keeps it in step with a SketchControll. Nothing
 * works until bindSkectroller supplies the controller. That call registers this view for paint,
 * scale, translate and undo/redo callbacks, adds an inline watcher for mode and selection changes,
 * and then fixes the starting horizontal offset. Paint changes decide which controls show,
 * selection changes decide the text and layer buttons, and scale or translate events slide the
 * menu after the canvas's right edge. Clicks are forwarded back to the controller, and each
 * button's selected state serves as its enabled or toggled flag.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.ModifyTextColorModelAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.listener.ViewAnimListener;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.VerticalSeekBar;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 右侧的各种按钮
 */
public class OperateMenu extends FrameLayout
        implements CanvasScaleListener, ChangePaintListener, CanvasTranslateListener, View.OnClickListener, UndoRedoManager.UndoRedoStatusListener {
    private static final String TAG = "OperateMenu";

    private VerticalSeekBar vs_seekBar;
    private View iv_text;
    private View iv_redo;
    private View iv_undo;
    private View iv_show_bg;

    private View ll_floor;
    private View iv_floor_up;
    private View iv_floor_down;

    /**
     * Horizontal offset the menu starts from when it follows the canvas; initLocation recomputes
     * it from the sketch size on every call.
     */
    private float initLeft;
    private SketchControll sketchControll;
    /**
     * Extra room to the right of initLeft within which the menu may slide; it is derived only
     * while it is still zero, so it is computed once.
     */
    private float leftSpace;
    private float unitSpace;
    /** 是否要跟随滑动和缩放 */
    private boolean needTransform;

    public OperateMenu(@NonNull Context context) {
        this(context, null);
    }

    public OperateMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_operate_menu, this);
        vs_seekBar = findViewById(R.id.vs_seekBar);
        ll_floor = findViewById(R.id.ll_floor);
        iv_text = findViewById(R.id.iv_text);
        iv_redo = findViewById(R.id.iv_redo);
        iv_undo = findViewById(R.id.iv_undo);
        iv_show_bg = findViewById(R.id.iv_show_bg);
        iv_floor_up = findViewById(R.id.iv_floor_up);
        iv_floor_down = findViewById(R.id.iv_floor_down);
        //添加点击事件
        iv_text.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_show_bg.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_floor_up.setOnClickListener(this);
        iv_floor_down.setOnClickListener(this);
        addOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            protected void onStop(VerticalSeekBar vSeekBar, int progress) {
                // Progress under 4 is raised to 4, so the slider never sets a brush width below 4;
                // for example, a release at 1 sends 4. This relies on bindSkectroller having set
                // sketchControll before the first drag ends.
                if (progress < 4) {
                    progress = 4;
                }
                sketchControll.changePaineWidth(progress);
            }
        });
    }

    /**
     * 初始化位置信息
     */
    private void initLocation() {
        // Worked example for a 1000x800 sketch: bottom is about 499.6, so initLeft is 500 + 249.8
        // = 749.8.
        float bottom = sketchControll.getSketchHeight() * 0.6244533f;
        initLeft = sketchControll.getSketchWidth() * 1.0f / 2 + bottom / 2;
        // leftSpace subtracts initLeft, the menu's own width and a 52dp margin from the sketch
        // width, so its value depends on this view already having a measured width.
        if (leftSpace == 0) {
            leftSpace = sketchControll.getSketchWidth() - initLeft - getWidth() - UiUtil.dp2px(getContext(), 52);
            unitSpace = leftSpace / 1.5f;
        }
        // A menu that follows the canvas starts at initLeft and moves from there, while a fixed
        // one is parked at the far end, initLeft + leftSpace.
        if (needTransform) {
            setTranslationX(initLeft);
        } else {
            setTranslationX(initLeft + leftSpace);
        }
    }

    /**
     * 定位按钮靠近白线
     * @param rectF 当前画布的缩放位置
     */
    private void refreshLayout(RectF rectF) {
        //不需要重新定位。
        if (rectF == null || !needTransform) {
            return;
        }
        //更新定位
        float nowLeft = rectF.right;
        // The menu tracks the canvas's right edge only while that edge lies within [initLeft,
        // initLeft + leftSpace]. Outside that band it keeps its last translation, so zooming or
        // panning far never moves it out of that range.
        if (nowLeft >= initLeft && nowLeft <= initLeft + leftSpace) {
            setTranslationX(nowLeft);
        }
    }

    public void addOnSlideChangeListener(VerticalSeekBar.SlideChangeListener listener) {
        vs_seekBar.addOnSlideChangeListener(listener);
    }

    /**
     * Must run before any click, slider release or touch reaches code that uses sketchControll.
     * Mode 2 or 3 hides the background toggle, and mode 3 turns off following the canvas.
     */
    public void bindSkectroller(SketchControll sketchControll, int mode) {
        this.sketchControll = sketchControll;
        sketchControll.addCanvasScaleListener(this);
        sketchControll.addChangePaintListener(this);
        sketchControll.addCanvasTranslateListener(this);
        sketchControll.listenUndoRedoStatus(this);
        sketchControll.addCanvasVariableWather(new CanvasVariableWather() {

            @Override
            public void onReady(RectF initRectF) {
                super.onReady(initRectF);
                refreshLayout(initRectF);
            }

            @Override
            public void cutBitmapModelChanged(boolean isCutBitmap) {
                super.cutBitmapModelChanged(isCutBitmap);
                // Fades the whole menu out over 300 ms while bitmap cutting is on and back in when
                // it ends; the colour-picking case below does the same.
                ViewPropertyAnimatorCompat animate = ViewCompat.animate(OperateMenu.this)
                        .alpha(isCutBitmap ? 0 : 1);
                animate.setListener(new ViewAnimListener(animate)).setDuration(300).start();

            }

            @Override
            public void pickColorModelChanged(boolean isPickColorModel) {
                super.pickColorModelChanged(isPickColorModel);
                ViewPropertyAnimatorCompat animate = ViewCompat.animate(OperateMenu.this)
                        .alpha(isPickColorModel ? 0 : 1);
                animate.setListener(new ViewAnimListener(animate)).setDuration(300).start();
            }

            @Override
            public void bgPreviewModelChanged(boolean isBgPreviewModel) {
                super.bgPreviewModelChanged(isBgPreviewModel);
                // Background preview hides the menu outright instead of fading it, so it also
                // stops taking layout space and touches.
                OperateMenu.this.setVisibility(isBgPreviewModel ? GONE : VISIBLE);
            }

            @Override
            public void selectFigureChanged(SelectFigureInfo selectFigureInfo) {
                super.selectFigureChanged(selectFigureInfo);
                // On the layer buttons, selected means the move is allowed, and onClick ignores a
                // tap on an unselected one. Both are cleared first, so with no selection or with a
                // single figure neither is enabled.
                ll_floor.setVisibility(selectFigureInfo.hasSelected() ? VISIBLE : GONE);
                iv_floor_up.setSelected(false);
                iv_floor_down.setSelected(false);

                List<StickerFigureInfo> spareList = sketchControll.getmFigureEditList();
                if (selectFigureInfo.hasSelected() && spareList.size() != 1) {
                    // Index 0 enables only up, the last index only down, and any other index both;
                    // for example, in a list of 3 the middle figure (index 1) can move either way.
                    // With two or more figures, a figure missing from the list (index -1) falls to
                    // the else branch and enables both.
                    int pos = spareList.indexOf(selectFigureInfo.curSelectFigureInfo);
                    if (pos == 0) {
                        //第一个，不能下降
                        iv_floor_up.setSelected(true);
                    } else if (pos == spareList.size() - 1) {
                        //最后一个,不能上升
                        iv_floor_down.setSelected(true);
                    } else {
                        //中间任何一个
                        iv_floor_up.setSelected(true);
                        iv_floor_down.setSelected(true);
                    }
                }
            }

            @Override
            public void selectTextChanged(SelectTextInfo selectTextInfo) {
                super.selectTextChanged(selectTextInfo);
                iv_text.setVisibility(selectTextInfo.hasSelected() ? VISIBLE : GONE);
                if (selectTextInfo.hasSelected()) {
                    // The text button's selected state mirrors whether the chosen text has a
                    // background, so the next click flips it.
                    boolean hasBackground = selectTextInfo.curSelectTextInfo.isHasBackground();
                    iv_text.setSelected(hasBackground);
                }
            }
        });
        if (mode == 2 || mode == 3) {
            iv_show_bg.setVisibility(GONE);
        }
        needTransform = mode != 3;
        initLocation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //取色模式下不响应触摸
        if (sketchControll != null && sketchControll.isStrawColorModel()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void changePaint(IPaint iPaint) {
        // Every paint change first resets to this state: menu visible, with the slider, layer and
        // text buttons hidden. A null paint stops there. Mode 7 hides the whole menu, and modes 0
        // and 8 bring back the width slider.
        setVisibility(VISIBLE);
        vs_seekBar.setVisibility(View.GONE);
        ll_floor.setVisibility(GONE);
        iv_text.setVisibility(GONE);
        if (iPaint == null) {
            return;
        }
        switch (iPaint.getMode()) {
            case 7:
                setVisibility(GONE);
                return;
            case 0: {
                vs_seekBar.setVisibility(VISIBLE);
                break;
            }
            case 8: {
                vs_seekBar.setVisibility(VISIBLE);
                break;
            }
            default:
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When UiUtil.isFastClick(100) reports a too-quick repeat, the click does nothing except
        // being passed to the tracking helper.
        if (UiUtil.isFastClick(100)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_text) {
            // The button's state flips even when no text is selected. The text, the undo history
            // and the redraw change only when curSelectTextInfo exists, and the recorded undo
            // action stores the new background flag.
            boolean hasBg = iv_text.isSelected();
            iv_text.setSelected(!hasBg);
            StickerTextInfo curSelectTextInfo = sketchControll.getSelectTextInfo().curSelectTextInfo;
            if (curSelectTextInfo != null) {
                curSelectTextInfo.setHasBackground(!hasBg);
                curSelectTextInfo.changeColor();
                sketchControll.sendReport("文字底色");
                sketchControll.getGlobalUndoRedoManager()
                        .addUndo(new ModifyTextColorModelAction(curSelectTextInfo, curSelectTextInfo.isHasBackground()));
                sketchControll.refresh();
            }
        } else if (id == R.id.iv_undo) {
            // Undo and redo are forwarded whatever the buttons' selected state; that state only
            // reflects availability, as set by updateStatus.
            sketchControll.undo();
        } else if (id == R.id.iv_redo) {
            sketchControll.redo();
        } else if (id == R.id.iv_floor_down) {
            if (iv_floor_down.isSelected()) {
                sketchControll.floorDown();
            }
        } else if (id == R.id.iv_floor_up) {
            if (iv_floor_up.isSelected()) {
                sketchControll.floorUp();
            }
        } else if (id == R.id.iv_show_bg) {
            // The background toggle flips its selected state and passes the new value to
            // changeBGBitmap.
            boolean showBg = iv_show_bg.isSelected();
            iv_show_bg.setSelected(!showBg);
            sketchControll.changeBGBitmap(!showBg);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onScale(float scale, RectF initRectF) {
        // Scale and translate both reposition the menu through refreshLayout, using the canvas
        // rectangle they receive.
        refreshLayout(initRectF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onTranslate(float dx, float dy, RectF initRectF) {
        refreshLayout(initRectF);
    }

    @Override
    public void updateStatus(boolean hasUndo, boolean hasRedo) {
        // Called by the undo/redo manager; selected marks which of the two actions is currently
        // available.
        iv_redo.setSelected(hasRedo);
        iv_undo.setSelected(hasUndo);
    }

}
