/*
 * Full-screen popup that shows an image, a close control and two buttons whose labels, visibility
 * and click actions come from fields set before it is built. onCreate reads the public fields once
 * to bind the views, load the image and attach this class as the click listener. onClick then
 * either closes the popup or hands the click to a callback. Settings changed after onCreate has
 * run do not reach the views.
 */
package cn.melberix.android.kids.lite.module.course.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melberix.android.kids.lite.common.ui.adapter.BaseListAdapter;
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView;
import cn.melberix.android.kids.lite.utils.ImageLoader2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.zego.videocapture.R;

public class BuyClassPop extends CMFullScreenPopupView implements View.OnClickListener{
    public String imageUrl;
    public int primaryTextResId;
    public int secondaryTextResId;
    public boolean hideSecondaryButton;
    public ImageView imageView;
    public TextView primaryButton;
    public TextView secondaryButton;

    private BaseListAdapter.OnItemClickListener2<String> primaryCallback;
    private BaseListAdapter.OnItemClickListener2<String> secondaryCallback;

    protected BuyClassPop() {
        super(null);
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return 2131558967;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this);
        primaryButton = findViewById(R.id.tv_primary);
        secondaryButton = findViewById(R.id.tv_secondary);
        imageView =  findViewById(R.id.iv_image);
        // hideSecondaryButton is read only here, so it must be set before the popup is created.
        secondaryButton.setVisibility(hideSecondaryButton ? GONE : VISIBLE);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        // A zero resource id means none was given, which leaves the label from the layout in
        // place.
        if (primaryTextResId != 0) {
            primaryButton.setText(primaryTextResId);
        }

        if (secondaryTextResId != 0) {
            secondaryButton.setText(secondaryTextResId);
        }


        popupInfo.optionEnabled = true;

        // An empty or null URL skips loading, so the image view keeps whatever the layout shows.
        if(!TextUtils.isEmpty(imageUrl)){

            ImageLoader2.loadImageWithDrawables(imageView,imageUrl,
                    null,null
            );
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            // With a callback set, the popup stays open and the callback receives position 0, an
            // empty string and this popup, so closing is its job. With no callback, the click just
            // dismisses.
            case R.id.tv_primary:
                if (primaryCallback != null) {
                    primaryCallback.onItemClick(0, "", this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_secondary:
                if (secondaryCallback != null) {
                    secondaryCallback.onItemClick(0, "", this);
                } else {
                    dismiss();
                }
                break;
        }
        // Reports every click to the analytics auto-track helper, including clicks on ids that no
        // case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
