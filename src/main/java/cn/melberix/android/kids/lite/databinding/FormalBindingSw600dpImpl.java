/*
 * Binds a layout's two images and five FontTextViews to the fields of FormalBinding. mapBindings
 * fills an 8-slot array from the id table, the private constructor casts each slot and passes it
 * up, and the ConstraintLayout root in slot 0 is tagged with this binding. Nothing in the layout
 * is bound to data, so the other methods only keep a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.melberix.android.kids.lite.R;

public class FormalBindingSw600dpImpl extends FormalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the seven child ids to indexes 1 to 7; the static block fills it once, when the class
     * is loaded.
     */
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

    private long mDirtyFlags = -1L;

    public FormalBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FormalBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
                , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
        );
        // The root is kept in its own private field, apart from the views passed to FormalBinding.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // A non-zero flag means a pass is pending; the flag stays set from invalidateAll until
        // executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, and nothing is stored.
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
        // Always returns false because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
