/*
 * Binds the reset-password layout: the constructor has mapBindings collect ten views into a slot
 * array, casts nine of them into the fields of FragmentResetPwdBinding and keeps the root locally.
 * A single dirty-flag word records pending work: invalidateAll sets bit 0x2, a change reported for
 * local field 0 sets bit 0x1, and executeBindings clears it, which is what hasPendingBindings
 * reads. The only variable it accepts is id 17, the ModifyPasswordVM.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentResetPwdBindingImpl extends FragmentResetPwdBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each key to a slot from 1 to 9; slot 0 holds the root, giving the ten slots
        // requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131362312, 2);
        sViewsWithIds.put(2131363282, 3);
        sViewsWithIds.put(2131364190, 4);
        sViewsWithIds.put(2131364316, 5);
        sViewsWithIds.put(2131362314, 6);
        sViewsWithIds.put(2131364283, 7);
        sViewsWithIds.put(2131364307, 8);
        sViewsWithIds.put(2131363328, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentResetPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentResetPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, leaving room for one observable registration with
        // local id 0, the one onFieldChange handles.
        super(bindingComponent, root, 1
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[2]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[9]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[7]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM Viewmodel) {
        // Stores the reference that getViewModel returns.
        this.mViewModel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is routed to onViewModelChanged; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM ViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty with bit 0x1 and returns true; other field ids
        // return false and leave the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view in this layout takes a bound value, so executing bindings only resets the flags,
        // after which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
