/*
 * Binds the default video step layout, which has only the root ConstraintLayout and a
 * CMStdVideoView. The constructor maps two slots, passes null for the group, images and space,
 * then tags the root and marks one dirty bit. executeBindings only clears that bit, because no
 * variables, observed fields or binding expressions exist.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStepVideoTechBindingImpl extends FragmentStepVideoTechBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The single view ID maps to slot 1, the video view. Slot 0 is the root.
        sViewsWithIds.put(2131363994, 1);
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentStepVideoTechBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Two slots: the root plus the video view.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 2, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentStepVideoTechBindingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Argument order is the group, first image, second image, root, space and video view. Only
        // the root and video view exist in this layout.
        super(bindingCore, root0, 0
            , null
            , null
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            , (cn.melberix.mediaplayer.CMStdVideoView) bindings[1]
        );
        rootLayout.setTag(null);
        // Stores this binding on the root so it can be looked up from the view.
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
            // One bit suffices because nothing else can become dirty.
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
            // Always false, because the local field count passed to the parent is 0.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables exist; every id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

}
