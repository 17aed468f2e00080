/*
 * Shows a Lottie animation view inflated from a layout. It switches between a pressed and a normal
 * icon, each with its own size, and mirrors itself horizontally to face either way.
 */
package cn.melberix.android.kids.lite.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.common.util.ScreenUtils;

import com.airbnb.lottie.LottieAnimationView;

public class CmCatView extends FrameLayout {

    public LottieAnimationView animView;
    private final Context context;
    boolean faceToLeft = false;
    int size;

    public CmCatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmCatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cat_hint, this);
        this.context = context;
        animView = findViewById(R.id.lav);
        // 80 dp converted to pixels for the current screen density.
        size = ScreenUtils.dp2px(context, 80);
    }

    public void stopAnimation() {
        if (animView != null) {
            // The animation is cancelled only on API levels above 25. On older levels this method
            // does nothing.
            if (Build.VERSION.SDK_INT > 25) {
                animView.cancelAnimation();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the view leaves the window.
        stopAnimation();
    }

    public void setAnimJson(boolean playAnim) {
        if (animView == null) {
            return;
        }

        // The cast requires the parent to be a ConstraintLayout and the view to already have
        // layout params. Otherwise it throws.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();

        if (playAnim) {
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_68);
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_90);
        } else {
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_60);
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_80);
        }

        setLayoutParams(lp);
        // A static drawable replaces the animation content. The pressed icon is paired with the
        // larger size.
        animView.setImageResource(playAnim ? R.drawable.ic_ai_icon_press : R.drawable.ic_ai_icon);

    }

    public void setFaceToLeft(boolean faceToLeft) {
        this.faceToLeft = faceToLeft;
        // Scale 1 keeps the artwork as drawn when facing left. Scale -1 mirrors it around the
        // view's pivot, which is the center by default.
        setScaleX(faceToLeft ? 1f : -1f);
    }

}
