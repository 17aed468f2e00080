/*
 * Binds the password settings layout to a SettingAccountPwdVM. mapBindings fills a four-slot array
 * with the root ConstraintLayout and three child views, and the private constructor hands those
 * views to the parent's fields. mDirtyFlags starts fully set and is narrowed to 2 by the
 * constructor's invalidateAll. onViewModelChanged adds bit 0x1 when the observed view model
 * reports a whole-object change, and executeBindings clears everything, since no view reads an
 * expression.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM;

import im.zego.videocapture.R;

public class FragmentSettingPwdBindingImpl extends FragmentSettingPwdBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view ID to its slot in the bindings array, with slot 0 reserved for
        // the root. The third key comes from the imported R class instead of a literal but still
        // maps a view ID to slot 3.
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131362313, 2);
        sViewsWithIds.put(R.id.tv_save, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentSettingPwdBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Four slots: the root plus the three IDs listed in sViewsWithIds.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 4, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentSettingPwdBindingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // One observable slot, id 0, for the view model. Slot 2 feeds the input layout, slot 1 the
        // title bar and slot 3 the save text, following the parent's parameter order.
        super(bindingCore, root0, 1
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[2]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to recognise the root, before setRootTag attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root0);
        // Sets the flags to 2 and asks the library to schedule a rebind, so the first frame runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the instance lock, the same lock every writer takes, so a
        // concurrent update is not missed.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void setViewModel(@Nullable SettingAccountPwdVM viewModel) {
        // Stores the reference only. No dirty bit is raised and no rebind is requested here.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the only observed object. Any other id falls through and
                // returns false.
                return onViewModelChanged((SettingAccountPwdVM) object, fieldId);
            }
        }
            return false;
    }

    // field id 0 means the whole view model changed
    private boolean onViewModelChanged(SettingAccountPwdVM viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
            // Variable id 17 goes to setViewModel. Every other id reports false so the caller
            // knows it was not consumed.
            if (17 == variableId) {
                setViewModel((SettingAccountPwdVM) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

}
