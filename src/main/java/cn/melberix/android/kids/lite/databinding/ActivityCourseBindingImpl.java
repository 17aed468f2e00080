/*
 * Connects a course screen layout to typed view references. At construction it walks the inflated
 * view tree once, collects 31 views into an array by slot, and passes them positionally to the
 * ActivityCourseBinding superclass. The layout has no variables or observed fields, so the rebind
 * cycle only moves a dirty flag: invalidateAll marks it, requestRebind schedules executeBindings,
 * and executeBindings clears it without touching any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.math.view.CoinView;
import cn.melberix.android.kids.lite.views.LoadView;

import im.zego.videocapture.R;

public class ActivityCourseBindingImpl extends ActivityCourseBinding {

    /**
     * With no included layouts, mapBindings gets null here and collects only the root and the ids
     * listed below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view resource ids and values are slots in the bindings array. Slot 0 is the
        // root and needs no entry, and slots 1 to 30 each appear once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362694, 1);
        sViewsWithIds.put(2131363891, 2);
        sViewsWithIds.put(2131362164, 3);
        sViewsWithIds.put(2131362615, 4);
        sViewsWithIds.put(2131362616, 5);
        sViewsWithIds.put(2131362614, 6);
        sViewsWithIds.put(2131362520, 7);
        sViewsWithIds.put(2131362516, 8);
        sViewsWithIds.put(2131362519, 9);
        sViewsWithIds.put(2131362551, 10);
        sViewsWithIds.put(2131362634, 11);
        sViewsWithIds.put(2131362632, 12);
        sViewsWithIds.put(2131362599, 13);
        sViewsWithIds.put(2131362596, 14);
        sViewsWithIds.put(2131362597, 15);
        sViewsWithIds.put(2131362598, 16);
        sViewsWithIds.put(2131362583, 17);
        sViewsWithIds.put(2131362584, 18);
        sViewsWithIds.put(2131362586, 19);
        sViewsWithIds.put(2131362581, 20);
        sViewsWithIds.put(2131362850, 21);
        sViewsWithIds.put(2131363809, 22);
        sViewsWithIds.put(2131363157, 23);
        sViewsWithIds.put(2131362618, 24);
        sViewsWithIds.put(R.id.tv_title, 25);
        sViewsWithIds.put(2131362993, 26);
        sViewsWithIds.put(2131363127, 27);
        sViewsWithIds.put(R.id.iv_close, 28);
        sViewsWithIds.put(2131362089, 29);
        sViewsWithIds.put(2131363328, 30);
    }
    /**
     * -1 sets every bit so a fresh object reads as dirty. The constructor's invalidateAll then
     * sets it to 0x1, and executeBindings sets it to zero.
     */
    private long mDirtyFlags = -1L;

    public ActivityCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 sizes the array to hold the root at slot 0 plus slots 1 to 30 from sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: the
        // CoinView from slot 29 comes first and the root ConstraintLayout from slot 0 is third.
        // The 0 means no observed local fields. The two null arguments leave those superclass
        // fields null for this layout, so code using the shared binding type must check them
        // before use.
        super(bindingComponent, root, 0
            , (CoinView) bindings[29]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (Guideline) bindings[8]
            , null
            , (Guideline) bindings[9]
            , (Guideline) bindings[7]
            , (Guideline) bindings[10]
            , (Guideline) bindings[20]
            , (Guideline) bindings[17]
            , (Guideline) bindings[18]
            , (Guideline) bindings[19]
            , (Guideline) bindings[14]
            , (Guideline) bindings[15]
            , (Guideline) bindings[16]
            , (Guideline) bindings[13]
            , (Guideline) bindings[6]
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[24]
            , (Guideline) bindings[12]
            , null
            , (Guideline) bindings[11]
            , (ImageView) bindings[1]
            , (ImageView) bindings[21]
            , (ImageView) bindings[28]
            , (ImageView) bindings[26]
            , (ImageView) bindings[27]
            , (ImageView) bindings[23]
            , (LoadView) bindings[30]
            , (RecyclerView) bindings[22]
            , (ImageView) bindings[2]
            , (FontTextView) bindings[25]
            );
        // Clears the plain tag on the root view, which mapBindings used to recognise it.
        this.rootLayout.setTag(null);
        // Links the root view back to this binding so the binding can later be found from the
        // view.
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled pass sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. Any nonzero value means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        // This schedules executeBindings rather than running it. The flag set above keeps
        // hasPendingBindings true until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers take. Right after construction the value is
            // 0x1, so this returns true.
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
        // No fields are observed, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass because no view carries a binding expression.
            // Afterwards hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
