/*
 * Connects the phone form layout to its views and to a BindPhoneNumVM. The constructor maps nine
 * view ids to slots 1 to 9 of a ten-entry array, keeps slot 0 as the root, clears the root's tag,
 * registers on the root and calls invalidateAll. Variable id 17 reaches setViewModel, and a
 * whole-object change of the watched view model sets dirty bit 0. executeBindings only resets the
 * flags.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentBindPhoneNumBindingImpl extends FragmentBindPhoneNumBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131364352, 2);
        sViewsWithIds.put(2131362312, 3);
        sViewsWithIds.put(2131363282, 4);
        sViewsWithIds.put(2131364190, 5);
        sViewsWithIds.put(2131364316, 6);
        sViewsWithIds.put(2131362314, 7);
        sViewsWithIds.put(2131364197, 8);
        sViewsWithIds.put(2131363328, 9);
    }
    /**
     * This is held privately because the abstract class has no field for the root; its tag is
     * cleared right after it is assigned.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentBindPhoneNumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBindPhoneNumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine views go to the abstract constructor in field order, for example etPhoneNum from
        // slot 3 and submitText from slot 2, while slot 0 stays in this class.
        super(bindingComponent, root, 1
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout) bindings[3]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[9]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
            );
        rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 sets only bit 1 and leaves bit 0 for onChangeViewModel. Since 0x2 is
                // nonzero, hasPendingBindings returns true until the next executeBindings.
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
            // Any id other than 17 returns false, so generic callers can tell that this binding
            // does not take that variable.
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
        // The value, which may be null, is stored directly, and getViewModel in the abstract class
        // returns it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM ViewModel, int fieldId) {
        // Only field id 0, a change to the whole object, sets bit 0. For example, the flags become
        // 0x1, or 0x3 if bit 1 was still set from invalidateAll.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
