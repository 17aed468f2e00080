/*
 * A second concrete binding for PicPreviewBinding, matching PicPreviewBindingImpl member for
 * member. It has the same id map, the same slot-to-field assignments and the same variable id 6,
 * so the base fields point at matching views whichever class inflates the layout.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.art.viewmodel.PicPreviewVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public class PicPreviewBindingSw600dpImpl extends PicPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Same ids and slots as PicPreviewBindingImpl. Slots 1 to 7 are found by id, and slot 0 is
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363620, 1);
        sViewsWithIds.put(2131362848, 2);
        sViewsWithIds.put(2131363619, 3);
        sViewsWithIds.put(2131361979, 4);
        sViewsWithIds.put(2131363598, 5);
        sViewsWithIds.put(2131363599, 6);
        sViewsWithIds.put(2131363328, 7);
    }

    public PicPreviewBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PicPreviewBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is given to the base as contentLayout, and rootLayout is the inner
        // view in slot 4.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[2]
            , (LoadView) bindings[7]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (SmTitleBar) bindings[1]
            );
        // contentLayout is the root, so this clears the root's binding marker before setRootTag
        // attaches the binding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this bit is ever set. It holds hasPendingBindings at true until the first
                // pass.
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
        // 6 is the view model's variable id. Any other id changes nothing and returns false.
        if (6 == variableId) {
            setViewModel((PicPreviewVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PicPreviewVM ViewModel) {
        // Stores the view model without setting a flag, notifying a property change or requesting
        // a rebind.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written. The pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
