/*
 * Binds its settings layout's root and sixteen views to the fields of SettingDataBinding through
 * mapBindings. The id table, slot indices and dirty-flag handling match SettingDataBindingImpl
 * line for line. No variables or expressions are bound, so onFieldChange returns false and
 * executeBindings just resets mDirtyFlags. invalidateAll in the constructor sets the single flag,
 * making hasPendingBindings true until the first bind.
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

public class SettingDataBindingSw600dpImpl extends SettingDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-matched views take slots 1 to 16. Slot 0 is reserved for the root, hence the array
        // size of 17 passed to mapBindings.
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

    public SettingDataBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SettingDataBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: each line feeds the base constructor parameter at the same position, with
        // the view found at the cast's slot index.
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
        // Clears the tag mapBindings read from the root, then setRootTag records this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of the only flag bit this class defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending from construction until executeBindings resets the flags to 0.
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
        // Only the flags are reset, under the lock invalidateAll shares, since no view takes a
        // bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
