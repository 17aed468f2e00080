/*
 * Finds the 31 views of one layout by id and passes them to ActivitySettingBinding, with no
 * variables or observed fields to bind. The public constructor has mapBindings fill a 31-slot
 * array from sViewsWithIds. The private constructor casts each slot to its declared type, and
 * invalidateAll then marks flag 0x1 and requests a rebind. executeBindings clears that flag and
 * does nothing else, so hasPendingBindings returns false after the first pass until invalidateAll
 * is called again.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its own slot from 1 to 30, and slot 0 is the root, which has no
        // entry. For example, the id in the first put lands in bindings[1], which the constructor
        // passes as the toolbar argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364099, 1);
        sViewsWithIds.put(2131363467, 2);
        sViewsWithIds.put(2131362104, 3);
        sViewsWithIds.put(2131361967, 4);
        sViewsWithIds.put(2131364017, 5);
        sViewsWithIds.put(2131362770, 6);
        sViewsWithIds.put(2131364273, 7);
        sViewsWithIds.put(2131364095, 8);
        sViewsWithIds.put(2131362771, 9);
        sViewsWithIds.put(2131363572, 10);
        sViewsWithIds.put(2131363041, 11);
        sViewsWithIds.put(2131364292, 12);
        sViewsWithIds.put(2131363573, 13);
        sViewsWithIds.put(2131362655, 14);
        sViewsWithIds.put(2131362078, 15);
        sViewsWithIds.put(2131362079, 16);
        sViewsWithIds.put(2131362022, 17);
        sViewsWithIds.put(2131362020, 18);
        sViewsWithIds.put(2131362702, 19);
        sViewsWithIds.put(2131362947, 20);
        sViewsWithIds.put(2131364243, 21);
        sViewsWithIds.put(2131362701, 22);
        sViewsWithIds.put(2131361820, 23);
        sViewsWithIds.put(2131364396, 24);
        sViewsWithIds.put(2131361893, 25);
        sViewsWithIds.put(2131361890, 26);
        sViewsWithIds.put(2131363470, 27);
        sViewsWithIds.put(2131364278, 28);
        sViewsWithIds.put(2131364004, 29);
        sViewsWithIds.put(2131363328, 30);
    }

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots are the root plus the 30 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, matching onFieldChange returning false. The argument order must match
        // the base constructor's parameter list: bindings[23] feeds sixthView and bindings[0]
        // feeds rootLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[23]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[26]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[25]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[17]
            , (android.view.View) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.ImageView) bindings[22]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[6]
            , (android.widget.Switch) bindings[9]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[30]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[10]
            , (android.widget.Switch) bindings[13]
            , (android.view.View) bindings[29]
            , (android.widget.Switch) bindings[5]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (cn.melberix.android.kids.lite.views.SimpleToolbar) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[21]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[28]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[12]
            , (android.view.View) bindings[24]
            );
        // rootLayout holds bindings[0], the root view itself, so its tag is cleared through this
        // field rather than a separate mboundView0 field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single flag 0x1, which keeps
                // hasPendingBindings true until executeBindings runs.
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
        // Returns true for any id and object, storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing every bit is the whole bind step.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
