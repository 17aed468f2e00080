/*
 * Looks up four views plus the root of one layout and hands them to ActivityTaskCenterBinding,
 * with nothing to bind. mapBindings fills a 5-slot array from sViewsWithIds, and the private
 * constructor casts the slots. invalidateAll marks flag 0x1, and executeBindings later clears it
 * without touching any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTaskCenterBindingImpl extends ActivityTaskCenterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot order differs from argument order: slot 1 goes to backButton, slot 2 to taskList,
        // slot 3 to titleBar and slot 4 to loadView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362944, 1);
        sViewsWithIds.put(2131363722, 2);
        sViewsWithIds.put(2131363986, 3);
        sViewsWithIds.put(2131363330, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTaskCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityTaskCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[3]
            );
        // The root ConstraintLayout is slot 0 and is kept here rather than in the base class. Its
        // tag is cleared before setRootTag attaches this binding.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value of mDirtyFlags with the single flag 0x1.
                mDirtyFlags = 0x1L;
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
        // Accepts any id and object, stores nothing, and returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
