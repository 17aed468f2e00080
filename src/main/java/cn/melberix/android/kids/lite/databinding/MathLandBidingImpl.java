/*
 * Looks up five views of a layout without variables through mapBindings and hands them to the base
 * class. After that, each binding pass only sets and clears one dirty bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.R;

public class MathLandBidingImpl extends MathLandBiding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 come from ids; slot 0, the root ConstraintLayout, is found by its binding
        // tag. All slots must stay below the 5 given to mapBindings.
        sViewsWithIds.put(R.id.landImage, 1);
        sViewsWithIds.put(R.id.frameContainer, 2);
        sViewsWithIds.put(R.id.transitionLayout, 3);
        sViewsWithIds.put(R.id.loadView, 4);
    }
    // every binding is dirty until the first executeBindings
    private long mDirtyFlags = -1L;

    public MathLandBidingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MathLandBidingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order: loadView is
        // bindings[4] and rootLayout is bindings[0].
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.views.TransitionLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        // rootLayout fills slot 0, and its binding tag was only needed for the lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since no variables exist.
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
        // With no variables, true is returned for every id and nothing is kept.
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
            // Only clears the flags; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
