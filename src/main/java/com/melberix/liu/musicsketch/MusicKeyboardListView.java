/*
 * Hosts three groups of MusicKeyboardView keys (piano, electric, xylophone) from one inflated
 * layout, sizes them all from a single screen height scaled against a base of 768, and shows one
 * group at a time. setMode hides every group, then either shows the chosen group at once or
 * cross-fades the old and new groups through fadeOutGroup and fadeInGroup, and then asks every key
 * to re-lay out. Each key reports its touch-down through onChoose, which passes it on to the
 * OnAddMusicListener. findKeyByNote maps a note name to a key in the group that currentMode
 * selects.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class MusicKeyboardListView extends LinearLayout implements MusicKeyboardView.OnChooseListener {
    private View rootView;
    private FrameLayout rootLayout;
    private LinearLayout pianoLayout;
    private LinearLayout electricLayout;
    private LinearLayout xyloLayout;
    /**
     * screenHeight is the scale base for every size here; initViews caps it at the screen width,
     * while setScreenSize stores its arguments as given without that cap.
     */
    private int screenWidth;
    private int screenHeight;
    private OnAddMusicListener addMusicListener;
    private View xyloLine1;
    private XyloBottomLine xyloBottomLine;
    /**
     * Group shown: 0 piano, 1 electric, 2 xylophone. Because it starts at 0, calling setMode(0,
     * ...) before any other switch returns at once and leaves the visibility the inflated layout
     * set.
     */
    private int currentMode = 0;

    public MusicKeyboardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicKeyboardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MusicKeyboardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Fades the given mode's group out one child at a time, 34 ms apart and 150 ms each, then
     * hides the group at 430 ms and restores its children's alpha, so a later switch without
     * animation shows them. Any mode other than 1 or 2 means piano. The group is made visible
     * again because setMode hides every group before calling this.
     */
    private void fadeOutGroup(int mode) {
        LinearLayout currentGroup = pianoLayout;
        if (mode == 1) {
            currentGroup = electricLayout;
        } else if (mode == 2) {
            currentGroup = xyloLayout;
            xyloLine1.setVisibility(GONE);
            xyloBottomLine.setVisibility(GONE);
        }
        final LinearLayout target = currentGroup;
        int delay = 0;
        currentGroup.setVisibility(VISIBLE);
        for (int i = 0; i < target.getChildCount(); i++) {
            ViewCompat.animate(target.getChildAt(i)).alpha(0).setDuration(150).setStartDelay(delay).start();
            delay += 34;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                target.setVisibility(GONE);
                for (int i = 0; i < target.getChildCount(); i++) {
                    target.getChildAt(i).setAlpha(1f);
                }
            }
        }, 430);
    }

    /**
     * Sets the background for the mode; any mode other than 1 or 2 gets the piano colour. The
     * group's children then fade in over 150 ms each, 34 ms apart, starting at 150 ms, which is
     * when the first child of the fading-out group finishes; the third child, for instance, runs
     * from 218 to 368 ms. For the xylophone, the two line views also grow horizontally from zero
     * over 430 ms, ending when fadeOutGroup hides the old group.
     */
    private void fadeInGroup(int mode) {
        rootLayout.setBackgroundColor(Color.parseColor("#2D1F1E"));
        LinearLayout currentGroup = pianoLayout;
        if (mode == 1) {
            currentGroup = electricLayout;
            rootLayout.setBackgroundColor(Color.parseColor("#2B1577"));
        } else if (mode == 2) {
            currentGroup = xyloLayout;
            rootLayout.setBackgroundColor(Color.parseColor("#FFC1CA"));
            xyloLine1.setVisibility(VISIBLE);
            xyloBottomLine.setVisibility(VISIBLE);
            xyloBottomLine.setScaleX(0);
            xyloLine1.setScaleX(0);
            ViewCompat.animate(xyloLine1).scaleX(1f)
                    .setDuration(430).start();
            ViewCompat.animate(xyloBottomLine).scaleX(1f)
                    .setDuration(430).start();
        }
        currentGroup.setVisibility(VISIBLE);
        // Children are set invisible before the staggered animations are queued, so none shows at
        // full alpha while waiting out its start delay.
        for (int i = 0; i < currentGroup.getChildCount(); i++) {
            currentGroup.getChildAt(i).setAlpha(0);
        }
        int delay = 0 + 150;
        for (int i = 0; i < currentGroup.getChildCount(); i++) {
            ViewCompat.animate(currentGroup.getChildAt(i)).alpha(1f).setDuration(150).setStartDelay(delay).start();
            delay += 34;
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        screenHeight = ScreenUtils.getScreenHeight(context);
        int maxLength = ScreenUtils.getScreenWidth(context);
        screenWidth = maxLength;
        // Keeps the smaller of the two ScreenUtils values, so a 1920 by 1080 screen gives a base
        // of 1080 in either orientation.
        if (screenHeight > maxLength) {
            screenHeight = maxLength;
        }

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard_list, this, true);
        rootLayout = ((FrameLayout) findViewById(R.id.ll_root));
        pianoLayout = (LinearLayout) findViewById(R.id.ll_piano);
        xyloLine1 = findViewById(R.id.xylo_line1);
        xyloBottomLine = ((XyloBottomLine) findViewById(R.id.xylo_line2));
        electricLayout = (LinearLayout) findViewById(R.id.ll_elec);
        xyloLayout = (LinearLayout) findViewById(R.id.ll_xylo);
        applySizes();
    }

    /**
     * Every size is N * screenHeight / 768, multiplied first so integer division truncates only
     * once; at a base of 1080 the padding 16 becomes 22 and the sibling gap 12 becomes 16. Each
     * child of the three groups is cast to MusicKeyboardView, handed the scale base and given this
     * view as its choose listener. Layout params are changed in place, so they take effect at the
     * next layout pass, which setScreenSize requests.
     */
    private void applySizes() {
        int pianoPadding = 16 * screenHeight / 768;
        pianoLayout.setPadding(pianoPadding, pianoPadding, pianoPadding, pianoPadding);
        electricLayout.setPadding(pianoPadding, pianoPadding, pianoPadding, pianoPadding);
        xyloLayout.setPadding(pianoPadding, pianoPadding, pianoPadding, pianoPadding);
        // 木琴底部线
        int xyloHeight = 286 * screenHeight / 768;
        xyloLine1.getLayoutParams().height = 24 * screenHeight / 768;
        xyloBottomLine.getLayoutParams().height = 54 * screenHeight / 768;
        ((FrameLayout.LayoutParams) xyloLine1.getLayoutParams()).topMargin = 74 * screenHeight / 768;
        ((FrameLayout.LayoutParams) xyloBottomLine.getLayoutParams()).topMargin = 182 * screenHeight / 768;
        // Bars shrink by 6 per step from 282, scaled into xyloHeight. At a base of 768 the second
        // bar is 286 * 276 / 282 = 279 and the eighth is 286 * 240 / 282 = 243. The first bar
        // keeps its layout height and gets no start margin.
        int height = 282;
        for (int i = 0; i < pianoLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) pianoLayout.getChildAt(i);
            keyboardView.setScreenHeight(screenHeight);
            keyboardView.setOnChooseListener(this);
            if (i != 0) {
                ((LinearLayout.LayoutParams) keyboardView.getLayoutParams()).setMarginStart(12 * screenHeight / 768);
            }
        }
        for (int i = 0; i < electricLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) electricLayout.getChildAt(i);
            keyboardView.setScreenHeight(screenHeight);
            keyboardView.setOnChooseListener(this);
            if (i != 0) {
                ((LinearLayout.LayoutParams) keyboardView.getLayoutParams()).setMarginStart(12 * screenHeight / 768);
            }
        }
        for (int i = 0; i < xyloLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) xyloLayout.getChildAt(i);
            keyboardView.setScreenHeight(screenHeight);
            keyboardView.setOnChooseListener(this);
            if (i != 0) {
                keyboardView.getLayoutParams().height = xyloHeight * height / 282;
                ((LinearLayout.LayoutParams) keyboardView.getLayoutParams()).setMarginStart(12 * screenHeight / 768);
            }
            height -= 6;
        }
    }

    @Override
    public void onChoose(MusicKeyboardView keyboardView) {
        if (addMusicListener != null) {
            addMusicListener.onAddMusic(keyboardView);
        }
    }

    /**
     * Every group and both xylophone lines are hidden first, so without animation only the target
     * group ends up visible. The animated path relies on fadeOutGroup showing the old group again
     * for the cross-fade. A mode outside 0 to 2 without animation leaves every group hidden, yet
     * is still stored in currentMode.
     */
    public void setMode(int mode, boolean anim) {
        if (currentMode == mode) {
            return;
        }
        electricLayout.setVisibility(GONE);
        pianoLayout.setVisibility(GONE);
        xyloLayout.setVisibility(GONE);
        xyloBottomLine.setVisibility(GONE);
        xyloLine1.setVisibility(GONE);
        if (!anim) {
            switch (mode) {
                case 0:
                    pianoLayout.setVisibility(VISIBLE);
                    rootLayout.setBackgroundColor(Color.parseColor("#2D1F1E"));
                    break;
                case 1:
                    electricLayout.setVisibility(VISIBLE);
                    rootLayout.setBackgroundColor(Color.parseColor("#2B1577"));
                    break;
                case 2:
                    rootLayout.setBackgroundColor(Color.parseColor("#FFC1CA"));
                    xyloLayout.setVisibility(VISIBLE);
                    xyloLine1.setVisibility(VISIBLE);
                    xyloBottomLine.setVisibility(VISIBLE);
                    xyloLine1.setScaleX(1);
                    xyloBottomLine.setScaleX(1);
                    break;
            }
        } else {
            fadeOutGroup(currentMode);
            fadeInGroup(mode);
        }
        // Each key reruns its posted updateLayout so its label size follows its width; a key that
        // still measures zero width skips the update.
        for (int i = 0; i < pianoLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) pianoLayout.getChildAt(i);
            keyboardView.refresh();
        }
        for (int i = 0; i < xyloLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) xyloLayout.getChildAt(i);
            keyboardView.refresh();
        }
        for (int i = 0; i < electricLayout.getChildCount(); i++) {
            MusicKeyboardView keyboardView = (MusicKeyboardView) electricLayout.getChildAt(i);
            keyboardView.refresh();
        }
        currentMode = mode;
    }

    /**
     * A note containing the digit 0 maps to the ninth child. Otherwise C4 through C5 map to
     * indexes 0 to 7 in scale order, matched by substring in this order, and an unmatched note
     * falls back to 0; for example "G4" gives 4. Any currentMode other than 0 or 1 means
     * xylophone. getChildAt returns null when the group has fewer children than the index.
     */
    public MusicKeyboardView findKeyByNote(String note) {
        int i = 0;
        if (note.contains("0")) {
            i = 8;
        } else {
            if (note.contains("C4")) {
                i = 0;
            } else if (note.contains("D4")) {
                i = 1;
            } else if (note.contains("E4")) {
                i = 2;
            } else if (note.contains("F4")) {
                i = 3;
            } else if (note.contains("G4")) {
                i = 4;
            } else if (note.contains("A4")) {
                i = 5;
            } else if (note.contains("B4")) {
                i = 6;
            } else if (note.contains("C5")) {
                i = 7;
            }
        }
        if (currentMode == 0) {
            return ((MusicKeyboardView) pianoLayout.getChildAt(i));
        } else if (currentMode == 1) {
            return ((MusicKeyboardView) electricLayout.getChildAt(i));
        } else {
            return ((MusicKeyboardView) xyloLayout.getChildAt(i));
        }
    }

    /**
     * Resizes all groups for a new scale base. Each key also posts its own update through
     * setScreenHeight.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        applySizes();
        requestLayout();
    }

    /**
     * Replaces any earlier listener; passing null stops onChoose from forwarding.
     */
    public void setAddMusicLitener(OnAddMusicListener listener) {
        this.addMusicListener = listener;
    }

    public interface OnAddMusicListener {
        void onAddMusic(MusicKeyboardView keyboardView);
    }
}
