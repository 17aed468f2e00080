/*
 * A vertical color palette beside the sketch canvas that applies chosen colors to a bound
 * SketchControll. The preset list, the custom swatch and the lazily built popup picker all end in
 * canvas.changeColor. The canvas calls back through its paint, scale, translate, straw and mode
 * listeners to show, hide, animate or re-mask the menu. bindCanvas must run before any click or
 * picker callback, since those use canvas without a null check. refreshMask combines scroll
 * position with canvas overlap to decide the fade masks.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorChooseAdapter;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;
import cn.melberix.android.sketch.view.PickColorView;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

public class ColorMenu extends FrameLayout implements View.OnClickListener, PickColorView.PickColorAction, OnItemClickListener, ChangePaintListener, CanvasScaleListener, CanvasTranslateListener {
    private static final String TAG = "ColorMenu";

    private FrameLayout fl_colorful;
    private CircleColorView ccv_colorful;
    private PopupWindow popupWindow;
    private ColorChooseAdapter colorChooseAdapter;
    private RecyclerView rv_color;
    private View ll_color;
    private View iv_sure;
    private View iv_mask_top;
    private View iv_mask_bottom;
    /**
     * Translation of iv_sure read from the inflated layout, used as the slide distance for
     * ll_color and iv_sure and returned by getTranslationY.
     */
    private float translationY;
    private SketchControll canvas;
    private PickColorView pickColorView;
    /**
     * Preset palette of 20 fully opaque ARGB colors; its size also tells refreshMask which
     * position is the last one.
     */
    private List<Integer> colors = Arrays.asList(
            0xFF884FEB,
            0xFFFF053C,
            0xFFFE653C,
            0XFFFFD600,
            0XFFFFFF00,
            0xFFA8FF00,
            0xFF2CD02A,
            0xFF4ED8B8,
            0xFF85D6FF,
            0xFF4EB6FF,
            0xFF1884ED,
            0xFF3F4CF0,
            0xFF8114FF,
            0xFFD05CFF,
            0xFFFF2A7F,
            0xFFFF59A4,
            0xFFFFD3C8,
            0xFFFFFFFF,
            0xFFBDBDBD,
            0XFF000000
    );
    /**
     * Updated by the scroll listener; both stay 0 until the list first scrolls.
     */
    private int firstVisibleItemPosition;
    private int lastCompletelyVisibleItemPosition;
    /**
     * True when the canvas rect's right edge passes this menu's left edge, which hides both masks.
     */
    private boolean isOver;
    private int left;
    /**
     * Set just before the picker is dismissed for straw picking, so that the dismiss listener
     * skips restoring the pen color.
     */
    private boolean clickStraw;
    private boolean isShow;

    public ColorMenu(@NonNull Context context) {
        this(context, null);
    }

    public ColorMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_menu_color, this);

        ll_color = findViewById(R.id.ll_color);
        iv_sure = findViewById(R.id.iv_sure);
        iv_mask_top = findViewById(R.id.iv_mask_top);
        iv_mask_bottom = findViewById(R.id.iv_mask_bottom);
        translationY = iv_sure.getTranslationY();
        rv_color = (RecyclerView) findViewById(R.id.rv_color);
        ccv_colorful = (CircleColorView) findViewById(R.id.ccv_colorful);
        fl_colorful = (FrameLayout) findViewById(R.id.fl_colorful);
        rv_color.setLayoutManager(new LinearLayoutManager(getContext()));
        int dp = UiUtil.dp2px(getContext(), 15);

        // Adds 15dp below every color item as spacing.
        rv_color.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = dp;
            }
        });
        // After each scroll, records which items are at the two ends, so refreshMask shows a fade
        // mask only on a side that still has hidden colors.
        rv_color.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                refreshMask();

            }
        });

        colorChooseAdapter = new ColorChooseAdapter(colors, getContext());
        rv_color.setAdapter(colorChooseAdapter);
        ccv_colorful.setSelected(true);


        ccv_colorful.showGou(false);
        ccv_colorful.setStokeWidth(1);


        fl_colorful.setOnClickListener(this);
        // Confirm button: commits the canvas's figure edits, then closes the picker. The
        // popupWindow null check avoids building the popup just to dismiss it, and fast repeat
        // clicks return early but are still tracked.
        iv_sure.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (UiUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                canvas.conformFigureEditList();
                if (popupWindow != null && getColorPop().isShowing()) {
                    getColorPop().dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Item click from the adapter: the clicked view is a CircleColorView whose color goes to the
     * canvas, and the custom swatch loses its check mark because a preset now applies.
     */
    @Override
    public void onClick(View v, int position) {
        ccv_colorful.showGou(false);
        CircleColorView circleColorView = (CircleColorView) v;
        canvas.changeColor(circleColorView.getColor(), false, false);
    }

    /**
     * Re-applies the custom swatch's color and moves the selection mark from the preset list to
     * the swatch.
     */
    private void pickColor() {
        ccv_colorful.showGou(true);
        colorChooseAdapter.reset();
        canvas.changeColor(ccv_colorful.getColor(), false, false);
    }

    /**
     * Registers this menu with each canvas listener it handles and selects preset 0 in the
     * adapter.
     */
    public void bindCanvas(SketchControll canvas) {
        this.canvas = canvas;
        this.canvas.addCanvasStrawColorLintener(this::onStrawColor);
        this.canvas.addCanvasScaleListener(this);
        this.canvas.addCanvasTranslateListener(this);
        this.canvas.addChangePaintListener(this);
        this.canvas.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void pickColorModelChanged(boolean pickC) {
                AnimationUtil.animAlpha(ColorMenu.this, pickC);
            }

            @Override
            public void bgPreviewModelChanged(boolean preview) {
                super.bgPreviewModelChanged(preview);
                setVisibility(preview ? GONE : VISIBLE);
            }

            @Override
            public void cutBitmapModelChanged(boolean cutting) {
                FrameLayout frameLayout = ColorMenu.this;
                // Slides the menu horizontally by its own width and fades it; the first argument
                // is the inverse of cutting.
                AnimationUtil.animHorAndAlpha(!cutting, frameLayout
                        , frameLayout.getWidth(), cutting);
            }

            @Override
            public void onCanvasRectChanged(RectF rect) {
                super.onCanvasRectChanged(rect);
                // Reuses the scale handler with alpha 1, so a new canvas rect re-runs the overlap
                // check.
                onScale(1F, rect);
            }
        });
        colorChooseAdapter.setOnItemClickListener(ColorMenu.this);
        colorChooseAdapter.setSelectIndex(0);

    }


    /**
     * ChangePaintListener
     */
    @Override
    public void changePaint(IPaint paint) {
        if (paint != null) {
            switch (paint.getMode()) {

                // Modes 7 and 10 hide the menu entirely; MirrorMenu shows itself for mode 7.
                case 7:
                case 10:
                    setVisibility(GONE);
                    break;
                // No break: mode 1 falls through to default and is made visible too. The up-slide
                // starts only if ll_color is still at translation 0.
                case 1:
                    if (ll_color != null && ll_color.getTranslationY() == 0) {
                        showUpAnim();
                    }
                default:
                    setVisibility(VISIBLE);
                    break;
            }

        } else {
            // A null paint slides the color list and confirm button back down, but only when
            // ll_color sits at -translationY, the value showUpAnim passes.
            if (ll_color != null && ll_color.getTranslationY() == -translationY) {
                showDownAnim();
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While picking a color from the canvas, touches go to the canvas
        if (canvas != null && canvas.isStrawColorModel()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Builds the picker popup and pickColorView on the first call and returns the same instance on
     * later calls. It is 376x108dp and not focusable, with a transparent background and outside
     * touches enabled so that a tap outside closes it.
     */
    public PopupWindow getColorPop() {
        if (popupWindow == null) {
            pickColorView = new PickColorView(getContext());
            pickColorView.setAction(this);
            popupWindow = new PopupWindow(pickColorView, UiUtil.dp2px(getContext(), 376), UiUtil.dp2px(getContext(), 108), false);

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // On any dismissal not caused by the straw button, the pen paint's current color is
            // pushed back to the canvas; clickStraw is then cleared for the next dismissal.
            popupWindow.setOnDismissListener(() -> {
                UiUtil.isFastClick();
                if (!clickStraw) {
                    int color = canvas.getPenPaint().getColor();
                    canvas.changeColor(color, false, false);
                }
                clickStraw = false;
            });


            popupWindow.setTouchable(true);
        }
        return popupWindow;
    }

    /**
     * Starts straw picking on the canvas. clickStraw is set before dismiss so that the dismiss
     * listener, which runs inside dismiss, does not restore the pen color.
     */
    @Override
    public void onClickStraw() {
        canvas.startStrawColor();
        clickStraw = true;
        getColorPop().dismiss();
    }

    /**
     * Color chosen in the picker: the custom swatch takes it and gets the check mark, the preset
     * selection is reset, and the canvas gets the color with the first flag true and colseDialog
     * passed through.
     */
    @Override
    public void onPickColor(int color, boolean colseDialog) {
        ccv_colorful.setColor(color);
        ccv_colorful.showGou(true);
        colorChooseAdapter.reset();
        canvas.changeColor(ccv_colorful.getColor(), true, colseDialog);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The first tap on a colored, unchecked swatch selects its color; a tap when the swatch is
        // already checked or has no color opens the picker.
        if (v == fl_colorful) {
            if (ccv_colorful.isDrawColor() && !ccv_colorful.isShowGou()) {
                pickColor();
            } else {
                showPop();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the stored iv_sure offset, not this view's own current translation, to any caller.
     */
    @Override
    public float getTranslationY() {
        return translationY;
    }

    /**
     * Places the popup to the left of the swatch. With the swatch at screen (1000, 500) and 1dp =
     * 1px, it shows at (624, 430): its 376dp right edge meets the swatch's left edge, and its top
     * sits 70dp higher.
     */
    private void showPop() {
        int[] location = new int[2];
        ccv_colorful.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        getColorPop().showAtLocation(ccv_colorful, Gravity.NO_GRAVITY, x - UiUtil.dp2px(getContext(), 376), y - UiUtil.dp2px(getContext(), 70));
    }

    private void showDownAnim() {
        AnimationUtil.animVer(ll_color, translationY);
        AnimationUtil.animVer(iv_sure, translationY);
    }

    private void showUpAnim() {
        AnimationUtil.animVer(ll_color, -translationY);
        AnimationUtil.animVer(iv_sure, -translationY);
    }

    /**
     * CanvasScaleListener
     */
    @Override
    public void onScale(float alpha, RectF matrix) {
        // Example: with the menu's left at 900 and the rect's right at 950, isOver is true and
        // both masks hide.
        isOver = matrix.right > getLeft();
        refreshMask();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        left = getLeft();
    }

    /**
     * With 20 colors, the bottom mask shows while item 19 is not fully visible, and the top mask
     * shows while item 0 is not the first visible item; overlap with the canvas hides both.
     */
    private void refreshMask() {
        setTopMaskVisible(firstVisibleItemPosition != 0 && !isOver);
        setBottomMaskVisible(lastCompletelyVisibleItemPosition != colors.size() - 1 && !isOver);
    }


    /**
     * The parameter means visible, not overlap; INVISIBLE keeps the mask's layout space.
     */
    private void setTopMaskVisible(boolean isOver) {
        iv_mask_top.setVisibility(isOver ? VISIBLE : INVISIBLE);
    }

    private void setBottomMaskVisible(boolean isOver) {
        iv_mask_bottom.setVisibility(isOver ? VISIBLE : INVISIBLE);
    }


    /**
     * CanvasTranslateListener
     */
    @Override
    public void onTranslate(float distanceX, float distanceY, RectF matrix) {
        // Same overlap check as onScale, run after the canvas moves.
        isOver = matrix.right > getLeft();
        refreshMask();
    }

    /**
     * Straw result: applies the color and asks the canvas to close the dialog, then calls
     * getColorPop so that pickColorView exists before its selection is set, since it is created
     * only together with the popup.
     */
    public void onStrawColor(int color) {
        onPickColor(color, true);
        getColorPop();
        pickColorView.setSelectColor(color);
    }

}
