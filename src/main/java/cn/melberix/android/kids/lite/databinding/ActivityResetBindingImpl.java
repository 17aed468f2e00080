/*
 * Collects the views of one inflated layout into the fields of ActivityResetBinding and tracks
 * when a ModifyPasswordVM needs rebinding. The public constructor has mapBindings fill a 14-slot
 * array, and the private one casts each slot into place before invalidateAll marks the binding
 * dirty. A model change on field 0 sets flag 0x1. executeBindings only clears mDirtyFlags and
 * writes nothing to the views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.zego.videocapture.R;

public class ActivityResetBindingImpl extends ActivityResetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are indexes into the bindings array, with index 0 kept for
        // the root. For example, the view with R.id.iv_close lands in bindings[1] and becomes the
        // fifth constructor argument, cast to ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(2131363306, 2);
        sViewsWithIds.put(2131362299, 3);
        sViewsWithIds.put(2131363282, 4);
        sViewsWithIds.put(2131364148, 5);
        sViewsWithIds.put(2131364188, 6);
        sViewsWithIds.put(2131362300, 7);
        sViewsWithIds.put(2131362173, 8);
        sViewsWithIds.put(2131364274, 9);
        sViewsWithIds.put(2131362926, 10);
        sViewsWithIds.put(2131362313, 11);
        sViewsWithIds.put(2131364307, 12);
        sViewsWithIds.put(2131363330, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityResetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 14 covers index 0 for the root plus indexes 1 to 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and the view model uses local field 0.
        // Arguments are positional, so swapping two arguments of the same type would still compile
        // but bind the wrong view.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[3]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[7]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[13]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[9]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[12]
            );
        // The root layout has no entry in the id table and comes from slot 0. Its tag is cleared,
        // and setRootTag then attaches this binding to the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so every view field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts with all bits set, and this line assigns rather than ORs. Any
                // pending viewModel flag 0x1 is therefore dropped and only 0x2 remains. The lock
                // is the same one onViewModelChanged and executeBindings take.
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
        // 18 is the binding id of the view model
        if (18 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM ViewModel, int fieldId) {
        // Only fieldId 0 sets flag 0x1 and returns true. Any other id returns false and leaves
        // mDirtyFlags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM ViewModel) {
        // Only stores the reference. No dirty flag is set and no rebind is requested, so passing
        // null or the same model changes nothing else here.
        this.mModifyPasswordVm = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every flag without reading the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
