/*
 * Runs a cutout screen: it loads the bitmap stored under "INPUT_BITMAP" in EditorBitmapCache into
 * a CutOutImageView, lets the user trace and undo a cut, and on confirm stores the clipped bitmap
 * under "TRIMMED_BITMAP" with result code 1235. The view's callbacks set the alpha and
 * clickability of the undo and confirm buttons, and the confirm handler acts only at full alpha.
 * Confirm, back and close all end in finishThis, which plays exit animations and finishes after
 * 300 ms. While the help popup is showing, it receives this activity's pause, resume and destroy
 * events.
 */
package cn.melberix.android.sketch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.ReportUtils;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CutOutImageView;
import cn.melberix.android.sketch.view.dialog.CutHelperView;
import cn.melberix.android.sketch.xpopup.XPopup;
import cn.melberix.android.sketch.xpopup.animator.PopupAnimator;

/**
 * 抠图页面
 */
public class ICutActivity extends BaseActivity {

    private ImageView mUndoButton;
    private CutOutImageView mIGEditorView;
    private ImageView mNextButton;
    private ImageView imoji_ib_help;

    /**
     * Holds the last CutHelperView built by showCutHelp; it stays null until help is opened once.
     */
    private byte[] mStateData;
    /**
     * Starting horizontal offset of the undo button, reused by the enter and exit animations.
     */
    private float translationX;
    private CutHelperView cutHelperView;
    private View rootView;
    private View ivClose;
    private ToastUtils toastUtils;

    public ICutActivity() {
    }


    /**
     * An empty or zero-sized clip, such as a 0x0 bitmap, only shows a toast and leaves the user on
     * the page to keep cutting.
     */
    private void handleBitmapReady(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_pic_length_none_zero));
            return;
        }

        // The caller reads the cut result back from the shared cache under this key; the intent
        // carries only the result code.
        EditorBitmapCache.getInstance().put("TRIMMED_BITMAP", bitmap);

        // The custom code 1235 marks a successful cut, while the back and close paths report
        // RESULT_CANCELED.
        setResult(1235);
        finishThis();
    }


    private void initView() {
        toastUtils = new ToastUtils(this);
        mUndoButton = findViewById(R.id.imoji_ib_undo);
        rootView = findViewById(R.id.view_cut);
        imoji_ib_help = findViewById(R.id.imoji_ib_help);
        imoji_ib_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-帮助", "");
                showCutHelp();
            }
        });
        // mIGEditorView is assigned further down, but the lambda reads the field only when
        // clicked, after initView has returned.
        mUndoButton.setOnClickListener(v -> {
            ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-撤销", "");
            mIGEditorView.undo();
        });
        mNextButton = findViewById(R.id.imoji_ib_tag);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::close);
        mNextButton.setClickable(false);
        mNextButton.setOnClickListener(v -> {
            // Alpha reaches exactly 1.0 only through canCutDoneCallback(true), so this check gates
            // confirm even if a click still reaches the listener.
            if (1.0f == mNextButton.getAlpha()) {
                ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-确定", "");
                handleBitmapReady(mIGEditorView.clipBitmap());
            }
        });

        // Read before any animation runs, so every later slide starts from and returns to this
        // same offset.
        translationX = mUndoButton.getTranslationX();
        mIGEditorView = findViewById(R.id.imoji_editor_view);
        // Posting delays the entry animations until the undo button's view has been attached and
        // can run its first frame.
        mUndoButton.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.animAlpha(mNextButton, false, 0.5f);
                AnimationUtil.animHorAndAlpha(true, mUndoButton, translationX, true, 0.5f);
                AnimationUtil.animHorAndAlpha(true, imoji_ib_help, translationX, false);
            }
        });
        mIGEditorView.setCutImageCallback(new CutOutImageView.CutImageCallback() {

            @Override
            public void canUndoCallback(boolean canUndo) {
                // Undo stays tappable at any alpha; the lower alpha is only a visual hint that
                // nothing is left to undo.
                if (!canUndo) {
                    mUndoButton.setAlpha(.5f);
                } else {
                    mUndoButton.setAlpha(1f);
                }
            }

            @Override
            public void canCutDoneCallback(boolean canCut) {
                // Clickability and alpha change together here, so the confirm button looks
                // disabled whenever it ignores taps.
                if (canCut) {
                    mNextButton.setAlpha(1f);
                    mNextButton.setClickable(true);
                } else {
                    mNextButton.setAlpha(.5f);
                    mNextButton.setClickable(false);
                }
            }

        });
    }

    private void setBitmap() {
        Intent params = this.getIntent();
        CutoutBitmapInfo data = (CutoutBitmapInfo) params.getSerializableExtra("cut");
        // The bitmap comes from the shared cache and not from the intent, so the launching screen
        // must put it under "INPUT_BITMAP" first.
        Bitmap bitmap = EditorBitmapCache.getInstance().get("INPUT_BITMAP");
        mIGEditorView.setBitmap(bitmap);
    }


    private void finishThis() {
        // When UiUtil.isFastClick() reports true the call returns at once, so a rapid repeat tap
        // does not run the exit animations or queue a second finish.
        if (UiUtil.isFastClick()) {
            return;
        }
        AnimationUtil.animAlpha(mNextButton, true);
        AnimationUtil.animHorAndAlpha(false, mUndoButton, translationX, true);
        AnimationUtil.animHorAndAlpha(false, imoji_ib_help, translationX, true);
        // The 300 ms delay lets the fade and slide exit animations play before the activity
        // closes.
        mNextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cut_in, R.anim.cut_out);

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finishThis();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.hideNavigationBar(this);//抠图界面沉浸式修改
        // On notched screens the decor view gets left padding equal to NOTCHMARGIN so content
        // stays clear of the cutout.
        if (SketchActivity2.NOTCHMARGIN != 0) {//全面屏需适配
            getWindow().getDecorView().setPadding(SketchActivity2.NOTCHMARGIN, 0, 0, 0);
        }
        setContentView(R.layout.fragment_cut);
        // initView must run before setBitmap and initSize, because both use views that initView
        // looks up.
        initView();
        setBitmap();
        initSize();
    }

    private void initSize() {
        // Only on a pad are the four buttons resized to 40 dp squares with larger margins; phones
        // keep the layout's sizes.
        if (MelberixSketch.instance().isPad) {
            imoji_ib_help.getLayoutParams().width = UiUtil.dp2px(this, 40);
            imoji_ib_help.getLayoutParams().height = UiUtil.dp2px(this, 40);
            mUndoButton.getLayoutParams().width = UiUtil.dp2px(this, 40);
            mUndoButton.getLayoutParams().height = UiUtil.dp2px(this, 40);
            mNextButton.getLayoutParams().width = UiUtil.dp2px(this, 40);
            mNextButton.getLayoutParams().height = UiUtil.dp2px(this, 40);
            ivClose.getLayoutParams().width = UiUtil.dp2px(this, 40);
            ivClose.getLayoutParams().height = UiUtil.dp2px(this, 40);
            ((ViewGroup.MarginLayoutParams) ivClose.getLayoutParams()).topMargin = UiUtil.dp2px(this, 12f);
            ((ViewGroup.MarginLayoutParams) ivClose.getLayoutParams()).setMarginStart(UiUtil.dp2px(this, 20f));
            ((ViewGroup.MarginLayoutParams) mNextButton.getLayoutParams()).topMargin = UiUtil.dp2px(this, 12f);
            ((ViewGroup.MarginLayoutParams) mNextButton.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 20f));
            ((ViewGroup.MarginLayoutParams) mUndoButton.getLayoutParams()).bottomMargin = UiUtil.dp2px(this, 32f);
            ((ViewGroup.MarginLayoutParams) mUndoButton.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 24f));
            ((ViewGroup.MarginLayoutParams) imoji_ib_help.getLayoutParams()).bottomMargin = UiUtil.dp2px(this, 24f);
            ((ViewGroup.MarginLayoutParams) imoji_ib_help.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 24f));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events reach the helper only while it is showing; a dismissed helper gets
        // nothing.
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onDestroy();
        }
    }

    private void showCutHelp() {
        // A new helper is built on each tap and replaces the field, so lifecycle forwarding
        // follows the latest popup.
        cutHelperView = new CutHelperView(this, rootView);
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .customAnimator(new PopupAnimator() {
                    @Override
                    public void initAnimator() {
                        // The popup starts at 90% scale and fully transparent, then animateShow
                        // grows it to full size and opacity over 300 ms.
                        targetView.setScaleX(0.9f);
                        targetView.setScaleY(0.9f);
                        targetView.setAlpha(0f);
                    }

                    @Override
                    public void animateShow() {
                        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
                    }

                    @Override
                    public void animateDismiss() {
                        // On dismiss the popup slides down by its own height while fading out over
                        // 300 ms.
                        targetView.animate()
                                .translationY(targetView.getHeight())
                                .alpha(0)
                                .setDuration(300)
                                .start();
                    }
                })
                .asCustom(cutHelperView)
                .show();
    }

    /**
     * Bound as the close icon's click listener in initView, so it keeps the View parameter that
     * View.OnClickListener requires.
     */
    public void close(View view) {
        ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-取消", "");
        setResult(Activity.RESULT_CANCELED);
        finishThis();
    }

}
