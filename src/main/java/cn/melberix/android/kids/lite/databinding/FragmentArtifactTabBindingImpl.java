/*
 * Builds the artifact tab binding from a four-slot array. It keeps the root ConstraintLayout
 * privately and passes the other three views to the superclass. The only variable is the view
 * model, which is stored without triggering any rebind, and executeBindings just clears the dirty
 * flags.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentArtifactTabBindingImpl extends FragmentArtifactTabBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Following the constructor's casts, slot 1 is the RecyclerView, slot 2 the LoadView and
        // slot 3 the SmTitleBar. Slot 0, the root, is found through its tag.
        sViewsWithIds.put(2131363801, 1);
        sViewsWithIds.put(2131363351, 2);
        sViewsWithIds.put(2131361897, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentArtifactTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentArtifactTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // The superclass exposes no field for the root, so it is held here to clear its tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes 0x2, which no code tests individually, since executeBindings only zeroes
                // the flags.
                mDirtyFlags = 0x2L;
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
            // Variable id 18 is the only one accepted. Other ids return false, and a value of the
            // wrong type throws ClassCastException on the cast.
            if (18 == variableId) {
                setViewModel((cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only. It sets no dirty bit, registers no listener and requests no
     * rebind.
     */
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactTabViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, because no view depends on the view model.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
