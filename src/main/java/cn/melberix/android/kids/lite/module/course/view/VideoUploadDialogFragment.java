/*
 * Shows a fixed-size dialog with a cover image, an optional title, and confirm and close controls,
 * reporting the user's choice through the public listener field. The view is built in
 * onCreateView, which also fills the title and image from the title and imageUrl fields, so those
 * must hold values before the view is created. The other lifecycle overrides do their normal
 * handling and then forward each event to the analytics tracking helper.
 */
package cn.melberix.android.kids.lite.module.course.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.utils.ImageLoader2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class VideoUploadDialogFragment extends DialogFragment implements View.OnClickListener {

    private ConstraintLayout contentLayout;
    private FontTextView confirmButton;
    private ImageView closeButton;
    private ImageView coverImage;
    private FontTextView titleText;
    private String title;
    private String imageUrl;

    /**
     * An empty or null title keeps the text the layout already has; the image is loaded whatever
     * imageUrl holds.
     */
    private void fillContent() {
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        ImageLoader2.loadImageWithDrawables(coverImage, imageUrl, null, null);
    }

    public interface UploadActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Assigned directly by the caller. When it is null, close still dismisses, but no callback is
     * sent.
     */
    public UploadActionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the dialog theme taken from ShadowDialogStyle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShadowDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the window size comes from onResume rather than from the
        // root layout parameters.
        View view = inflater.inflate(R.layout.fragment_dialog_upload, null);
        contentLayout = view.findViewById(R.id.root_layout);
        closeButton = view.findViewById(2131362874);
        coverImage = view.findViewById(R.id.iv_upload_video_cover);
        confirmButton = view.findViewById(R.id.tv_dialog_confirm);
        titleText = view.findViewById(R.id.tv_upload_dialog_title);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        fillContent();
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Sets the window to dp_350 wide at a 350:545 ratio. Multiplying before dividing keeps
        // integer precision: for example, 700 px wide gives 700 * 545 / 350 = 1090 px high.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_350);
        int height = width * 545 / 350;
        if (getDialog() != null)
            getDialog().getWindow().setLayout(width, height);
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Adds the fragment in its own transaction with commitAllowingStateLoss, so showing it after
     * the host has saved its state does not throw, but the add may be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close reports onCancel and then dismisses; confirm only reports onConfirm and leaves
        // dismissing to the listener.
        switch (v.getId()) {
            case 2131362874:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_dialog_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
