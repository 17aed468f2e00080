/*
 * Locates the views for CrActivityBinding, four by id and the root by tag. No data is bound, so
 * each pass only clears the dirty bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CrActivityBindingImpl extends CrActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view's id resource to its slot, 1 to 4, in the bindings array; slot 0 is the
        // root layout, found by tag.
        sViewsWithIds.put(2131362127, 1);
        sViewsWithIds.put(2131362162, 2);
        sViewsWithIds.put(2131362128, 3);
        sViewsWithIds.put(2131362153, 4);
    }

    private long mDirtyFlags = -1L;

    public CrActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CrActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots. The casts place the image in slot 1, the title in 2, the list in
        // 3 and the load view in 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[4]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tag used to find the root, the only tagged view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit, so hasPendingBindings is true until executeBindings
                // clears it.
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
