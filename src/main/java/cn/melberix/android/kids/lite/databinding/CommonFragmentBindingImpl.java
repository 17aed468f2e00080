/*
 * Locates the common fragment's views, the root layout and ten id-mapped views, and binds no data.
 * It has no variables and no observable fields, so a bind pass only clears the dirty bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CommonFragmentBindingImpl extends CommonFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view's id resource to its slot, 1 to 10, in the bindings array; slot 0
        // is the root layout, found by tag.
        sViewsWithIds.put(2131364099, 1);
        sViewsWithIds.put(2131363328, 2);
        sViewsWithIds.put(2131362101, 3);
        sViewsWithIds.put(2131362100, 4);
        sViewsWithIds.put(2131363314, 5);
        sViewsWithIds.put(2131363279, 6);
        sViewsWithIds.put(2131362851, 7);
        sViewsWithIds.put(2131362647, 8);
        sViewsWithIds.put(2131363108, 9);
        sViewsWithIds.put(2131363109, 10);
    }

    private long mDirtyFlags = -1L;

    public CommonFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots hold the root at index 0 and the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CommonFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is ever registered, and onFieldChange answers false.
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[4]
            , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[2]
            , (cn.melberix.android.kids.lite.views.SimpleToolbar) bindings[1]
            );
        // Clears the tag used to find the root layout, the only view found by tag here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single dirty bit. It only makes hasPendingBindings report true until
                // the next pass.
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
        // No view takes a bound value, so resetting the bits is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
