/*
 * Builds an ActivityCourseOldBinding from the inflated view tree. mapBindings collects 14 views
 * into slots, the constructor casts them into the superclass fields and keeps the root privately,
 * and a single dirty bit drives a rebind pass with no expressions to apply.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.TaskCardViewV3;

import im.zego.videocapture.R;

public class ActivityCourseOldBindingImpl extends ActivityCourseOldBinding {

    /**
     * There are no includes, so only the root and the ids below are collected.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 13 are keyed by view resource id. The root takes slot 0 without an entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362694, 1);
        sViewsWithIds.put(2131362409, 2);
        sViewsWithIds.put(2131363157, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
        sViewsWithIds.put(2131364044, 6);
        sViewsWithIds.put(2131364047, 7);
        sViewsWithIds.put(2131364048, 8);
        sViewsWithIds.put(2131364043, 9);
        sViewsWithIds.put(2131364049, 10);
        sViewsWithIds.put(2131364046, 11);
        sViewsWithIds.put(2131364045, 12);
        sViewsWithIds.put(2131363328, 13);
    }
    /**
     * The root is held here because the superclass has no field for it. frameLayout is a different
     * view, taken from slot 2.
     */
    @NonNull
    private final android.widget.FrameLayout mRoot;
    /**
     * Starts fully set. The constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCourseOldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers the root at slot 0 plus slots 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCourseOldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field names do not follow slot order: taskCardOne takes slot 9 and taskCardTwo takes
        // slot 6. Changing either the slot table or this list without the other swaps cards or
        // breaks a cast.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (LoadView) bindings[13]
            , (TaskCardViewV3) bindings[9]
            , (TaskCardViewV3) bindings[6]
            , (TaskCardViewV3) bindings[12]
            , (TaskCardViewV3) bindings[11]
            , (TaskCardViewV3) bindings[7]
            , (TaskCardViewV3) bindings[8]
            , (TaskCardViewV3) bindings[10]
            , (FontTextView) bindings[4]
            );
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag that let mapBindings recognise the root.
        this.mRoot.setTag(null);
        // Stores this binding on the root view so it can be found from the view.
        setRootTag(root);
        // Marks the binding dirty with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules the pass. hasPendingBindings stays true until it runs.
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
        // Zero local fields are observed, so nothing here can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
