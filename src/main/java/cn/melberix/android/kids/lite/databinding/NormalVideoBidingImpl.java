/*
 * Concrete binding for NormalVideoBiding: it finds the five views by id and hands them to the base
 * class. It has no variables or observable fields, so its binding pass only clears the pending
 * flag.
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

public class NormalVideoBidingImpl extends NormalVideoBiding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All five views are found by id into slots 1 to 5. None of them carries a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364481, 1);
        sViewsWithIds.put(2131362973, 2);
        sViewsWithIds.put(2131362972, 3);
        sViewsWithIds.put(2131363064, 4);
        sViewsWithIds.put(2131364265, 5);
    }
    @NonNull
    private final ConstraintLayout rootLayout7;

    public NormalVideoBidingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NormalVideoBidingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: coverImage is slot 3, cardView 2, playIcon 4,
        // titleText 5 and rootLayout 1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (CardView) bindings[2]
            , (ImageView) bindings[4]
            , (FontTextView) bindings[5]
            , (ConstraintLayout) bindings[1]
            );
        this.rootLayout7 = (ConstraintLayout) bindings[0];
        // Clears the root's binding marker before setRootTag attaches this binding to it.
        this.rootLayout7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag bit. Setting it here makes hasPendingBindings report true until
                // the first pass.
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
        // Only resets the flag, since nothing is bound to views here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
