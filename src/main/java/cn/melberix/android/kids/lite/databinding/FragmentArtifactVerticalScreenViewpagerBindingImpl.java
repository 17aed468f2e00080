/*
 * Resolves the ten views of the vertical-screen pager layout and hands them to the abstract
 * binding, with no variables or expressions. The static table maps nine view ids to slots 1
 * through 9 of a ten-entry array, and slot 0 holds the root layout. The constructor casts each
 * slot to the type its field expects, clears the root's tag, registers the binding on the root and
 * calls invalidateAll. The dirty-flag methods only record and clear that one pending rebind.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentArtifactVerticalScreenViewpagerBindingImpl extends FragmentArtifactVerticalScreenViewpagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must stay unique and below the count of 10 given to mapBindings, or the
        // constructor's casts would read the wrong entry or run past the array.
        sViewsWithIds.put(2131364019, 1);
        sViewsWithIds.put(2131361898, 2);
        sViewsWithIds.put(2131364285, 3);
        sViewsWithIds.put(2131363025, 4);
        sViewsWithIds.put(2131363941, 5);
        sViewsWithIds.put(2131362699, 6);
        sViewsWithIds.put(2131364451, 7);
        sViewsWithIds.put(2131362421, 8);
        sViewsWithIds.put(2131363328, 9);
    }

    public FragmentArtifactVerticalScreenViewpagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentArtifactVerticalScreenViewpagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order: for example, headerLayout comes from slot 2 and rootLayout
        // from slot 0, the root itself, so these casts must follow the table above.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.module.course.view.ArtifactFooter) bindings[8]
            , (cn.melberix.android.kids.lite.module.course.view.GifHeader) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[9]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
            , (cn.melberix.android.kids.lite.module.course.adapter.StrongViewPager) bindings[7]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it replaces the all-ones starting value, so
                // hasPendingBindings stays true until executeBindings clears it.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
