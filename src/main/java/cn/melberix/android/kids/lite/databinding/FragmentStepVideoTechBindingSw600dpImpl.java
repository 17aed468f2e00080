/*
 * Binds the sw600dp video step layout, where every view field of the parent is present.
 * mapBindings fills six slots: the root at 0 and five mapped views. The constructor casts each
 * slot into the parent's parameter order, tags the root and sets the single dirty bit.
 * executeBindings clears that bit, since there are no variables, observed fields or expressions.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStepVideoTechBindingSw600dpImpl extends FragmentStepVideoTechBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // View IDs map to slots 1 to 5. The video view takes slot 2, and the others are the second
        // image, space, first image and group.
        sViewsWithIds.put(2131363172, 1);
        sViewsWithIds.put(2131363994, 2);
        sViewsWithIds.put(2131363948, 3);
        sViewsWithIds.put(2131362999, 4);
        sViewsWithIds.put(2131362640, 5);
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentStepVideoTechBindingSw600dpImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Six slots: the root and five mapped views.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 6, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentStepVideoTechBindingSw600dpImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. Slot 5 is the group, 4 the
        // first image, 1 the second image, 0 the root, 3 the space and 2 the video view.
        super(bindingCore, root0, 0
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Space) bindings[3]
            , (cn.melberix.mediaplayer.CMStdVideoView) bindings[2]
        );
        // Clears the tag mapBindings used to identify the root, before this binding is attached to
        // it.
        rootLayout.setTag(null);
        setRootTag(root0);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // Sets the only dirty bit and then schedules the pass that runs executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId, final Object object, final int fieldId) {
            // Nothing is observed, so no field change can trigger a rebind.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables are declared; every id returns true without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

}
