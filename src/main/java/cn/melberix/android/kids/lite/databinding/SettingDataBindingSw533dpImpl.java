/*
 * Resolves its settings layout's root and sixteen views with mapBindings and stores them in
 * SettingDataBinding's fields. It uses the same id table, slot order and flag handling as
 * SettingDataBindingImpl. With no variables or expressions, onFieldChange reports no change and a
 * bind pass only clears mDirtyFlags. The constructor's invalidateAll leaves one bit set, so a bind
 * is reported pending until that pass runs.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.SettingItemBar;

public class SettingDataBindingSw533dpImpl extends SettingDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 hold the id-matched views and slot 0 the root, giving the 17 entries
        // requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.item_feedback, 2);
        sViewsWithIds.put(R.id.item_user, 3);
        sViewsWithIds.put(R.id.item_notify, 4);
        sViewsWithIds.put(R.id.item_clear, 5);
        sViewsWithIds.put(R.id.item_sound, 6);
        sViewsWithIds.put(R.id.item_cache, 7);
        sViewsWithIds.put(R.id.item_help, 8);
        sViewsWithIds.put(R.id.item_about, 9);
        sViewsWithIds.put(R.id.item_agreement, 10);
        sViewsWithIds.put(R.id.item_privacy, 11);
        sViewsWithIds.put(R.id.item_version, 12);
        sViewsWithIds.put(R.id.item_update, 13);
        sViewsWithIds.put(R.id.item_language, 14);
        sViewsWithIds.put(R.id.tv_logout, 15);
        sViewsWithIds.put(R.id.load_view, 16);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public SettingDataBindingSw533dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SettingDataBindingSw533dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes these by position. Each cast index selects which found view
        // fills the parameter at that place, so indices and parameter order must stay aligned.
        super(bindingComponent, root, 0
            , (SettingItemBar) bindings[13]
            , (SettingItemBar) bindings[12]
            , (SettingItemBar) bindings[14]
            , (SettingItemBar) bindings[11]
            , (FontTextView) bindings[15]
            , (SettingItemBar) bindings[5]
            , (SettingItemBar) bindings[4]
            , (LoadView) bindings[16]
            , (SettingItemBar) bindings[2]
            , (SettingItemBar) bindings[9]
            , (SettingItemBar) bindings[7]
            , (SettingItemBar) bindings[10]
            , (SmTitleBar) bindings[1]
            , (SettingItemBar) bindings[8]
            , (SettingItemBar) bindings[6]
            , (SettingItemBar) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has found the view, and setRootTag then ties
        // the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the one bit this class uses; no other bit exists to
                // preserve.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, because of the all-ones initializer and then invalidateAll,
            // until executeBindings zeroes the flags.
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
        // No view depends on data, so the pass does nothing but reset the flags under the lock
        // shared with invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
