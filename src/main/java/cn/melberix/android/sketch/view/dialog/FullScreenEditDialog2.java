/*
 * Full-screen text editor popup that returns at most 200 characters through ListenTextAction. The
 * constructor cuts the initial text to 200, and onCreate fills the field, applies a matching
 * length filter and opens the soft keyboard. When the context is SketchActivity2 it also blurs the
 * activity's root view and starts a KeyboardHeightProvider, whose height reports move the edit
 * area above the keyboard and shift the confirm button. The provider is closed in doAfterDismiss,
 * and the show flag set in onShow makes dismiss do nothing until the popup has been shown.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.utils.KeyboardHeightObserver;
import cn.melberix.android.sketch.utils.KeyboardHeightProvider;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.BlurringView;
import cn.melberix.android.sketch.view.CmEditText;
import cn.melberix.android.sketch.xpopup.impl.FullScreenPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenEditDialog2 extends FullScreenPopupView implements View.OnClickListener, KeyboardHeightObserver {

    private static final String TAG = "FullScreenEditDialog2";


    private String selText;
    private CmEditText mEditText;
    private View fl_edit_space;
    private View iv_shadow_top, iv_shadow_bottom;

    private BlurringView blurringView;

    private KeyboardHeightProvider keyboardHeightProvider;

    private ListenTextAction listener;

    /**
     * Null or empty text leaves selText null; longer text is cut, so 250 characters keep the first
     * 200, the same limit as the input filter set in onCreate.
     */
    public FullScreenEditDialog2(Context mContext, String selText) {
        this(mContext);
        if (!TextUtils.isEmpty(selText)) {
            this.selText = selText;
            if (selText.length() > 200) {
                this.selText = selText.substring(0, 200);
            }
        }
    }


    private Context mContext;

    /**
     * Becomes true in onShow and is never cleared in this class.
     */
    private boolean show;

    /**
     * Dismiss requests that arrive before onShow are ignored.
     */
    @Override
    public void dismiss() {
        if (show){
            super.dismiss();
        }
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Hides the navigation bar again once the popup is up, but only when the host is
        // SketchActivity2.
        if (mContext instanceof SketchActivity2) {
            UiUtil.hideNavigationBar(((SketchActivity2) mContext));
        }
    }

    public FullScreenEditDialog2(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_fullscreen_edit2;
    }

    /**
     * Returns this so the listener can be chained straight after the constructor.
     */
    public FullScreenEditDialog2 listenText(ListenTextAction listener) {
        this.listener = listener;
        return this;
    }

    public interface ListenTextAction {
        void onText(String text);
    }

    private View sure;

    /**
     * Confirm button's right margin from the layout, read once in onCreate and used as the base
     * for each keyboard adjustment.
     */
    private int sureRightMargin;

    /**
     * Both the close and confirm buttons land here. Only confirm sends text, trimmed, so blank
     * input sends an empty string; close sends null, so a listener must accept null. Either way
     * the keyboard is hidden and the popup dismissed.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String text = null;
        if (view.getId() == R.id.sure) {
            text = mEditText.getText().toString().trim();
        }
        if (listener != null) {
            listener.onText(text);
        }
        SoftInputUtils.hideSoftInput(mEditText);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close).setOnClickListener(this);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        sureRightMargin = ((RelativeLayout.LayoutParams) sure.getLayoutParams()).rightMargin;
        // Until this is set, onKeyboardHeightChanged ignores every report.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mEditText = findViewById(R.id.editText);
        fl_edit_space = findViewById(R.id.fl_edit_space);
        iv_shadow_top = findViewById(R.id.iv_shadow_top);
        iv_shadow_bottom = findViewById(R.id.iv_shadow_bottom);
        blurringView = findViewById(R.id.blur);
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        mEditText.setFilters(filters);
        // Kept so keyboard changes can update bottomMargin on the same params object.
        layoutParams = (RelativeLayout.LayoutParams) fl_edit_space.getLayoutParams();

        if (mContext instanceof SketchActivity2) {
            View rootView = ((SketchActivity2) mContext).getRootview();
            blurringView.setBlurredView(rootView);
            keyboardHeightProvider = new KeyboardHeightProvider((SketchActivity2) mContext);
            keyboardHeightProvider.setKeyboardHeightObserver(this);
            // Posted so the provider starts after the work of onCreate finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    keyboardHeightProvider.start();
                }
            });
        }

        if (TextUtils.isEmpty(selText)) {
            mEditText.setText("");
        } else {
            mEditText.setText(selText);
            mEditText.setSelection(selText.length());
            // Texts longer than 20 characters are left-aligned; shorter ones keep the layout's
            // gravity.
            if (selText.length() > 20) {
                mEditText.setGravity(Gravity.LEFT);
            }
        }

        // After each relayout, the top shadow shows while the field's top is less than half the
        // shadow's height, and the bottom shadow shows while the gap below the field is under half
        // its height; with a 40 px shadow and top at 15, 15 < 20 so the top shadow is visible.
        mEditText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                iv_shadow_top.setVisibility(top < ((iv_shadow_top.getHeight() / 2)) ? View.VISIBLE : View.INVISIBLE);
                iv_shadow_bottom.setVisibility((fl_edit_space.getHeight() - bottom) >= ((iv_shadow_bottom.getHeight() / 2)) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mEditText.setFocusable(true);
        mEditText.requestFocus();
        // Opening the keyboard on a later pass lets the focus request above take effect first.
        mEditText.post(() -> {
            SoftInputUtils.openSoftInput(mEditText);
        });
    }


    /**
     * Last keyboard height applied, in pixels; starts at 0.
     */
    private int lastHeight;

    private RelativeLayout.LayoutParams layoutParams;

    private int screenHeight = 0;

    /**
     * Changes of 10 px or less are ignored, so 0 to 8 does nothing, while 0 to 800 sets the edit
     * area's bottom margin to 800 to sit above the keyboard. Reports before onCreate has read
     * screenHeight are dropped.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (screenHeight == 0)
            return;
        if (Math.abs(lastHeight - height) > 10) {
            lastHeight = height;
            layoutParams.bottomMargin = height;
            fl_edit_space.setLayoutParams(layoutParams);
            Rect areaRect = new Rect();
            getWindowVisibleDisplayFrame(areaRect);
            RelativeLayout.LayoutParams surLp = (RelativeLayout.LayoutParams) sure.getLayoutParams();
            // Adds the width by which the popup extends past the visible frame's right edge. This
            // is added to the layout's original margin, so it does not build up across changes.
            surLp.rightMargin = sureRightMargin + (getRight() - areaRect.right);
            sure.setLayoutParams(surLp);
        }
    }

    @Override
    protected void onShow() {
        // Set before super.onShow, so a dismiss from a callback of the show already goes through.
        show = true;
        super.onShow();
    }
}
