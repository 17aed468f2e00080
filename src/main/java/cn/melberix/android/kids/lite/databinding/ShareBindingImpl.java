/*
 * Connects a layout to twelve view slots and binds no data to them. The static table tells
 * mapBindings which view id goes into which slot of the bindings array. The private constructor
 * then passes those slots, cast to their types, to the ShareBinding base class. The only state is
 * a single dirty bit: invalidateAll sets it and executeBindings clears it. As a result,
 * hasPendingBindings reports true from construction until the first rebind has run.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShareBindingImpl extends ShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts as all ones, so the binding already reports pending work before the constructor calls
     * invalidateAll; after that, 0x1 is the only bit ever set.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each key is a view id found under the root, mapped to its slot index; slot 0 is the root
        // itself, so these fill slots 1 to 11 and mapBindings is asked for 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363362, 1);
        sViewsWithIds.put(2131363357, 2);
        sViewsWithIds.put(2131361904, 3);
        sViewsWithIds.put(2131361903, 4);
        sViewsWithIds.put(2131364382, 5);
        sViewsWithIds.put(2131364379, 6);
        sViewsWithIds.put(2131361894, 7);
        sViewsWithIds.put(2131363919, 8);
        sViewsWithIds.put(2131363100, 9);
        sViewsWithIds.put(2131363918, 10);
        sViewsWithIds.put(2131363688, 11);
    }

    public ShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ShareBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Each index must match the table above, for example slot 0 is the root ConstraintLayout
        // and slot 7 a FontTextView; a wrong index fails the cast with ClassCastException.
        super(bindingComponent, root, 0, (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
                , (androidx.cardview.widget.CardView) bindings[4], (androidx.constraintlayout.widget.Guideline) bindings[3], (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[2], (androidx.constraintlayout.widget.Guideline) bindings[1], (android.widget.ImageView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[10]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
                , (android.widget.ImageView) bindings[6], (androidx.cardview.widget.CardView) bindings[5]);
        // Clears the tag that mapBindings read from the root view; setRootTag then records this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any variable id.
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
            // No view takes bound values, so clearing the flags is the whole rebind, and it makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so no observable is registered and
        // no change needs handling.
        return false;
    }
}
