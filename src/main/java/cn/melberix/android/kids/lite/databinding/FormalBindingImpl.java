/*
 * Builds FormalBinding from an inflated layout. mapBindings uses the static table to put seven
 * view ids into slots 1 to 7 of an 8-slot array, with the root ConstraintLayout in slot 0. The
 * constructor casts the slots into the base fields, keeps the root in its own field, attaches
 * itself to the root view and requests a first rebind. With no variables, each rebind pass only
 * clears the flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.melberix.android.kids.lite.R;

public class FormalBindingImpl extends FormalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivFisrt, 1);
        sViewsWithIds.put(R.id.ivSecond, 2);
        sViewsWithIds.put(R.id.tvFist, 3);
        sViewsWithIds.put(R.id.tvSecond, 4);
        sViewsWithIds.put(R.id.tvThird, 5);
        sViewsWithIds.put(R.id.tvFisth, 6);
        sViewsWithIds.put(R.id.tvFourth, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public FormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fourthText comes from slot 7, mapped from R.id.tvFourth, and fifthText from slot 6,
        // mapped from R.id.tvFisth; the other fields take slots 1 to 5 in order.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 0x1 rather than OR-ed, since one bit is all the state this binding tracks.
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
            // Clears the flag; no view is updated by this pass.
            mDirtyFlags = 0;
        }
    }
}
