/*
 * Binds the config layout's root and five id-mapped views, one of them a view stub, and forwards
 * each bind pass into the layout inflated from that stub. setViewModel only stores the model.
 * executeBindings clears the dirty bit and, once the stub has been inflated and has a binding,
 * runs that binding's pending work too.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ConfigBindingImpl extends ConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view's id resource to its slot, 1 to 5, in the bindings array; slot 0 is the
        // root layout, found by tag.
        sViewsWithIds.put(2131363893, 1);
        sViewsWithIds.put(2131362715, 2);
        sViewsWithIds.put(2131363353, 3);
        sViewsWithIds.put(2131362713, 4);
        sViewsWithIds.put(2131363065, 5);
    }

    private long mDirtyFlags = -1L;

    public ConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        this.rootLayout.setTag(null);
        // Links the proxy to this binding, so a binding made for the inflated layout has this one
        // as its container.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only dirty bit used by this class; it keeps hasPendingBindings true
                // until executeBindings clears it.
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
        // 2 is the view model's variable id; other ids return false.
        if (2 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel ViewModel) {
        // Stores the reference that getViewModel returns.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub has inflated a layout that has its own binding; until
        // then the pass only resets the dirty bit.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
}
