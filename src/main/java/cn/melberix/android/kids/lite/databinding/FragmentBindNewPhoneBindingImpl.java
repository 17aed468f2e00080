/*
 * Connects the phone form layout to its views and to a BindPhoneNumVM. The constructor maps eleven
 * view ids to slots 1 to 11, keeps slot 0 as a private root ConstraintLayout, registers the
 * binding on the root and marks it dirty. setVariable forwards variable id 17 to setViewModel, and
 * onFieldChange turns a whole-object change of the watched view model into dirty bit 0.
 * executeBindings clears the flags without updating any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentBindNewPhoneBindingImpl extends FragmentBindNewPhoneBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131363045, 2);
        sViewsWithIds.put(2131364282, 3);
        sViewsWithIds.put(2131362310, 4);
        sViewsWithIds.put(2131362308, 5);
        sViewsWithIds.put(2131363282, 6);
        sViewsWithIds.put(2131364190, 7);
        sViewsWithIds.put(2131364316, 8);
        sViewsWithIds.put(2131362314, 9);
        sViewsWithIds.put(2131364197, 10);
        sViewsWithIds.put(2131363328, 11);
    }
    /**
     * The root ConstraintLayout from slot 0 is kept here because the abstract class has no field
     * for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentBindNewPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentBindNewPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; local field 0 is the one onFieldChange checks for the
        // view model.
        super(bindingComponent, root, 1
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[5]
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[4]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[11]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[10]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            );
        rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is set here and bit 0 by onChangeViewModel. Since the two bits are
                // distinct, either one alone makes hasPendingBindings return true.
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
            // Only variable id 17 is accepted; any other id returns false, so the caller can tell
            // this binding has no such variable.
            if (17 == variableId) {
                setViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM ViewModel) {
        // Only the reference is stored here; this method sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model; any other local field id is ignored and reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM ViewModel, int fieldId) {
        // Field id 0 means the object changed as a whole. Only that id sets bit 0 and returns
        // true, and any other field id reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated here; clearing the flags under the lock is the only
            // thing that makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
