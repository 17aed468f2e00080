/*
 * Binds a course preview layout of seven views: a FlipView, four images, a text view and the root
 * ConstraintLayout. mapBindings collects them into slots and they are passed to the superclass.
 * With no variables or observables, the rebind cycle only sets and clears one dirty bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.kids.lite.views.page.FlipView;

public class ActivityCoursePreviewBindingImpl extends ActivityCoursePreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six id-keyed slots plus the root at slot 0 make up the seven passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362846, 1);
        sViewsWithIds.put(2131362985, 2);
        sViewsWithIds.put(2131362415, 3);
        sViewsWithIds.put(2131363080, 4);
        sViewsWithIds.put(2131362858, 5);
        sViewsWithIds.put(2131364352, 6);
    }
    private long mDirtyFlags = -1L;

    public ActivityCoursePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCoursePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout from slot 0 becomes rootLayout. The FlipView comes from slot 3
        // even though it is the first argument.
        super(bindingComponent, root, 0
            , (FlipView) bindings[3]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            );
        // Clears the root's plain tag, used only to recognise it during mapping.
        this.rootLayout.setTag(null);
        // Records this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Construction leaves this at 0x1, so hasPendingBindings returns true until the
                // first pass runs.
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
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view carries a binding expression.
            mDirtyFlags = 0;
        }
    }
}
