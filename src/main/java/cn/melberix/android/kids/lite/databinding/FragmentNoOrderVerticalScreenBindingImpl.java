/*
 * Fills FragmentNoOrderVerticalScreenBinding's five fields using the same id table and slot wiring
 * as FragmentNoOrderHorizontalScreenBindingImpl. The root ConstraintLayout in slot 0 becomes
 * rootLayout, and four ids fill slots 1 to 4 of a 5-slot array. The dirty mask is the only state:
 * invalidateAll sets it to 1, hasPendingBindings reports it, and executeBindings zeroes it. No
 * variables or observed fields exist.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;

public class FragmentNoOrderVerticalScreenBindingImpl extends FragmentNoOrderVerticalScreenBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // view id -> slot in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131363475, 1);
        viewsWithIds.put(2131362756, 2);
        viewsWithIds.put(2131364286, 3);
        viewsWithIds.put(2131361989, 4);
    }

    private long mDirtyFlags;

    public FragmentNoOrderVerticalScreenBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length of 5 covers root slot 0 and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private FragmentNoOrderVerticalScreenBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 4 feeds fontTextFirst and slot 3 feeds fontTextSecond; slot 0, the root, becomes
        // rootLayout.
        super(bindingComponent, root, 0, (FontTextView) bindings[4],
                (ImageView) bindings[2],
                (SmTitleBar) bindings[1],
                (ConstraintLayout) bindings[0],
                (FontTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        // The super call has already set rootLayout, so its tag can be cleared here before
        // setRootTag runs on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 replaces the initial -1, marking one pending rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no change can be reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroes the mask and writes to no view.
            mDirtyFlags = 0;
        }
    }
}
