/*
 * Connects a four-view layout, three tracked children plus the root, to the
 * ViewArchievementEmptyBinding base fields and binds no data. mapBindings fills four slots from
 * the id table. The constructor casts the slots into the base class, clears the root's tag and
 * calls invalidateAll. The single dirty bit is set by invalidateAll and cleared by
 * executeBindings; while it is set, hasPendingBindings returns true.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewArchievementEmptyBindingImpl extends ViewArchievementEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All ones at first, so pending work is reported before invalidateAll runs; 0x1 is the only
     * bit set afterwards.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root ConstraintLayout and is absent from the table, so three ids give four
        // slots.
        sViewsWithIds.put(2131362834, 1);
        sViewsWithIds.put(2131362835, 2);
        sViewsWithIds.put(2131364241, 3);
    }

    public ViewArchievementEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewArchievementEmptyBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Casts must match the table: slots 1 and 2 are ImageViews, slot 3 a FontTextView, slot 0
        // the root that becomes rootLayout.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes bound values, so clearing the flags completes the rebind and makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable can report a change.
        return false;
    }
}
