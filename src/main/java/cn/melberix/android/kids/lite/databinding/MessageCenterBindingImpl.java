/*
 * Looks up a root ConstraintLayout and three child views with mapBindings, and accepts a
 * MessageCenterVM through setVariable or setViewModel. The model is only stored and no expression
 * reads it, so executeBindings just clears the dirty flags and the views are never updated from
 * it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageCenterVM;

public class MessageCenterBindingImpl extends MessageCenterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 come from ids, and slot 0, the root layout, is found by its binding tag.
        // All slots must stay below the 4 given to mapBindings.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.loadView, 3);
    }
    // every binding is dirty until the first executeBindings
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MessageCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MessageCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[1]
            );
        // The root stays private here because the base class has no field for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, since setViewModel sets none.
                mDirtyFlags = 0x2L;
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
        // Id 4 is the view model. A value that is not a MessageCenterVM throws a
        // ClassCastException, and any other id returns false and changes nothing.
        if (4 == variableId) {
            setViewModel((MessageCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MessageCenterVM ViewModel) {
        // Stores the reference only. No dirty bit, notification or rebind follows, so getViewModel
        // returns the new model but no view changes.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags without touching any view.
            mDirtyFlags = 0;
        }
    }
}
