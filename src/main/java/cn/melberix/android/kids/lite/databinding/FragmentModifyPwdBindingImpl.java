/*
 * Wires a layout of seven identified views under a ConstraintLayout root. The static table gives
 * each view id a slot from 1 to 7 in the array that mapBindings fills, with slot 0 holding the
 * root. The private constructor casts those slots into typed views for the parent class. A
 * ModifyPasswordVM variable is accepted through setVariable and setViewModel, and one observable
 * local field is routed through onFieldChange. A 64-bit dirty mask ties the methods together:
 * invalidateAll and onChangeViewModel set bits, hasPendingBindings reads them, and executeBindings
 * clears them without writing to any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.FontTextInputLayout;
import cn.melberix.android.kids.lite.views.LoadView;

import im.zego.videocapture.R;

public class FragmentModifyPwdBindingImpl extends FragmentModifyPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> slot in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363939, 1);
        sViewsWithIds.put(2131362311, 2);
        sViewsWithIds.put(2131362309, 3);
        sViewsWithIds.put(2131362301, 4);
        sViewsWithIds.put(2131364239, 5);
        sViewsWithIds.put(R.id.tv_save, 6);
        sViewsWithIds.put(2131363328, 7);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentModifyPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 is root slot 0 plus the seven ids in sViewsWithIds, so this count
        // must grow along with that table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentModifyPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that onFieldChange handles
        // as case 0. The casts follow the parent constructor's parameter order, not slot order.
        // For example, the three FontTextInputLayouts come from slots 4, 3 and 2, and swapping two
        // of them would still compile but would bind the wrong views.
        super(bindingComponent, root, 1
                , (FontTextInputLayout) bindings[4]
                , (FontTextInputLayout) bindings[3]
                , (FontTextInputLayout) bindings[2]
                , (LoadView) bindings[7]
                , (SmTitleBar) bindings[1]
                , (FontTextView) bindings[5]
                , (FontTextView) bindings[6]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root view's tag before setRootTag runs on the same root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Instance field initializers run right after the super call, so the all-ones mask from
        // the bottom of the class is already set here; invalidateAll then overwrites it with 0x2
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole mask rather than OR-ing into it, so a pending 0x1 from a
            // view-model change is dropped and only 0x2 remains.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the mask under the same lock the writers use; any set bit, 0x1 or 0x2, counts
            // as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 17 is accepted, and it is cast to ModifyPasswordVM. Any other id returns false.
        // Passing id 17 with an object of another type throws ClassCastException.
        if (17 == variableId) {
            setViewModel((ModifyPasswordVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ModifyPasswordVM ViewModel) {
        // Stores the reference only; it sets no dirty bit and does not call requestRebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other index reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ModifyPasswordVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ModifyPasswordVM ViewModel, int fieldId) {
        // Field id 0 ORs in bit 0x1 and reports the change. For example, a mask of 0x2 becomes
        // 0x3, and hasPendingBindings then returns true. Any other field id leaves the mask as it
        // is and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroes every bit under the lock, so hasPendingBindings returns false until the next
            // invalidateAll or view-model change.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all 64 bits set; the constructor's invalidateAll replaces this with 0x2 before
     * any other method can read it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
