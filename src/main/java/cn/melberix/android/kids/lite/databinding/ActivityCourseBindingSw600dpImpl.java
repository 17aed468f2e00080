/*
 * Builds typed view references for a course layout. One mapBindings walk fills 31 slots from the
 * root and the resource ids below, and the private constructor casts them into the
 * ActivityCourseBinding fields in parameter order. With no variables or observed fields, the
 * binding keeps only a dirty flag, which invalidateAll sets and executeBindings clears.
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

public class ActivityCourseBindingSw600dpImpl extends ActivityCourseBinding {

    /**
     * No included layouts, so null is passed as the includes argument to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry sends one view id to a slot between 1 and 30. Slot 0 is the root. The
        // constructor's cast indices rely on exactly these slot numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362694, 1);
        sViewsWithIds.put(2131363891, 2);
        sViewsWithIds.put(2131362164, 3);
        sViewsWithIds.put(2131362615, 4);
        sViewsWithIds.put(2131362616, 5);
        sViewsWithIds.put(2131362618, 6);
        sViewsWithIds.put(2131362614, 7);
        sViewsWithIds.put(2131362520, 8);
        sViewsWithIds.put(2131362516, 9);
        sViewsWithIds.put(2131362518, 10);
        sViewsWithIds.put(2131362551, 11);
        sViewsWithIds.put(2131362633, 12);
        sViewsWithIds.put(2131362632, 13);
        sViewsWithIds.put(2131362599, 14);
        sViewsWithIds.put(2131362596, 15);
        sViewsWithIds.put(2131362597, 16);
        sViewsWithIds.put(2131362598, 17);
        sViewsWithIds.put(2131362583, 18);
        sViewsWithIds.put(2131362584, 19);
        sViewsWithIds.put(2131362586, 20);
        sViewsWithIds.put(2131362581, 21);
        sViewsWithIds.put(2131362850, 22);
        sViewsWithIds.put(2131363809, 23);
        sViewsWithIds.put(2131363157, 24);
        sViewsWithIds.put(R.id.tv_title, 25);
        sViewsWithIds.put(2131362993, 26);
        sViewsWithIds.put(2131363127, 27);
        sViewsWithIds.put(R.id.iv_close, 28);
        sViewsWithIds.put(2131362089, 29);
        sViewsWithIds.put(2131363328, 30);
    }
    /**
     * Every bit set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCourseBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots hold the root plus the 30 mapped views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityCourseBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass constructor, not the slot numbers. For example, the
        // LoadView is taken from slot 30 and the close ImageView from slot 28. Null is passed at
        // the sixth and twenty-third positions, so those fields are absent in this layout and must
        // be null-checked by shared code.
        super(bindingComponent, root, 0
            , (CoinView) bindings[29]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (Guideline) bindings[9]
            , (Guideline) bindings[10]
            , null
            , (Guideline) bindings[8]
            , (Guideline) bindings[11]
            , (Guideline) bindings[21]
            , (Guideline) bindings[18]
            , (Guideline) bindings[19]
            , (Guideline) bindings[20]
            , (Guideline) bindings[15]
            , (Guideline) bindings[16]
            , (Guideline) bindings[17]
            , (Guideline) bindings[14]
            , (Guideline) bindings[7]
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (Guideline) bindings[13]
            , (Guideline) bindings[12]
            , null
            , (ImageView) bindings[1]
            , (ImageView) bindings[22]
            , (ImageView) bindings[28]
            , (ImageView) bindings[26]
            , (ImageView) bindings[27]
            , (ImageView) bindings[24]
            , (LoadView) bindings[30]
            , (RecyclerView) bindings[23]
            , (ImageView) bindings[2]
            , (FontTextView) bindings[25]
            );
        // Clears the root's plain tag, which existed only so mapBindings could recognise it.
        this.rootLayout.setTag(null);
        // Records this binding on the root view for later lookup.
        setRootTag(root);
        // Called after all fields are set, marking the binding dirty and scheduling the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit, 0x1, is enough because nothing is bound.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings. Until it runs, hasPendingBindings keeps returning true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock that invalidateAll and executeBindings also hold, so the flag
            // is read consistently.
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
        // No local fields are observed, so changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only resets the flag because no view expression exists to evaluate.
            mDirtyFlags = 0;
        }
    }
}
