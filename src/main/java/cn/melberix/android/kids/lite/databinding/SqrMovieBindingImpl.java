/*
 * Connects a layout to twelve view slots for SqrMovieBinding and binds no data to them.
 * mapBindings fills the slots using the id table. The constructor casts them into the base class's
 * fields and keeps the root, slot 0, in a private field. As in the other variable-free bindings,
 * the only state is one dirty bit: invalidateAll sets it and executeBindings clears it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public class SqrMovieBindingImpl extends SqrMovieBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All ones at first, so pending work is reported even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view id to its slot; slot 0 is the root and is absent from the table, giving
        // 12 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364481, 1);
        sViewsWithIds.put(2131362973, 2);
        sViewsWithIds.put(2131362972, 3);
        sViewsWithIds.put(2131362974, 4);
        sViewsWithIds.put(2131362927, 5);
        sViewsWithIds.put(2131364266, 6);
        sViewsWithIds.put(2131363064, 7);
        sViewsWithIds.put(2131363147, 8);
        sViewsWithIds.put(2131364329, 9);
        sViewsWithIds.put(2131364265, 10);
        sViewsWithIds.put(2131364264, 11);
    }

    public SqrMovieBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SqrMovieBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The casts follow the table: slot 1 becomes rootLayout, slot 5 posterImage, slot 11
        // titleText; a mismatch throws ClassCastException during inflation.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[3],
                (CardView) bindings[2], (View) bindings[4], (ImageView) bindings[7],
                (ImageView) bindings[8], (FontTextView) bindings[11], (FontTextView) bindings[10],
                (FontTextView) bindings[6], (FontTextView) bindings[9],
                (ConstraintLayout) bindings[1]);
        // The root has no public field in the base class, so it is held here only to clear its
        // binding tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id, stores nothing and returns true.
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
            // Nothing is bound to the views, so resetting the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so a change is never reported.
        return false;
    }
}
