/*
 * Resolves the root and sixteen views of its settings layout with mapBindings and stores them in
 * SettingDataBinding's fields. The layout has no variables or expressions, so onFieldChange
 * reports no change and executeBindings only clears mDirtyFlags. invalidateAll, run from the
 * constructor, sets the single flag bit, so hasPendingBindings reports true until the first bind
 * pass.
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

public class SettingDataBindingImpl extends SettingDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot from 1 to 16. Slot 0 is the root, which is why mapBindings is asked
        // for 17 entries.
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

    public SettingDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SettingDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional: the cast index on each line picks the found view for the matching base
        // constructor parameter. The table, these indices and the base parameter order must change
        // together.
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
        // Clears the root's tag now that the view is held in rootLayout, then setRootTag links the
        // root view back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x1 is the only flag this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Starts at all bits set from the field initializer and becomes 0x1 after the
            // constructor's invalidateAll. It drops to 0 once executeBindings has run.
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
            // There is nothing to write to the views, so the pass only clears the flags under the
            // same lock invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
