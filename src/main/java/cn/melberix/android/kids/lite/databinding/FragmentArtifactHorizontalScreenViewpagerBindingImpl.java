/*
 * Supplies the views for a horizontal artifact viewpager layout from a 29-slot array and binds no
 * data. Only the root layout (slot 0) is located through its tag and untagged. Slots 1 to 28 come
 * from sViewsWithIds and are cast in the constructor into guidelines, image views, text views, a
 * refresh layout, a header, a footer, a load view and a viewpager. The dirty-flag methods manage a
 * single bit, and executeBindings only clears it, so rebinding never touches a view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentArtifactHorizontalScreenViewpagerBindingImpl extends FragmentArtifactHorizontalScreenViewpagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number must match the cast at that position in the constructor. For example,
        // slot 8 is the SmartRefreshLayout, 9 the GifHeader, 10 the ArtifactViewPager, 11 the
        // ArtifactFooter and 28 the LoadView. Changing a slot hands a field the wrong view, and a
        // type mismatch throws ClassCastException at construction.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362594, 1);
        sViewsWithIds.put(2131362593, 2);
        sViewsWithIds.put(2131362595, 3);
        sViewsWithIds.put(2131362592, 4);
        sViewsWithIds.put(2131362512, 5);
        sViewsWithIds.put(2131362511, 6);
        sViewsWithIds.put(2131362843, 7);
        sViewsWithIds.put(2131363941, 8);
        sViewsWithIds.put(2131362699, 9);
        sViewsWithIds.put(2131364451, 10);
        sViewsWithIds.put(2131362421, 11);
        sViewsWithIds.put(2131363002, 12);
        sViewsWithIds.put(2131362609, 13);
        sViewsWithIds.put(2131362610, 14);
        sViewsWithIds.put(2131362611, 15);
        sViewsWithIds.put(2131362608, 16);
        sViewsWithIds.put(2131363133, 17);
        sViewsWithIds.put(2131362613, 18);
        sViewsWithIds.put(2131362612, 19);
        sViewsWithIds.put(2131363134, 20);
        sViewsWithIds.put(2131362938, 21);
        sViewsWithIds.put(2131362890, 22);
        sViewsWithIds.put(2131364240, 23);
        sViewsWithIds.put(2131364219, 24);
        sViewsWithIds.put(2131361898, 25);
        sViewsWithIds.put(2131364285, 26);
        sViewsWithIds.put(2131363025, 27);
        sViewsWithIds.put(2131363328, 28);
    }
    private long mDirtyFlags = -1L;

    public FragmentArtifactHorizontalScreenViewpagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is one past the highest slot (28) used in sViewsWithIds, so every mapped view has
        // room in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentArtifactHorizontalScreenViewpagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are allocated, and the remaining arguments follow the superclass
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.module.course.view.ArtifactFooter) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (cn.melberix.android.kids.lite.module.course.view.GifHeader) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[28]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[24]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[23]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[26]
            , (cn.melberix.android.kids.lite.module.course.adapter.ArtifactViewPager) bindings[10]
            );
        // Only the root layout was found through its tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the whole binding dirty.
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
        // Any variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared, because no view depends on data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
