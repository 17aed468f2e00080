/*
 * Base activity with a permission helper that tracks one request at a time. requestPermission
 * stores the request code and listener, then asks the system only for permissions not yet granted.
 * It reports success at once when none are missing or when the platform predates runtime
 * permissions. onRequestPermissionsResult answers the stored listener only for the stored code and
 * passes any other code to the superclass.
 */
package cn.melberix.android.sketch.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>@description :基类</p>
 */

public class BaseActivity extends AppCompatActivity {

 
     /**
     * 请求权限code
     */
    protected int mRequestCode;
    /**
     * 请求权限的listener
     */
    private  PermissionListener mPermissionListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * An empty results array, which the system delivers when the request interaction is
     * interrupted, counts as denied.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // 只要有一个权限禁止，返回false,否则返回true
        if (grantResults.length<1)
            return false;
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
        // A permission is listed when checkSelfPermission reports it denied. For {A, B} with only
        // A granted, the result is [B].
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_DENIED) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      // A later requestPermission overwrites the stored code and listener, so only the latest
      // request gets an answer.
      if (mRequestCode == requestCode){
            if (verifyPermissions(grantResults)){
                mPermissionListener.permissionSuccess();
            }else{
                mPermissionListener.permissionFail();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 请求权限
     *
     * @param requestCode        请求权限的code
     * @param permissionListener 结果回调
     */
    public  void requestPermission(int requestCode, PermissionListener permissionListener, String... permissions) {
        mRequestCode = requestCode;
        mPermissionListener = permissionListener;
         // 当前安卓版本低于6.0 不需要申请权限
        if (Build.VERSION.SDK_INT < 23) {
            mPermissionListener.permissionSuccess();
            return;
        }
         List<String> deniedPermissions = getDeniedPermissions(permissions);
        if (deniedPermissions.size() > 0) {
            // Only the missing permissions are requested. The answer arrives later in
            // onRequestPermissionsResult under the same code.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else {
           mPermissionListener.permissionSuccess();
        }
    }
}
