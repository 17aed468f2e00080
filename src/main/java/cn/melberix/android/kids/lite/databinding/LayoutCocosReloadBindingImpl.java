/*
 * Binds a layout that declares no variables. The constructor looks up 28 views once through
 * mapBindings and hands them to the base class as fields, and nothing is bound to them afterwards.
 * The dirty-flag methods only record whether the one pass that clears the flags has run, so
 * hasPendingBindings turns false after executeBindings and true again after invalidateAll.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.R;

public class LayoutCocosReloadBindingImpl extends LayoutCocosReloadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        // There are no included layouts, so mapBindings is given null and creates no child
        // bindings.
        sIncludes = null;
        // Slots run from 1 to 27 and must stay below the 28 passed to mapBindings. Slot 0 is not
        // listed because mapBindings fills it from the layout's tagged view, not by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.timer_layout, 1);
        sViewsWithIds.put(R.id.cancel_per_second, 2);
        sViewsWithIds.put(R.id.cancel_un_per_start, 3);
        sViewsWithIds.put(R.id.cancel_un_per_top, 4);
        sViewsWithIds.put(R.id.cancel_un_per_per_top, 5);
        sViewsWithIds.put(R.id.cancel_un_per_per_bottom, 6);
        sViewsWithIds.put(R.id.cancel_un_per_end, 7);
        sViewsWithIds.put(R.id.cancel_un_end_top, 8);
        sViewsWithIds.put(R.id.cancel_un_end_bottom, 9);
        sViewsWithIds.put(R.id.cancel_un_end_start, 10);
        sViewsWithIds.put(R.id.cancel_un_end_per_top, 11);
        sViewsWithIds.put(R.id.cancel_un_end_per_per_top, 12);
        sViewsWithIds.put(R.id.cancel_un_end_per_bottom, 13);
        sViewsWithIds.put(R.id.cancel_per_fourth, 14);
        sViewsWithIds.put(R.id.cancel_end_per_start, 15);
        sViewsWithIds.put(R.id.cancel_un_end_end_top, 16);
        sViewsWithIds.put(R.id.cancel_un_end_end_bottom, 17);
        sViewsWithIds.put(R.id.cancel_un_end_end_per_top, 18);
        sViewsWithIds.put(R.id.cancel_un_end_end_per_per_top, 19);
        sViewsWithIds.put(R.id.cancel_un_end_end_per_bottom, 20);
        sViewsWithIds.put(R.id.cancel_per_start, 21);
        sViewsWithIds.put(R.id.count_num_bg, 22);
        sViewsWithIds.put(R.id.count_num_progress, 23);
        sViewsWithIds.put(R.id.cancel_txt, 24);
        sViewsWithIds.put(R.id.continue_txt, 25);
        sViewsWithIds.put(R.id.out_exit_cocos_img, 26);
        sViewsWithIds.put(R.id.stay_in_Cocos_txt, 27);
    }
    // every binding is dirty until the first executeBindings
    private long mDirtyFlags = -1L;

    public LayoutCocosReloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views indexed by slot. The private
        // constructor then casts each slot to its declared type, so a layout change that alters a
        // view's class fails here with a ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private LayoutCocosReloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are watched, which is why
        // onFieldChange can return false. The arguments follow the base constructor's order, not
        // slot order; for example, bindings[2] comes first and bindings[0] second.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[27]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[25]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[24]
            );
        // The slot 0 view was found by its binding tag rather than an id. Clearing the tag
        // afterwards leaves it free for other use.
        this.frameContainer.setTag(null);
        // Tags the root with this binding so the binding can be retrieved from the view later.
        setRootTag(root);
        // Replaces the initial -1 with a single dirty bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit exists because there are no variables; any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings to check, so the flags alone decide the result.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only clears the flags, which is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
