/*
 * Binds a layout made of a root ConstraintLayout, two clickable image views, a bugle view and a
 * loading view, with no variables and nothing observed. The constructor maps five slots and passes
 * them to the base class, and executeBindings only clears the dirty word.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentIdeLocalBindingImpl extends FragmentIdeLocalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // The ids fill slots 1 to 4; slot 0 is the root layout, found by tag.
        sViewsWithIds.put(2131363321, 1);
        sViewsWithIds.put(2131362826, 2);
        sViewsWithIds.put(2131362953, 3);
        sViewsWithIds.put(2131363107, 4);
    }

    public FragmentIdeLocalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentIdeLocalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's order: the root, then the two image views
        // from slots 2 and 3, the bugle view, and the loading view from slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[2]
            , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[3]
            , (cn.melberix.android.kids.lite.module.course.view.BugleView) bindings[4]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
        // There are no variables, so every id is ignored, yet true is returned for any id.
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
}
