/*
 * Wires the running-check layout's views into the fields of RunningCheckBinding and renders a
 * UserInfoBean as one multi-line text in tvInfo. The public constructor resolves the views through
 * mapBindings, stores them, then calls invalidateAll so that a first bind is pending. setUserInfo
 * and invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits, reads the bean and writes the text. Bit 0x1
 * means the bean changed and 0x2 means a full refresh; either bit rebuilds the text.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.data.UserInfoBean;
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout;

public class RunningCheckBindingImpl extends RunningCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 2 to 9 of the bindings array. Slot 0 is the root, and slot
        // 1 is left for the one view with a bound expression, which mapBindings locates by its tag
        // rather than through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_header, 2);
        sViewsWithIds.put(R.id.tv_info, 3);
        sViewsWithIds.put(R.id.shadow_layout, 4);
        sViewsWithIds.put(R.id.tv_action, 5);
        sViewsWithIds.put(R.id.tv_footer, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.tv_cancel, 8);
        sViewsWithIds.put(R.id.tv_confirm, 9);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public RunningCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: the root plus the nine views handed to the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RunningCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base constructor by position, so the index in each cast decides which
        // base field a found view lands in. Reordering these lines or the table above changes that
        // pairing.
        super(bindingComponent, root, 0
            , (FontTextView) bindings[5]
            , (FontTextView) bindings[6]
            , (NestedScrollView) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (ShadowFrameLayout) bindings[3]
            , (FontTextView) bindings[8]
            , (FontTextView) bindings[9]
            , (SmTitleBar) bindings[2]
            , (FontTextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already located these views, so their tags are cleared. setRootTag then
        // links the root view back to this binding.
        this.rootLayout.setTag(null);
        this.tvInfo.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so tvInfo gets text even if setUserInfo is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the refresh bit rather than ORing it in, which drops a pending 0x1.
                // Both bits lead to the same rebuild, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the binding variable id of userInfo
        if (16 == variableId) {
            setUserInfo((UserInfoBean) variable);
        }
        else {
            // Any other id is reported back as unknown through the false return.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfoBean userInfo) {
        // The field is written before the flag is set under the lock, so an executeBindings that
        // later sees bit 0x1 also reads the new bean. requestRebind then schedules that pass.
        this.mUserInfo = userInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setUserInfo that arrives during the
            // bind sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all ten values come from the same bean even if setUserInfo
        // runs meanwhile.
        UserInfoBean userInfo = mUserInfo;
        String infoText = null;
        String userInfoPhoneType = null;
        int userInfoCpuCounts = 0;
        String userInfoSystemVersion = null;
        String userInfoNetType = null;
        String userInfoMemoryUseInfo = null;
        String userInfoStorageUseInfo = null;
        String userInfoAuthorizedPermissions = null;
        String userInfoAppVersion = null;
        String userInfoGetCurrentTime = null;
        long userInfoUserId = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // When userInfo is null, the strings stay null and the numbers stay 0. Java
                // concatenation then writes the word null for each string: the user id line ends
                // in 0 and the app version line in null.
                if (userInfo != null) {
                    // read userInfo.phoneType
                    userInfoPhoneType = userInfo.phoneType;
                    // read userInfo.userId
                    userInfoUserId = userInfo.userId;
                    // read userInfo.getNetType()
                    userInfoNetType = userInfo.getNetType();
                    // read userInfo.getMemoryUseInfo()
                    userInfoMemoryUseInfo = userInfo.getMemoryUseInfo();
                    // read userInfo.getStorageUseInfo()
                    userInfoStorageUseInfo = userInfo.getStorageUseInfo();
                    // read userInfo.getAuthorizedPermissions()
                    userInfoAuthorizedPermissions = userInfo.getAuthorizedPermissions();
                    // read userInfo.systemVersion
                    userInfoSystemVersion = userInfo.systemVersion;
                    // read userInfo.getCurrentTime()
                    userInfoGetCurrentTime = userInfo.getCurrentTime();
                    // read userInfo.appVersion
                    userInfoAppVersion = userInfo.appVersion;
                    // read userInfo.getCpuCounts()
                    userInfoCpuCounts = userInfo.getCpuCounts();
                }

                // one line per value, each preceded by its label string resource
                infoText = tvInfo.getResources().getString(2131821573) + userInfoUserId;
                // Example: userId 42 and appVersion 2.1 give the first label, then 42, a space and
                // a newline, then the second label followed by 2.1.
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821570);
                infoText = infoText + userInfoAppVersion;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821576);
                infoText = infoText + userInfoSystemVersion;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821569);
                infoText = infoText + userInfoPhoneType;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821567);
                infoText = infoText + userInfoNetType;
                infoText = infoText + "\n";
                infoText = infoText + tvInfo.getResources().getString(2131821563);
                infoText = infoText + userInfoAuthorizedPermissions;
                infoText = infoText + "\n";
                infoText = infoText + tvInfo.getResources().getString(2131821560);
                infoText = infoText + userInfoCpuCounts;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821566);
                infoText = infoText + userInfoMemoryUseInfo;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821571);
                infoText = infoText + userInfoStorageUseInfo;
                infoText = infoText + " \n";
                infoText = infoText + tvInfo.getResources().getString(2131821561);
                infoText = infoText + userInfoGetCurrentTime;
        }
        // This uses the same mask as the block above, so the text is pushed only on a pass that
        // also computed it. On a pass with no bits set, infoText is still null and is not written.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvInfo, infoText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
