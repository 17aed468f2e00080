/*
 * Shows an empty-order page. It inflates a landscape or portrait layout and opens the purchase
 * page when the thumbnail is tapped. A toolbar back press is announced by posting a
 * NoOrderBackEvent on the default EventBus, for whichever subscriber handles it. The Context
 * captured in onAttach is what onCreateView and onClick use, so both rely on the fragment being
 * attached.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.audio.SoundPoolManager;
import cn.melberix.android.kids.lite.common.ui.BaseFragment;
import cn.melberix.android.kids.lite.componentbase.util.OrientationUtilsKt;
import cn.melberix.android.kids.lite.module.parentcenter.model.NoOrderBackEvent;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 无订单页
 */
public class NoOrderFragment extends BaseFragment implements View.OnClickListener, SimpleToolbar.BackListener {

    private Context context;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }
    @Override
    public void onBack() {
        EventBus.getDefault().post(new NoOrderBackEvent());
    }


    @Override
    protected int getLayoutId() {
        // No layout id is given here; onCreateView below inflates the layout itself.
        return 0;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Landscape devices get the tablet layout. Both layouts must contain views with the ids
        // thumb and tipView, or the listener calls below fail on a null view.
        View rootView = OrientationUtilsKt.isLandscape(context)
                ? inflater.inflate(R.layout.fragment_no_order_tablet, container, false)
                : inflater.inflate(R.layout.fragment_no_order, container, false);
        rootView.findViewById(R.id.thumb).setOnClickListener(this);
        rootView.findViewById(R.id.tipView).setOnClickListener(this);

        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the thumbnail opens the purchase page, with a click sound. Taps on tipView reach
        // here too, but they are only reported to analytics.
        if (view.getId() == R.id.thumb) {
            SoundPoolManager.getInstance2().playDefault(R.raw.click_01);
            BuyClassActivity.Companion.start(context, "https://mobile.example/kids-buy/fork-plarform", false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
