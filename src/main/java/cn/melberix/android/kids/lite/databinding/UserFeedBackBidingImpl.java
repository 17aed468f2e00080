/*
 * Enables feedbackText only while the view model's contentLength observable holds a value above
 * zero. Three sources set dirty bits: setViewModel sets 0x2, invalidateAll sets 0x4, and a change
 * to the registered contentLength field reaches onCountChanged and sets 0x1. executeBindings takes
 * a snapshot of the bits, reads the current field and re-registers the listener on it. It then
 * sets the enabled state, so the button follows the typed length without any explicit call from
 * the view model.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.mine.viewmodel.UserFeedBackVM;

public class UserFeedBackBidingImpl extends UserFeedBackBiding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts as all ones, so the first check sees pending work even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1, the root and feedbackText, are not in the table; mapBindings finds them
        // through their layout tags, which the constructor clears afterwards.
        sViewsWithIds.put(2131364099, 2);
        sViewsWithIds.put(2131364103, 3);
        sViewsWithIds.put(2131364380, 4);
        sViewsWithIds.put(2131364381, 5);
        sViewsWithIds.put(2131362375, 6);
        sViewsWithIds.put(2131363328, 7);
    }

    public UserFeedBackBidingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserFeedBackBidingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which executeBindings fills with
        // contentLength.
        super(bindingComponent, root, 1, (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (cn.melberix.android.kids.lite.views.LoadView) bindings[7]
                , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[2]
                , (android.view.View) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (cn.melberix.android.kids.lite.views.FontEditText) bindings[5]);
        this.feedbackText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the generated id for viewModel; any other id returns false, so the caller knows the
        // value was not taken.
        if (7 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.mine.viewmodel.UserFeedBackVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UserFeedBackVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps bits already pending, so a field change waiting to be bound is not lost.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, since 0x4 makes the next pass recompute everything the
            // other bits would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change arriving during the pass
            // sets fresh bits and causes another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserFeedBackVM viewModel = this.viewModel;
        boolean contentLengthGreaterThanZero = false;

        // 0x7 covers all three sources, so any of them recomputes the enabled state.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Integer> contentLength = null;
            Integer contentLengthValue = null;
            if (viewModel != null) {
                contentLength = viewModel.getContentLength();
            }
            // Moves the listener in slot 0 to the current view model's field, or drops it when the
            // model or field is null, so a replaced model no longer marks this binding dirty.
            updateRegistration(0, contentLength);

            // A null field or null value unboxes to 0, so with no view model the view ends
            // disabled; a length of 5 gives true, a length of 0 gives false.
            if (contentLength != null) {
                contentLengthValue = contentLength.get();
            }
            // the submit button is enabled only once some content has been entered
            contentLengthGreaterThanZero = ViewDataBinding.safeUnbox(contentLengthValue) > 0;
            if ((dirtyFlags & 0x7L) != 0) {
                if (contentLengthGreaterThanZero) {
                    // These branch bits record which outcome was chosen; nothing later in the pass
                    // reads them.
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Guarded by the same mask, so a pass with no relevant bits leaves the view's enabled
            // state unchanged.
            this.feedbackText.setEnabled(contentLengthGreaterThanZero);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onCountChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onCountChanged(androidx.databinding.ObservableField<java.lang.Integer> countObservableField, int fieldId) {
        switch (fieldId) {
            // ObservableField.set reports a change with field id 0, meaning the whole value
            // changed; returning true tells the library to schedule a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
