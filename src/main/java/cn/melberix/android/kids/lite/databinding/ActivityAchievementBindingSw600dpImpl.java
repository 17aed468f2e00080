/*
 * Holds typed references to the 36 id-mapped views of a layout rooted in a ConstraintLayout, with
 * no data expressions to evaluate. The public constructor has mapBindings walk the view tree once
 * into a 37-slot array. The private constructor then casts those slots into the parent class's
 * fields in the parent's parameter order. After construction the root is tagged with this binding
 * and invalidateAll schedules one pass; that pass only clears the dirty flags, because no
 * variables or observables exist.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityAchievementBindingSw600dpImpl extends ActivityAchievementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the values run 1 to 36 with no gaps,
     * leaving slot 0 for the root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362850, 1);
        sViewsWithIds.put(2131362514, 2);
        sViewsWithIds.put(2131362513, 3);
        sViewsWithIds.put(2131362515, 4);
        sViewsWithIds.put(2131362846, 5);
        sViewsWithIds.put(2131362523, 6);
        sViewsWithIds.put(2131362522, 7);
        sViewsWithIds.put(2131362524, 8);
        sViewsWithIds.put(2131362521, 9);
        sViewsWithIds.put(2131362856, 10);
        sViewsWithIds.put(2131362617, 11);
        sViewsWithIds.put(2131362618, 12);
        sViewsWithIds.put(2131362442, 13);
        sViewsWithIds.put(2131362546, 14);
        sViewsWithIds.put(2131363999, 15);
        sViewsWithIds.put(2131362548, 16);
        sViewsWithIds.put(2131362547, 17);
        sViewsWithIds.put(2131362604, 18);
        sViewsWithIds.put(2131362607, 19);
        sViewsWithIds.put(2131362605, 20);
        sViewsWithIds.put(2131362943, 21);
        sViewsWithIds.put(2131362460, 22);
        sViewsWithIds.put(2131363124, 23);
        sViewsWithIds.put(2131362482, 24);
        sViewsWithIds.put(2131362580, 25);
        sViewsWithIds.put(2131362585, 26);
        sViewsWithIds.put(2131362582, 27);
        sViewsWithIds.put(2131363810, 28);
        sViewsWithIds.put(2131362587, 29);
        sViewsWithIds.put(2131363844, 30);
        sViewsWithIds.put(2131362651, 31);
        sViewsWithIds.put(2131362544, 32);
        sViewsWithIds.put(2131362543, 33);
        sViewsWithIds.put(2131362915, 34);
        sViewsWithIds.put(2131362458, 35);
        sViewsWithIds.put(2131363330, 36);
    }
    /**
     * The root layout from slot 0; it has no field in the parent class and is used here only to
     * clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAchievementBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 37 covers slot 0 for the root plus the 36 slots numbered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityAchievementBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots are tracked, and nothing in this class registers one.
        // Slots are taken out of order to match the parent's parameter list, for example the first
        // parameter is bindings[13] and the last is bindings[15]. Reordering these casts would put
        // views in the wrong fields or throw ClassCastException.
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[13]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[35]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[22]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[32]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.view.View) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (cn.melberix.android.kids.lite.views.ScrollBarView) bindings[30]
            , (android.view.View) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to identify the root once the root has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        // Forces one pending pass even though nothing is bound, so hasPendingBindings reports true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no bound values the pass only resets the flags to zero, which is what makes
        // hasPendingBindings turn false.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class uses; it replaces the all-ones starting
                // value, and any nonzero value counts as pending.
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
        // Accepts any variable id, stores nothing and returns true for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so there is no field change to handle.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
