/*
 * Looks up 19 views plus the root of one layout and passes them to ActivityWorkDecorateBinding,
 * with no variables or observed fields. The public constructor has mapBindings fill a 20-slot
 * array. The private one casts each slot to the type the base constructor expects, and
 * invalidateAll then marks flag 0x1 and asks for a rebind. executeBindings only clears that flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityWorkDecorateBindingImpl extends ActivityWorkDecorateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 19 come from these ids, and slot 0 is the root.
        // ActivityWorkDecorateBindingSw600dpImpl repeats this table and the argument list below
        // exactly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363987, 1);
        sViewsWithIds.put(2131362856, 2);
        sViewsWithIds.put(2131362827, 3);
        sViewsWithIds.put(2131362680, 4);
        sViewsWithIds.put(2131362458, 5);
        sViewsWithIds.put(2131362027, 6);
        sViewsWithIds.put(2131364057, 7);
        sViewsWithIds.put(2131362469, 8);
        sViewsWithIds.put(2131363128, 9);
        sViewsWithIds.put(2131363817, 10);
        sViewsWithIds.put(2131362659, 11);
        sViewsWithIds.put(2131362645, 12);
        sViewsWithIds.put(2131362383, 13);
        sViewsWithIds.put(2131363266, 14);
        sViewsWithIds.put(2131363738, 15);
        sViewsWithIds.put(2131362985, 16);
        sViewsWithIds.put(2131363080, 17);
        sViewsWithIds.put(2131362654, 18);
        sViewsWithIds.put(2131363328, 19);
    }

    public ActivityWorkDecorateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the root plus 19 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityWorkDecorateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional. Slot 0, the root, is the second argument, and slot 1 is the
        // nineteenth (the SmTitleBar). A cast throws ClassCastException at runtime if the view at
        // a slot is not of the type written here.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            , (android.view.View) bindings[7]
            );
        // rootLayout is inherited, not declared here. Its tag is cleared before setRootTag
        // attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single flag 0x1, replacing the all-ones starting value, which keeps
                // hasPendingBindings true until executeBindings clears it.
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
        // Returns true for any id without storing the object.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
