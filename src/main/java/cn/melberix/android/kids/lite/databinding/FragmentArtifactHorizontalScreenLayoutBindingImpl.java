/*
 * Supplies the views for the horizontal artifact layout binding from a five-slot array that
 * mapBindings fills from the root, and binds no data. The rebinding methods manage only one dirty
 * bit, so executeBindings just clears it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentArtifactHorizontalScreenLayoutBindingImpl extends FragmentArtifactHorizontalScreenLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Following the constructor's casts, slot 1 is the RecyclerView, slot 2 guidelineEnd, slot
        // 3 guidelineStart and slot 4 the ScrollBarView. Slot 0, the root container, is found
        // through its tag.
        sViewsWithIds.put(2131363725, 1);
        sViewsWithIds.put(2131362589, 2);
        sViewsWithIds.put(2131362588, 3);
        sViewsWithIds.put(2131363844, 4);
    }
    private long mDirtyFlags = -1L;

    public FragmentArtifactHorizontalScreenLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentArtifactHorizontalScreenLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, since this layout reads no variables.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (cn.melberix.android.kids.lite.views.ScrollBarView) bindings[4]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this class uses.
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
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a pass does, because no view depends on data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
