/*
 * Hosts KidsFragment full screen in landscape and hands the chosen file path back to the caller.
 * Both startKids overloads put isActor and three anchor values into intent extras and start the
 * activity for a result. onCreate reads these back, with the anchors defaulting to 0 and isActor
 * to true, and passes them to the fragment. Choosing a file finishes with result code 1234 and a
 * "filePath" extra. Cancelling, or tapping iv_result, finishes without calling setResult, so the
 * caller receives the default RESULT_CANCELED.
 */
package cn.melberix.android.kids.lite.module.ide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.module.ide.data.GlideImageEngine;
import cn.melberix.android.kids.lite.utils.DeviceUtils;
import cn.melberix.android.kids.lite.utils.UtilKt;
import cn.melberix.android.sketch.album.ChooseFileListener;
import cn.melberix.android.sketch.album.KidsFragment;
import cn.melberix.android.sketch.utils.UiUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KidsActivity extends AppCompatActivity {

    /**
     * The container that the fragment transaction fills.
     */
    public View fl_content;
    /**
     * The anchor size and bottom offset from the launch intent, forwarded unchanged to
     * KidsFragment.setAnchorParams.
     */
    private int anchorWidth;
    private int anchorHeight;
    private int anchorBottom;
    public ImageView iv_result;

    /**
     * The result arrives in this activity's onActivityResult under requestCode.
     */
    public static void startKids(Activity activity, int requestCode, int anchorWidth, int anchorHeight, int anchorBottom, boolean isActor) {
        Intent intent = new Intent(activity, KidsActivity.class);
        intent.putExtra("isActor", isActor);
        intent.putExtra("anchorWidth", anchorWidth);
        intent.putExtra("anchorHeight", anchorHeight);
        intent.putExtra("anchorBottom", anchorBottom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.hideNavigationBar(this);

        final Intent intent = getIntent();
        // These are 0 when the activity is launched without the extras.
        anchorWidth = intent.getIntExtra("anchorWidth", 0);
        anchorHeight = intent.getIntExtra("anchorHeight", 0);
        anchorBottom = intent.getIntExtra("anchorBottom", 0);

        setContentView(R.layout.activity_kids);
        iv_result = findViewById(R.id.iv_result);
        fl_content = findViewById(R.id.fl_content);
        iv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // finish only schedules the close, so this tracking call still runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // isActor defaults to true when the extra is missing; the GlideImageEngine singleton does
        // the fragment's image loading.
        KidsFragment fragment = KidsFragment.create(false, getIntent().getBooleanExtra("isActor", true), GlideImageEngine.getInstance(), new ChooseFileListener() {
            @Override
            public void onChancel() {
                finish();
            }

            @Override
            public void onChooseFile(String path) {
                Intent intent = new Intent();
                intent.putExtra("filePath", path);
                // Callers must test for 1234 rather than RESULT_OK (-1).
                setResult(1234, intent);
                finish();
            }

            @Override
            public void onVideoShow(boolean showed) {

            }
        });
        // Set before commit, so the fragment has these values when it is added.
        fragment.setAnchorParams(DeviceUtils.isTablet(this), anchorWidth, anchorHeight, anchorBottom);
        transaction.replace(R.id.fl_content, fragment);
        // This does not throw if the state has already been saved, but the change can be lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied each time the activity returns to the foreground.
        UtilKt.setSensorLandscape(this);
    }

    /**
     * A null fragment is a no-op; the result goes to that fragment's onActivityResult.
     */
    public static void startKids(Fragment fragment, int requestCode, int anchorWidth, int anchorHeight, int anchorBottom, boolean isActor) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), KidsActivity.class);
        intent.putExtra("isActor", isActor);
        intent.putExtra("anchorWidth", anchorWidth);
        intent.putExtra("anchorHeight", anchorHeight);
        intent.putExtra("anchorBottom", anchorBottom);
        fragment.startActivityForResult(intent, requestCode);
    }
}
