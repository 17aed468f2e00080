/*
 * Shows the state of a course resource download in a dialog: a no-network prompt, a mobile-data
 * confirmation with the file size, a progress view, and check or download failure views. The
 * caller opens it with showPromote, which stores the key, resources and size, reads the current
 * network type and draws the matching view. Later the caller drives the dialog through
 * updateProgress, showDownloadFail, showCheckFail and the other view methods. The promoteType
 * field is the shared state: the view methods set it, the button handlers read it, and each
 * PromoteListener callback receives it. onCreate picks a landscape or portrait layout and looks up
 * that orientation's extra views only, so the view methods depend on onCreate having run in the
 * same orientation.
 */
package cn.melberix.android.kids.lite.module.course.view;

import static cn.melberix.android.kids.lite.componentbase.util.OrientationUtilsKt.isLandscape;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.RouterKt;
import cn.melberix.android.kids.lite.utils.NetworkUtils;
import cn.melberix.android.kids.lite.module.course.model.Resource;
import cn.melberix.android.kids.lite.utils.FileCacheUtils;
import cn.melberix.android.kids.lite.utils.UtilKt;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DownloadPromoteDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DownloadPromoteDialog";

    /**
     * Route callback of the downloaded file: the router hands over the file url it opened.
     */
    static void showFile(String url) {
        Log.i(TAG, "showFile: " + url);
    }
    private int colorIndex = 4;
    private final Context context;
    private ImageView padIcon;
    private ImageView closeIcon;
    private PromoteType promoteType;
    private ImageView cancelIcon;
    private ConstraintLayout rootLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView retryButton;
    private ProgressBar progressBar;
    private ImageView typeIcon;
    private ConstraintLayout normalLayout;
    private ConstraintLayout actionLayout;
    private PromoteListener promoteListener;
    private String resourceKey; // 下载的key
    private List<Resource> resources;
    /**
     * File size passed to showPromote; it is read only to build the mobile-data message, where
     * zero or a negative value shows as ZERO_SIZE.
     */
    private int fileSize;
    /**
     * Pixels of progress track per percent, set in initViews as the dp_257 size divided by 100.
     */
    private float progressScale;
    private int bgWidth;
    /**
     * Half of bgWidth; updateProgress starts the progress animation only once the filled length
     * exceeds it.
     */
    private float halfWidth;
    private LottieAnimationView phoneProgressAnim;
    private LottieAnimationView padProgressAnim;
    private CloseListener closeListener;
    private TextView padRetryText;
    private TextView padCancelText;
    /**
     * Set by the caller through setFileUri; when it is present, the landscape confirm handler
     * opens the file instead of retrying.
     */
    private Uri fileUri;

    public DownloadPromoteDialog(Context context) {
        super(context);
        this.context = context;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public PromoteType getPromoteType() {
        return promoteType;
    }

    /**
     * Re-reads the network type and redraws before telling the listener, so onRetry receives the
     * fresh type. After a download failure, both DOWNLOADING and MOBILE_NET go straight to the
     * progress view. From any other state only MOBILE_NET does, meaning the user accepted mobile
     * data, and DOWNLOADING leaves the view unchanged. NO_NET switches to the no-network view in
     * both branches.
     */
    private void retryDownload() {
        if (promoteType == PromoteType.DOWNLOAD_FAIL) { // 下载失败
            refreshPromoteType();
            if (promoteType == PromoteType.DOWNLOADING || promoteType == PromoteType.MOBILE_NET)
                showDownloading();
            else if (promoteType == PromoteType.NO_NET) {
                showNoNetView();
            }
            if (promoteListener != null) {
                promoteListener.onRetry(this, promoteType);
            }
        } else {
            refreshPromoteType();
            if (promoteType == PromoteType.MOBILE_NET)
                showDownloading();// 校验到流量去展示状态
            else if (promoteType == PromoteType.NO_NET) {
                showNoNetView();
            }
            if (promoteListener != null) {
                promoteListener.onRetry(this, promoteType);
            }
        }
    }

    /**
     * After a download failure the listener gets DOWNLOAD_FAIL unchanged. In any other state the
     * type is re-read from the network first, so onDismiss reports the current connection rather
     * than the state that was on screen.
     */
    private void dismissPromote() {
        if (promoteType == PromoteType.DOWNLOAD_FAIL) {
            dismiss();
            if (promoteListener != null) {
                promoteListener.onDismiss(this, promoteType);
            }
        } else {
            refreshPromoteType();
            // 用户点击稍后再说
            dismiss();
            if (promoteListener != null) {
                promoteListener.onDismiss(this, promoteType);
            }
        }
    }


    private void bindClickListeners() {
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Requires setContentView to have run, and needs promoteType to be non-null because it ends in
     * the switch of updateViewByType; onCreate refreshes the type first for this reason.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.layout_download_promote_dialog_root);
        titleView = findViewById(R.id.tv_download_promote_dialog_title);
        primaryButton = findViewById(R.id.btn_download_promote_dialog_cancel);
        secondaryButton = findViewById(R.id.btn_download_promote_dialog_setting);
        retryButton = findViewById(R.id.tv_dialog_retry_download);
        progressBar = findViewById(R.id.pb_download_promote_dialog);
        cancelIcon = findViewById(R.id.iv_download_promote_dialog_cancel);
        closeIcon = findViewById(R.id.iv_close);
        messageView = findViewById(R.id.tv_download_message);
        typeIcon = findViewById(R.id.iv_dialog_common_type);
        normalLayout = findViewById(R.id.layout_normal);
        actionLayout = findViewById(R.id.layout_action);
        // Example: if dp_257 resolves to 257 px, progressScale is 2.57 px per percent, and a dp_74
        // of 74 px gives a halfWidth of 37.
        progressScale = context.getResources().getDimensionPixelOffset(R.dimen.dp_257) * 1F / 100;
        bgWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_74);
        halfWidth = bgWidth * 1F / 2;
        Log.d(TAG, "run: 正式获取宽度为：" + bgWidth + " ｜需要平移的宽度 " + halfWidth);
        updateViewByType();
    }

    private void refreshPromoteType() {
        promoteType = checkPromoteType();
    }

    /**
     * Landscape handler: with a file uri set, it closes the dialog through dismissPromote and
     * routes to the file, passing DownloadPromoteCallback.instance to the router; without a uri it
     * retries the download.
     */
    private View.OnClickListener onPadConfirmClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (fileUri != null) {
                dismissPromote();
                RouterKt.routeUri(context, fileUri, null, DownloadPromoteCallback.instance);
            } else {
                retryDownload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Landscape handler that only dismisses, going through dismissPromote so the listener still
     * gets onDismiss.
     */
    private View.OnClickListener onPadCancelClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            dismissPromote();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };




    /**
     * Maps the current type to its view; CHECK_FAIL and KIDS_ERROR fall to the default branch and
     * leave the views as they are.
     */
    private void updateViewByType() {
        switch (promoteType) {
            case NO_NET:
                showNoNetView();
                break;
            case MOBILE_NET:
                showMobileNetView();
                break;
            case DOWNLOADING:
                showDownloading();
                break;
            case DOWNLOAD_FAIL:
                showDownloadFail();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps between the normal layout (title and buttons) and the action layout (progress and
     * message). In portrait it toggles the phone animation. In landscape it hides both pad text
     * actions and shows the pad animation whether isVisible is true or false, and it hides the pad
     * icon only when showing; showDownloadFail restores those pad views. The close icon appears
     * only while loading in portrait.
     */
    private void setLoadingVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isLandscape(context)) {
            if (phoneProgressAnim != null) {
                phoneProgressAnim.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        } else if (isLandscape(context)) {
            padRetryText.setVisibility(View.GONE);
            padCancelText.setVisibility(View.GONE);
            if (padIcon != null && isVisible) {
                padIcon.setVisibility(View.GONE);
            }
            padProgressAnim.setVisibility(View.VISIBLE);
        }
        closeIcon.setVisibility(isVisible && !isLandscape(context) ? View.VISIBLE : View.GONE);
        messageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        normalLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        actionLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showMobileNetView() {
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        setLoadingVisible(false);
        String sizeText;
        // Non-positive sizes show ZERO_SIZE. A positive size that formats to ZERO_SIZE is replaced
        // by MIN_SIZE, so a real file never reads as empty.
        if (fileSize <= 0) {
            sizeText = FileCacheUtils.ZERO_SIZE;
        } else {
            sizeText = FileCacheUtils.formatSize(fileSize);
            if (FileCacheUtils.ZERO_SIZE.equals(sizeText)) {
                sizeText = FileCacheUtils.MIN_SIZE;
            }
        }
        final String message = String.format(context.getResources().getString(R.string.dialog_title_mobile_download), sizeText);
        // The red span covers the first occurrence of sizeText in the message, so the string
        // resource must contain the size placeholder. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted
        // right after the size take the colour too.
        int index = message.indexOf(sizeText);
        Log.d(TAG, "showMobileNetView: fileSize index is " + index);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        spannableStringBuilder.setSpan(foregroundColorSpan, index, index + sizeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableStringBuilder);
        primaryButton.setText(context.getString(R.string.dialog_button_cancel));
        secondaryButton.setText(context.getString(R.string.dialog_button_setting));
    }

    public void showNoNetView() {
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        titleView.setText(context.getString(R.string.dialog_title_no_net));
        setLoadingVisible(false);
    }

    /**
     * Shows the dialog first if needed, which runs onCreate on the first show, so the views exist
     * before they are touched; it then sets the metadata-check message.
     */
    public void showLoading() {
        if (!isShowing()) {
            show();
        }
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        setLoadingVisible(true);
        if (!isLandscape(context) && phoneProgressAnim != null) {
            phoneProgressAnim.playAnimation();
        }
        messageView.setText(context.getString(R.string.dialog_title_check_metadata));
    }

    /**
     * super.show() goes first so that onCreate has bound the views. The fields are then stored,
     * the type is re-read and the view is redrawn, even though onCreate already drew once with the
     * type at that moment. onShow receives the type actually displayed.
     */
    public void showPromote(String key, List<Resource> resources, int fileSize) {
        super.show();
        resourceKey = key;
        this.resources = resources;
        this.fileSize = fileSize;
        refreshPromoteType();
        updateViewByType();
        if (promoteListener != null) {
            promoteListener.onShow(this, promoteType);
        }
    }

    public List<Resource> getResources() {
        return resources;
    }


    /**
     * No connection takes priority over connection type: NO_NET when disconnected, MOBILE_NET on a
     * mobile network, otherwise DOWNLOADING. It only reads; callers store the result through
     * refreshPromoteType.
     */
    public PromoteType checkPromoteType() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Log.d(TAG, "preStartDownload: 网络链接不可用");
            return PromoteType.NO_NET;
        }
        if (NetworkUtils.isMobileNetwork(context)) { // 非 WIFI 下载提示
            Log.d(TAG, "preStartDownload: 提示是否用wifi下载");
            return PromoteType.MOBILE_NET;
        } else {
            return PromoteType.DOWNLOADING;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DownloadPromoteDialog setPromoteListener(PromoteListener promoteListener) {
        this.promoteListener = promoteListener;
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Log.d(TAG, "onClick: 当前点击类型：" + promoteType.name());
        switch (v.getId()) {
            // Both close icons dismiss without going through dismissPromote, so
            // PromoteListener.onDismiss is not called; only the CloseListener is told.
            case R.id.iv_download_promote_dialog_cancel:
            case R.id.iv_close:
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
            case R.id.btn_download_promote_dialog_cancel:
                dismissPromote();
                break;
            // This button is labelled as settings in the mobile-data view and as retry after a
            // download failure; both go through retryDownload.
            case R.id.btn_download_promote_dialog_setting:
                retryDownload();
                break;
            case R.id.tv_dialog_retry_download:
                // After a check failure the retry action clears the external cache and closes;
                // otherwise it re-reads the network type. The listener gets onActionClick with the
                // resulting type in either case.
                if (promoteType == PromoteType.CHECK_FAIL) {
                    FileCacheUtils.clearExternalCache(context, null);
                    dismiss();
                } else {

                    refreshPromoteType();
                }
                if (promoteListener != null) {
                    promoteListener.onActionClick(this, promoteType);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs on the first show. Landscape uses the pad layout with text actions and its own
     * animation, and portrait uses the phone layout. Each branch binds only its own views, so the
     * other orientation's fields stay null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context.getResources().getConfiguration();
        if (isLandscape(context)) {
            setContentView(R.layout.dialog_download_promote_for_pad);
            padProgressAnim = findViewById(2131363246);
            padIcon = findViewById(R.id.iv_pad_icon);
            padRetryText = findViewById(R.id.tv_lable_retry);
            padCancelText = findViewById(R.id.tv_lable_cancel);
            padRetryText.setOnClickListener(onPadCancelClick);
            padCancelText.setOnClickListener(onPadConfirmClick); // 下载失败时候的确认 重试下载
        } else {
            setContentView(R.layout.dialog_download_promote);
            phoneProgressAnim = findViewById(2131363249);
        }

        UtilKt.setupTransparentDialog(this, context, false, true, R.dimen.dp_410);
        // The type must be set before initViews, whose updateViewByType switches on it.
        refreshPromoteType();
        initViews();
        bindClickListeners();
    }

    public void setColorIndex(int index) {
        colorIndex = index;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }


    /**
     * Zeroes the bar and stops the portrait animation; the landscape animation is not touched
     * here.
     */
    public void resetProgress() {
        this.progressBar.setProgress(0);
        if (phoneProgressAnim != null) {
            phoneProgressAnim.cancelAnimation();
        }
    }

    /**
     * Values above 100 are not passed to the bar. The animation plays once progressScale times
     * progress, truncated, exceeds halfWidth, and stops at exactly 100. With 2.57 px per percent
     * and a halfWidth of 37, progress 14 gives 35 - 37, below zero, so nothing happens, while 15
     * gives 38 - 37 = 1 and the animation plays. Values that fail the first test and are not 100
     * leave the animation as it is.
     */
    public void updateProgress(int progress) {
        if (progress <= 100) {
            this.progressBar.setProgress(progress);
        }
        if ((int) (progressScale * progress) - halfWidth > 0 && progress < 100) {
            if (!isLandscape(context) && phoneProgressAnim != null) {
                phoneProgressAnim.playAnimation();
            } else if (padProgressAnim != null) {
                padProgressAnim.playAnimation();
            }
        } else if (progress == 100) {
            if (!isLandscape(context) && phoneProgressAnim != null) {
                phoneProgressAnim.cancelAnimation();
            } else if (padProgressAnim != null) {
                padProgressAnim.cancelAnimation();
            }
        }
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    /**
     * Sets CHECK_FAIL so the retry action clears the cache and closes. Only the title text differs
     * from showCheckFailWithText.
     */
    public void showCheckFail() {
        if (!isShowing()) {
            show();
        }
        promoteType = PromoteType.CHECK_FAIL;
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
        titleView.setText(context.getString(R.string.dialog_download_check_fail));
    }

    public void showCheckFailWithText() {
        if (!isShowing()) {
            show();
        }
        promoteType = PromoteType.CHECK_FAIL;
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        titleView.setText(context.getString(R.string.kids_common_error_text));
        setLoadingVisible(false);
    }

    /**
     * Stores DOWNLOAD_FAIL so cancel and retry take the failure branches of dismissPromote and
     * retryDownload. Landscape keeps the action layout and swaps the animation for the pad icon
     * and both text actions. Portrait returns to the normal layout with a failure icon and cancel
     * and retry buttons. It does not call show, so the views must already exist.
     */
    public void showDownloadFail() {
        promoteType = PromoteType.DOWNLOAD_FAIL;
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (isLandscape(context)) {
            padRetryText.setVisibility(View.VISIBLE);
            padCancelText.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            messageView.setText(context.getString(R.string.dialog_title_download_fail));
            closeIcon.setVisibility(View.GONE);
            if (padIcon != null) {
                padIcon.setVisibility(View.VISIBLE);
            }
            padProgressAnim.setVisibility(View.GONE);
        } else {
            typeIcon.setImageResource(R.drawable.icon_dialog_common_failed_title);
            normalLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            titleView.setText(context.getString(R.string.dialog_title_download_fail));
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(context.getString(R.string.dialog_button_cancel));
            secondaryButton.setText(context.getString(R.string.dialog_button_retry));
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When portrait has no phone animation, or in landscape, it plays the pad animation, which
     * relies on the pad layout bound in onCreate.
     */
    public void showDownloading() {
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        setLoadingVisible(true);
        if (!isLandscape(context) && phoneProgressAnim != null) {
            phoneProgressAnim.playAnimation();
        } else {
            padProgressAnim.playAnimation();
        }
        messageView.setText(context.getString(R.string.dialog_title_download_metadata));
    }

    /**
     * Dialog states. promoteType holds one of them and every listener callback reports it;
     * DOWNLOADING also stands for a connection other than mobile data.
     */
    public enum PromoteType {
        DOWNLOADING, // 开始下载阶段
        MOBILE_NET, // 用流量时候的提示
        NO_NET, // 无网络
        DOWNLOAD_FAIL,
        CHECK_FAIL,
        KIDS_ERROR
    }

    /**
     * Each callback receives the dialog and the type current at that moment. onActionClick comes
     * from the retry text view, onRetry from retryDownload, and onDismiss from dismissPromote.
     */
    public interface PromoteListener {

        void onRetry(DownloadPromoteDialog dialog, PromoteType type); // 重试

        void onShow(DownloadPromoteDialog dialog, PromoteType type);

        void onActionClick(DownloadPromoteDialog dialog, PromoteType type);

        void onDismiss(DownloadPromoteDialog dialog, PromoteType type);
    }

    /**
     * Told only when a close icon dismisses the dialog.
     */
    public interface CloseListener {
        void onClose();
    }

}
