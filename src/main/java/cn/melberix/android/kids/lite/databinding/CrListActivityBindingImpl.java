/*
 * Locates CrListActivityBinding's views, three by id and the root by tag. With no variables and no
 * observable fields, a bind pass only clears the dirty bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CrListActivityBindingImpl extends CrListActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view's id resource to its slot, 1 to 3; per the casts below, these are the
        // title bar, the list and the load view. Slot 0 is the root.
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131362142, 2);
        sViewsWithIds.put(2131362151, 3);
    }

    private long mDirtyFlags = -1L;

    public CrListActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CrListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            );
        // Clears the tag used to find the root layout, the only tagged view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit, so hasPendingBindings reports true until
                // executeBindings clears it.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view takes a bound value, so clearing the bits is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
