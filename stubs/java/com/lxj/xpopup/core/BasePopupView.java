// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the popup base view. A popup is a
// full-window layer added to its activity's content view; it inflates getImplLayoutId() once, runs the
// create hooks, animates in, runs the show hooks; dismiss() animates out, removes the layer and runs the
// dismiss hooks. Three members keep the letters of an obfuscated build, as the app's code calls them: x (a
// create hook run once after onCreate), p (run when the popup is released) and E (shows the popup; the
// app's own show() overrides call it).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {

    private enum State { Showing, Show, Dismissing, Dismiss }

    public PopupInfo popupInfo;
    /** The window the popup shows in, as the library's FullScreenDialog: views are looked up in the popup, dismiss closes it. */
    public final Window dialog = new Window();
    private State state = State.Dismiss;
    private boolean created;
    private View implView;
    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this.lifecycleObserver);
            destroy();
        }
    };

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** Where the popup content sits inside the window layer. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** The content: the view inflated from getImplLayoutId(). */
    protected View createImplView() {
        int layoutId = getImplLayoutId();
        return layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    public View getPopupContentView() {
        return implView;
    }

    // ---- create hooks (run once per creation, in this order) ----
    protected void onCreate() { }
    protected void x() { }

    // ---- show / dismiss hooks ----
    protected void onShow() { }
    protected void onDismiss() { }
    /** The popup is released: after a dismiss with isDestroyOnDismiss, or when its activity is destroyed. */
    protected void p() { }

    public boolean isShow() {
        return state != State.Dismiss;
    }

    public BasePopupView E() {
        return doShow();
    }

    public BasePopupView show() {
        return doShow();
    }

    private BasePopupView doShow() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::doShow);
            return this;
        }
        if (state == State.Showing || state == State.Show) return this;
        Activity host = findActivity(getContext());
        if (host == null || host.isFinishing()) return this;
        activity = host;
        if (popupInfo == null) popupInfo = new PopupInfo();
        state = State.Showing;
        if (!created) create();
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeShow(this);

        ViewGroup root = activity.findViewById(android.R.id.content);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // Unlike XPopup, which shows the popup in its own full-screen dialog window, this stub
        // adds the popup as a child of the activity's content view, in the activity's own window.
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
        requestFocus();
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
        }
        doShowAnimation();
        handler.postDelayed(this::doAfterShow, animationDuration());
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (state == State.Dismissing || state == State.Dismiss) return;
        state = State.Dismissing;
        handler.removeCallbacksAndMessages(null);
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        doDismissAnimation();
        handler.postDelayed(this::doAfterDismiss, animationDuration());
    }

    private void create() {
        implView = createImplView();
        if (implView != null) {
            LayoutParams lp = implView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) implView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = getContentGravity();
            addView(implView, lp);
        }
        created = true;
        onCreate();
        x();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
    }

    private void doAfterShow() {
        if (state != State.Showing) return;
        state = State.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
    }

    private void doAfterDismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        state = State.Dismiss;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    private void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        state = State.Dismiss;
        removeAllViews();
        implView = null;
        created = false;
        p();
    }

    private void onBackPressedInPopup() {
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null && callback.onBackPressed(this)) return;
        if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
    }

    private long animationDuration() {
        return animation() == PopupAnimation.NoAnimation ? 0 : XPopup.animationDuration;
    }

    private PopupAnimation animation() {
        return popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
    }

    private int shadowColor() {
        return Boolean.TRUE.equals(popupInfo.hasShadowBg) ? XPopup.shadowBgColor : Color.TRANSPARENT;
    }

    /** Runs the show animation. */
    protected void doShowAnimation() {
        long duration = animationDuration();
        // The shadow colour is applied at once here, whereas XPopup fades the shadow in during the
        // show animation.
        setBackgroundColor(shadowColor());
        if (implView == null) return;
        switch (animation()) {
            case ScaleAlphaFromCenter:
                implView.setScaleX(0.85f);
                implView.setScaleY(0.85f);
                implView.setAlpha(0f);
                implView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
                break;
            case TranslateAlphaFromBottom:
                implView.setAlpha(0f);
                implView.setTranslationY(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
                implView.animate().translationY(0f).alpha(1f).setDuration(duration).start();
                break;
            default:
                implView.setAlpha(1f);
                break;
        }
    }

    /** Runs the dismiss animation. */
    protected void doDismissAnimation() {
        if (implView == null) return;
        long duration = animationDuration();
        switch (animation()) {
            case ScaleAlphaFromCenter:
                implView.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(duration).start();
                break;
            case TranslateAlphaFromBottom:
                implView.animate().translationY(getHeight()).alpha(0f).setDuration(duration).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getMaxHeight();
        if (implView != null && maxHeight > 0 && implView.getMeasuredHeight() > maxHeight) {
            implView.measure(MeasureSpec.makeMeasureSpec(implView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && state == State.Show) onBackPressedInPopup();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && state == State.Show) {
            Rect rect = new Rect();
            if (implView != null) implView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The popup's window (the library's FullScreenDialog). */
    public final class Window {
        public <T extends View> T findViewById(int id) {
            return BasePopupView.this.findViewById(id);
        }

        public void dismiss() {
            BasePopupView.this.dismiss();
        }
    }
}
