/*
 * Runs short view animations. Most methods drive a ViewPropertyAnimatorCompat on alpha, scale or
 * relative translation for 300 ms (animVer for 200 ms), and attach a ViewAnimListener built around
 * that same animator. The last two only build and return TranslateAnimations that slide a view
 * down by its own height or back up, and the caller starts them.
 */
package cn.melberix.android.sketch.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import cn.melberix.android.sketch.listener.ViewAnimListener;

public class AnimationUtil {

    private final static String TAG = "AnimationUtil";

    /**
     * 利用属性动画实现透明度自定义动画
     * @param v view
     * @param hide 是否隐藏
     */
    public static void animAlpha(View v, boolean hide){
      // Delegates with finalAlpha 1.0, so showing fades to fully opaque.
      animAlpha(v, hide, 1.0f);
    }

    /**
     * 利用属性动画实现透明度自定义动画
     * @param v view
     * @param hide 是否隐藏
     * @param finalAlpha 最终的alpha
     */
    public static void animAlpha(View v, boolean hide, float finalAlpha){
        // Hiding fades to 0; showing fades to finalAlpha, so finalAlpha 0.5 with hide false ends
        // at half opacity.
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v)
                .alpha(hide ? 0.0f : finalAlpha);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(300).start();
    }

    /**
     * 利用属性动画实现将view从当前的位置的x方向移动distance
     * @param v view
     * @param distance 移动的距离
     */
    public static void animTransX(View v, float distance){
        // translationXBy adds to the current translation, so two calls with 50 shift the view 100
        // in total.
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v).translationXBy(distance);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(300).start();
    }

    /**
     * The same factor is applied to both axes when horizontal is true; otherwise both scales
     * return to 1. Here distance is a scale factor, not pixels.
     */
    public static void animScaleAlpha(boolean horizontal, View v, float distance, boolean hide){
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v)
                .alpha(hide ? 0.0f : 1.0f)
                .scaleX(horizontal ? distance : 1.0f)
                .scaleY(horizontal ? distance : 1.0f);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(300).start();
    }

    /**
     * 利用属性动画实现将view从当前的位置的x方向移动distance, 向左移动时同时隐藏
     * @param left left为true表示向左移动并隐藏，否则向右移动并显示
     * @param v view
     * @param distance 移动的距离
     */
    public static void animHorAndAlpha(final boolean left, final View v, final float distance){
        // hide follows left, so moving left fades out and moving right fades in.
        animHorAndAlpha(left, v, distance, left);
    }

    /**
     * 利用属性动画实现将view从当前的位置的x方向移动distance, 同时实现透明度改变
     * @param left left为true表示向左移动，否则向右移动
     * @param v view
     * @param distance 移动的距离
     * @param hide 是否隐藏
     */
    public static void animHorAndAlpha(final boolean left, final View v, final float distance, final boolean hide){
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v)
                .alpha(hide ? 0.0f : 1.0f)
                .translationXBy(left ? -distance : distance);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(300).start();
    }

    /**
     * 利用属性动画实现将view从当前的位置的x方向移动distance, 同时实现透明度改变
     * @param left left为true表示向左移动，否则向右移动
     * @param v view
     * @param distance 移动的距离
     * @param hide 是否隐藏
     * @param alphaTo 透明度，隐藏主题不为0，根据传来设置透明效果
     */
    public static void animHorAndAlpha(final boolean left, final View v, final float distance, final boolean hide, float alphaTo){
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v)
                .alpha(hide ? alphaTo : 1.0f)
                .translationXBy(left ? -distance : distance);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(300).start();
    }

    /**
     * 利用属性动画实现将view从当前的位置的y方向移动distance
     * @param v view
     * @param distance 移动的距离
     */
    public static void animVer(final View v, final float distance){
        ViewPropertyAnimatorCompat viewAnim = ViewCompat.animate(v)
                .translationYBy(distance);
        viewAnim.setListener(new ViewAnimListener(viewAnim)).setDuration(200).start();
    }

    /**
     * RELATIVE_TO_SELF with toY 1.0 moves the view down by one full height of itself over 200 ms,
     * starting from where it is.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHideAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, +1.0f);
        mHideAction.setDuration(200);
        return mHideAction;
    }
    /**
     * The reverse slide: it starts one own height below and returns to the view's laid-out
     * position.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(200);
        return mHiddenAction;
    }
}
