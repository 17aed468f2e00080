/*
 * Turns an inflated course layout into typed view references. mapBindings gathers 31 views into
 * slots keyed by resource id, and the private constructor casts each slot into the matching
 * ActivityCourseBinding parameter. No variables or observables exist, so a single dirty bit is the
 * only state: it is set on construction, scheduled through requestRebind, and cleared by
 * executeBindings.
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

public class ActivityCourseBindingSw533dpImpl extends ActivityCourseBinding {

    /**
     * This layout has no includes, so only the root and the ids below are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view resource ids to array slots 1 through 30. The root always takes slot 0 without
        // an entry. Changing a slot number here means changing the matching cast index in the
        // constructor.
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
     * Starts with every bit set. invalidateAll immediately replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCourseBindingSw533dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 31 covers slot 0 for the root plus the 30 slots listed above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityCourseBindingSw533dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional order is fixed by the superclass constructor. In this layout the RecyclerView
        // comes from slot 23 and the title FontTextView from slot 25. The arguments at the sixth
        // and twenty-third positions are null here, so those superclass fields stay null and
        // callers holding ActivityCourseBinding must guard them.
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
        // Removes the tag the layout put on the root, which was used only to recognise it during
        // mapping.
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be retrieved from the view later.
        setRootTag(root);
        // Placed last so the first scheduled pass runs on a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it makes hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to be scheduled instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. After construction the value is 0x1 and this
            // returns true, and after executeBindings it is 0 and this returns false.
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
        // There are zero observed fields, so every notification is ignored and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flag is all the pass does, since no view has an expression to apply.
            mDirtyFlags = 0;
        }
    }
}
