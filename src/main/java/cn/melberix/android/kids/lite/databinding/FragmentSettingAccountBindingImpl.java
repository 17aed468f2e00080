/*
 * Connects a settings layout to a SettingAccountPwdVM. The layout has a ConstraintLayout root and
 * five mapped child views. The public constructor has the data binding library walk the inflated
 * tree into a six-slot array. The private constructor casts those slots into the parent's view
 * fields, tags the root and marks the binding dirty. mDirtyFlags records pending work: bit 0x1 is
 * set when the observed view model reports a whole-object change, and bit 0x2 by invalidateAll.
 * executeBindings clears both bits, because no view here reads a binding expression.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM;

public class FragmentSettingAccountBindingImpl extends FragmentSettingAccountBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view IDs from the layout and values are slots in the array that mapBindings
        // returns. Slot 0 is kept for the root, so the five mapped views fill slots 1 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131364352, 2);
        sViewsWithIds.put(2131362299, 3);
        sViewsWithIds.put(2131364319, 4);
        sViewsWithIds.put(2131363328, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentSettingAccountBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // The count 6 is the root plus the five IDs in sViewsWithIds. sIncludes is null, so no
        // included layouts are mapped.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 6, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentSettingAccountBindingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Local field count 1 reserves observable slot 0, the only id onFieldChange handles. Each
        // cast must match the parent constructor's parameter order, which differs from slot order:
        // for example, slot 3 is the input layout and slot 1 is the title bar.
        super(bindingCore, root0, 1
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[5]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root0);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Assigns instead of OR-ing, so a pending 0x1 bit is folded into one full rebind
            // marked by 2.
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
        // Only stores the reference in the parent's field. It sets no dirty bit and requests no
        // rebind.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onViewModelChanged((SettingAccountPwdVM) object, fieldId);
            }
        }
            return false;
    }

    // field id 0 means the whole view model changed
    private boolean onViewModelChanged(SettingAccountPwdVM viewModel, int fieldId) {
        // Field id 0 means every property may have changed. Other ids return false, so nothing is
        // scheduled for them.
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
            // Only variable id 17 is accepted, and it is routed to setViewModel. Any other id
            // leaves the binding untouched and returns false.
            if (17 == variableId) {
                setViewModel((SettingAccountPwdVM) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

}
