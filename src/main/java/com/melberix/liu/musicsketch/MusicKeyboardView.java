/*
 * Draws one key as a top face, a bottom strip, a cover and a label image inflated from one layout
 * and coloured from XML attributes, and animates it between a pressed look and a normal look.
 * pressDown swaps in the pressed colours, stretches the top face, moves it and the label down, and
 * pops the cover in. restoreNormal hides the cover, reverses the motion and restores the normal
 * colours once the label's return animation ends. onTouchEvent never calls pressDown: it only
 * reports touch-down through OnChooseListener and releases the key on up or cancel. updateLayout
 * sizes and places the label from the key's width and a screen height scaled against a base of
 * 768.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class MusicKeyboardView extends FrameLayout {
    private RoundView topRoundView;
    private RoundView bottomRoundView;
    private RoundView coverRoundView;
    private KeyBoardTextImageView numImage;
    private View rootView;
    private int topBgColor = -1;
    private int topBgColorPress = -1;
    private int bottomBgColor = Color.parseColor("#C7C9CB");
    private int coverBgColor = Color.parseColor("#FFFFFF");
    private int textBgColor = Color.parseColor("#EDF3F6");
    private int textBgColorPress = Color.parseColor("#EDF3F6");
    private int musicTextRes;
    private int musicTextPressRes;
    private int bottomBgColorPress = Color.parseColor("#C7C9CB");
    /**
     * A negative value means the press geometry is not computed yet. A moving key recomputes it on
     * every press from the current heights; before layout it presses without moving.
     */
    private float pressScale = -999;
    /**
     * Downward travel for the press; the top face and the label each move down by half of it.
     */
    private float pressOffset = 0;
    private int viewWidth = 0;
    private int screenHeight;
    /**
     * Anchors the label to the top of the key instead of the bottom; it is set only from XML.
     */
    private boolean isNumTop = false;
    /**
     * When false, a press changes colours and shows the cover but never stretches or moves
     * anything.
     */
    private boolean isDoMove = true;
    private OnChooseListener onChooseListener;

    public MusicKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MusicKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    /**
     * Example: a key 300 high with a top face 280 high gives an offset of 20 and a scale of 300 /
     * 280, about 1.07, so the face and the label both move down 10. With anim true, the key
     * releases itself as soon as the 50 ms label animation ends. Otherwise it stays pressed until
     * a touch up or cancel arrives while the cover is visible.
     */
    public void pressDown(final boolean anim) {
        // A moving key recomputes on every press because its heights can change after resizing. A
        // non-moving key sets scale 1 and offset 0 on its first press and then keeps them.
        if (pressScale < 0 || isDoMove) {
            if (isDoMove && topRoundView.getHeight() > 0) {
                pressOffset = getHeight() - topRoundView.getHeight();
                pressScale = (float) getHeight() / topRoundView.getHeight();
            } else {
                pressOffset = 0;
                pressScale = 1;
            }
        }
        topRoundView.setBgColor(topBgColorPress);
        if (musicTextPressRes != 0) {
            numImage.setImageResource(musicTextPressRes);
        }
        numImage.setTextBackGroundColor(textBgColorPress);
        bottomRoundView.setBgColor(bottomBgColorPress);
        ViewCompat.animate(topRoundView).scaleY(pressScale).setDuration(50)
                .translationY(pressOffset / 2).start();
        ViewCompat.animate(numImage).setDuration(50)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (anim) {
                            restoreNormal();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).translationY(pressOffset / 2).start();

        // The cover's visibility also serves as the pressed flag that onTouchEvent checks before
        // releasing. The cover scales and fades in from nothing over 20 ms.
        coverRoundView.setVisibility(VISIBLE);
        coverRoundView.setScaleY(0);
        coverRoundView.setScaleX(0);
        coverRoundView.setAlpha(0);
        ViewCompat.animate(coverRoundView).setDuration(20).alpha(1).scaleX(1).scaleY(1).start();
    }

    /**
     * Hides the cover at once, so a second up or cancel is ignored. The colours are restored only
     * when the label's 50 ms return ends, so the pressed colours last through the motion back.
     */
    private void restoreNormal() {
        coverRoundView.setVisibility(GONE);
        ViewCompat.animate(topRoundView).scaleY(1).setDuration(50).translationY(0).start();
        ViewCompat.animate(numImage).setDuration(50)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        bottomRoundView.setBgColor(bottomBgColor);
                        topRoundView.setBgColor(topBgColor);
                        if (musicTextRes != 0) {
                            numImage.setImageResource(musicTextRes);
                        }
                        numImage.setTextBackGroundColor(textBgColor);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).translationY(0).start();
    }

    /**
     * Each pressed colour and the pressed label image fall back to their normal counterparts. A
     * key that sets no press values therefore keeps its colours when pressed and differs only by
     * motion and cover. Without attributes, the field initialisers stand.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicKeyboardView);
            topBgColor = typedArray.getColor(R.styleable.MusicKeyboardView_top_bg_color, Color.parseColor("#FFFFFF"));
            topBgColorPress = typedArray.getColor(R.styleable.MusicKeyboardView_top_bg_color_press, topBgColor);
            bottomBgColor = typedArray.getColor(R.styleable.MusicKeyboardView_bottom_bg_color, Color.parseColor("#C7C9CB"));
            bottomBgColorPress = typedArray.getColor(R.styleable.MusicKeyboardView_bottom_bg_color_press, bottomBgColor);
            coverBgColor = typedArray.getColor(R.styleable.MusicKeyboardView_cover_bg_color, Color.parseColor("#00000000"));
            textBgColor = typedArray.getColor(R.styleable.MusicKeyboardView_text_bg_color, Color.parseColor("#EDF3F6"));
            textBgColorPress = typedArray.getColor(R.styleable.MusicKeyboardView_text_bg_color_press, textBgColor);
            musicTextRes = typedArray.getResourceId(R.styleable.MusicKeyboardView_music_text, 0);
            musicTextPressRes = typedArray.getResourceId(R.styleable.MusicKeyboardView_music_text_press, musicTextRes);
            isNumTop = typedArray.getBoolean(R.styleable.MusicKeyboardView_is_num_top, false);
            isDoMove = typedArray.getBoolean(R.styleable.MusicKeyboardView_is_do_move, true);
            typedArray.recycle();
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard, this, true);
        topRoundView = (RoundView) findViewById(R.id.top);
        bottomRoundView = (RoundView) findViewById(R.id.bottom);
        coverRoundView = (RoundView) findViewById(R.id.cover);
        numImage = (KeyBoardTextImageView) findViewById(R.id.iv_num);
        topRoundView.setBgColor(topBgColor);
        bottomRoundView.setBgColor(bottomBgColor);
        coverRoundView.setBgColor(coverBgColor);
        numImage.setTextBackGroundColor(textBgColor);
        if (musicTextRes != 0) {
            numImage.setImageResource(musicTextRes);
        }
        // Starts from the raw screen height; MusicKeyboardListView later replaces it through
        // setScreenHeight with its capped base.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture here, so the up or cancel that
        // releases the key is delivered to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChooseListener != null) {
                    onChooseListener.onChoose(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (coverRoundView.getVisibility() == VISIBLE) {
                    restoreNormal();
                }
                break;
        }
        return true;
    }

    public void refresh() {
        updateLayout();
    }

    /**
     * Posted so that it reads the width after this call returns; at zero width it does nothing and
     * waits for the next refresh or setScreenHeight. The label is a square 64 percent of the key
     * width when an image resource is set, else 28 percent, so a key 150 wide gets 96 or 42. Only
     * the margin on the anchored edge is written, on the 768 scale: at a base of 1080, a top
     * margin of 34 becomes 47 and a bottom margin of 28 becomes 39.
     */
    public void updateLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() <= 0) {
                    return;
                }
                viewWidth = getWidth();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) numImage.getLayoutParams();
                if (musicTextRes != 0) {
                    numImage.getLayoutParams().width = viewWidth * 64 / 100;
                    numImage.getLayoutParams().height = viewWidth * 64 / 100;
                    if (isNumTop) {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        layoutParams.topMargin = 34 * screenHeight / 768;
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        layoutParams.bottomMargin = 28 * screenHeight / 768;
                    }
                } else {
                    if (isNumTop) {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        layoutParams.topMargin = 52 * screenHeight / 768;
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        layoutParams.bottomMargin = 47 * screenHeight / 768;
                    }
                    numImage.getLayoutParams().width = viewWidth * 28 / 100;
                    numImage.getLayoutParams().height = viewWidth * 28 / 100;
                }
                numImage.setLayoutParams(layoutParams);
                ((FrameLayout.LayoutParams) topRoundView.getLayoutParams()).bottomMargin = 10 * screenHeight / 768;
                requestLayout();
                invalidate();
            }
        });
    }

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.onChooseListener = chooseListener;
    }

    /**
     * MusicKeyboardListView calls this with its shared scale base; it reruns the posted layout so
     * the label and top-face margins follow the new base.
     */
    public void setScreenHeight(int h) {
        this.screenHeight = h;
        updateLayout();
    }

    public interface OnChooseListener {
        void onChoose(MusicKeyboardView view);
    }
}
