/*
 * Fragment base with the same permission helper as the activity. It stores a request code and
 * listener, requests only the permissions not yet granted, and answers the listener when the
 * matching result returns. Here the request goes through a privacy permission proxy instead of
 * ActivityCompat. Each lifecycle and visibility callback it overrides calls the superclass first,
 * then reports the event to an analytics tracking helper.
 */
package cn.melberix.android.sketch.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.melberix.android.sketch.listener.PermissionListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.yl.lib.privacy_proxy.PrivacyPermissionProxy;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * 请求权限code
     */
    protected int mRequestCode;

    /**
     * 请求权限的listener
     */
    private PermissionListener mPermissionListener;

    /**
     * An empty results array, as for an interrupted request, counts as denied, the same as any
     * single refusal.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // 只要有一个权限禁止，返回false,否则返回true
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取未授权权限
     *
     * @param permissions 需要的权限
     * @return 返回未授权的权限
     */
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // The check uses getContext(), so it needs the fragment to be attached to a context.
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    == PackageManager.PERMISSION_DENIED) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other codes go to the superclass. A newer request replaces the stored code
        // and listener, so only the latest request is answered.
        if (mRequestCode == requestCode) {
            if (verifyPermissions(grantResults)) {
                mPermissionListener.permissionSuccess();
            } else {
                mPermissionListener.permissionFail();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 请求权限
     *
     * @param requestCode        请求权限的code
     * @param permissionListener 结果回调
     */
    public void requestPermission(int requestCode, PermissionListener permissionListener, String... permissions) {
        mRequestCode = requestCode;
        mPermissionListener = permissionListener;
        // 当前安卓版本低于6.0 不需要申请权限
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install time, so success is reported without
            // asking.
            mPermissionListener.permissionSuccess();
            return;
        }
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        if (deniedPermissions.size() > 0) {
            // Only the missing permissions are passed on, together with the stored code that
            // onRequestPermissionsResult compares against.
            PrivacyPermissionProxy.Proxy.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else {
            mPermissionListener.permissionSuccess();
        }
    }
    /**
     * Each tracked callback runs the fragment's own handling first and then passes the same
     * arguments to the tracker.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }
    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view and the saved state are passed to the tracker unchanged, after the superclass
        // has handled them.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
