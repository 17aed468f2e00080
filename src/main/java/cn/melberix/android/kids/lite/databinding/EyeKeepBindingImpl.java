/*
 * Builds EyeKeepBinding from an inflated layout. mapBindings fills a 6-slot array from the static
 * id table, with slot 0 holding the root ConstraintLayout. The constructor casts slots 1 to 5 into
 * the base fields, keeps the root in its own field and requests a first rebind. No variables or
 * observed fields exist, so rebinding only moves the dirty flag between 0x1 and 0.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.melberix.android.kids.lite.R;

public class EyeKeepBindingImpl extends EyeKeepBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.firstSettingBar, 2);
        sViewsWithIds.put(R.id.thirdSettingBar, 3);
        sViewsWithIds.put(R.id.secondSettingBar, 4);
        sViewsWithIds.put(R.id.loadView, 5);
    }

    /**
     * Held here because the base class declares no field for the root; it is taken from slot 0.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public EyeKeepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EyeKeepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order comes from the id table: secondSettingBar is slot 4 and thirdSettingBar slot 3,
        // although the base fields list second before third.
        super(bindingComponent, root, 0
                , (cn.melberix.android.kids.lite.views.SettingItemBar) bindings[2]
                , (cn.melberix.android.kids.lite.views.SettingItemBar) bindings[4]
                , (cn.melberix.android.kids.lite.views.LoadView) bindings[5]
                , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
                , (cn.melberix.android.kids.lite.views.SettingItemBar) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked like the writes in invalidateAll and executeBindings, since a plain long read is
        // not guaranteed to be atomic.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there are no expressions to apply.
            mDirtyFlags = 0;
        }
    }
}
