/*
 * Fills FragmentNewCourseChildBinding's nine view fields from a layout rooted at a FrameLayout.
 * mapBindings sizes its array to 10, with the root in slot 0 and the nine table ids in slots 1 to
 * 9. The private constructor casts the slots into the parent's parameter order. With no variables
 * and no observed fields, the dirty mask is the only state: invalidateAll sets it to 1,
 * hasPendingBindings tests it, and executeBindings zeroes it without touching any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.course.view.CourseStatusView;
import cn.melberix.android.kids.lite.module.course.view.GifHeader;
import cn.melberix.android.kids.lite.views.LoadView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentNewCourseChildBindingImpl extends FragmentNewCourseChildBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // view id -> slot in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131363035, 1);
        viewsWithIds.put(2131362856, 2);
        viewsWithIds.put(2131363941, 3);
        viewsWithIds.put(2131362699, 4);
        viewsWithIds.put(2131363804, 5);
        viewsWithIds.put(2131362421, 6);
        viewsWithIds.put(2131362169, 7);
        viewsWithIds.put(2131362170, 8);
        viewsWithIds.put(2131363334, 9);
    }

    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags;

    public FragmentNewCourseChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 10 is root slot 0 plus the nine ids in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private FragmentNewCourseChildBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots do not follow parameter order: courseStatusFirst comes from slot 7 and
        // courseStatusSecond from slot 8, imageFirst from slot 2 and imageSecond from slot 1, and
        // refreshLayout from slot 3. A swap between same-typed slots would compile but bind the
        // wrong view.
        super(bindingComponent, root, 0, (CourseStatusView) bindings[7],
                (CourseStatusView) bindings[8],
                (ClassicsFooter) bindings[6],
                (GifHeader) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[1],
                (LoadView) bindings[9],
                (RecyclerView) bindings[5],
                (SmartRefreshLayout) bindings[3]);
        // The all-ones value is replaced with 1 by invalidateAll below.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root view's tag before setRootTag runs on the same root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 under the lock makes hasPendingBindings true until executeBindings runs.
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
        // Returns true for every id while keeping no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the mask to 0; no view is written.
            mDirtyFlags = 0;
        }
    }
}
