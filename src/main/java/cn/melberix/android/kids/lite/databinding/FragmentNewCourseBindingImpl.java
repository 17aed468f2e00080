/*
 * Fills the twelve view fields of FragmentNewCourseBinding from a layout whose root is a
 * CoordinatorLayout. mapBindings sizes its array to 13, with the root in slot 0 and the twelve
 * table ids in slots 1 to 12. The private constructor casts those slots into the parent's
 * parameter order. There are no variables and no observed fields, so the dirty mask is the only
 * state: invalidateAll sets it to 1, hasPendingBindings tests it, and executeBindings zeroes it
 * without touching any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.adapter.StrongViewPager;
import cn.melberix.android.kids.lite.module.course.view.CourseStatusView;
import cn.melberix.android.kids.lite.views.LoadView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FragmentNewCourseBindingImpl extends FragmentNewCourseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // view id -> slot in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131361889, 1);
        viewsWithIds.put(2131363284, 2);
        viewsWithIds.put(2131362454, 3);
        viewsWithIds.put(2131362885, 4);
        viewsWithIds.put(2131362456, 5);
        viewsWithIds.put(2131364019, 6);
        viewsWithIds.put(2131364451, 7);
        viewsWithIds.put(2131362847, 8);
        viewsWithIds.put(2131362455, 9);
        viewsWithIds.put(2131362171, 10);
        viewsWithIds.put(2131362170, 11);
        viewsWithIds.put(2131363334, 12);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags;

    public FragmentNewCourseBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 13 is root slot 0 plus the twelve entries of viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private FragmentNewCourseBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 0 matches onFieldChange never reporting a change. Same-typed
        // views are taken out of slot order: courseStatusFirst from slot 11 and courseStatusSecond
        // from slot 10; fontTextFirst, fontTextSecond and fontTextThird from slots 3, 9 and 5;
        // imageFirst from slot 8 and imageSecond from slot 4.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1],
                (CourseStatusView) bindings[11],
                (CourseStatusView) bindings[10],
                (FontTextView) bindings[3],
                (FontTextView) bindings[9],
                (FontTextView) bindings[5],
                (ImageView) bindings[8],
                (ImageView) bindings[4],
                (ConstraintLayout) bindings[2],
                (LoadView) bindings[12],
                (TabLayout) bindings[6],
                (StrongViewPager) bindings[7]);
        // The -1 is replaced with 1 by the invalidateAll call a few lines below, before the
        // constructor returns.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root view's tag before setRootTag runs on the same root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this class ever sets; hasPendingBindings treats any nonzero value
            // as pending.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId yet stores nothing, since this class keeps no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero local fields, so every call reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the mask to 0 under the lock; hasPendingBindings then returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
