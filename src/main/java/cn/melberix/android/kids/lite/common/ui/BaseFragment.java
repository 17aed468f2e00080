/*
 * Base fragment that inflates the subclass layout from getLayoutId and owns a WeakHandler that
 * delivers messages to handleMessage. It also reports lifecycle and visibility changes to the
 * analytics helper. The handler is created in onCreate and emptied in onDestroy, which also sets
 * the destroyed flag.
 */
package cn.melberix.android.kids.lite.common.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public abstract class BaseFragment extends Fragment implements Handler.Callback, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    protected String tag;

    protected WeakHandler handler;

    /**
     * Set at the start of onDestroy, before super runs, so code called during teardown already
     * sees true.
     */
    protected boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        LogHelper.info(tag, "onCreate");
        // The handler holds this fragment only weakly, so queued messages do not keep it in
        // memory.
        handler = new WeakHandler(this);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself; tag is already set because onCreate runs first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.info(tag, "onCreateView");
        //使用子类提供的layout文件
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        LogHelper.verbose(tag, "onDestroy");

        // Removes every pending message and runnable; handler is non-null here because onCreate
        // always runs before onDestroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.verbose(tag, "onDestroyView");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Empty cancel and dismiss callbacks let a subclass pass itself to a dialog and override only
     * the one it needs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked override calls super first, then reports to the analytics helper with the
        // same arguments.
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
