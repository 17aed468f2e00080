/*
 * Holds the config screen's view references and its ConfigViewModel, leaving it to a subclass to
 * decide how the view model is applied. The views are handed in once through the constructor and
 * kept in final fields, and the view model is read back through getViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ConfigBinding extends ViewDataBinding {
    @NonNull
    public final SmTitleBar titleBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Wraps a ViewStub, so the layout behind it exists only after the stub is inflated.
     */
    @NonNull
    public final ViewStubProxy viewStub;
    /**
     * Set only through the subclass's setViewModel, and null until then.
     */
    @Bindable
    protected ConfigViewModel mViewModel;

    /**
     * Passes the root and the observable-slot count to ViewDataBinding, then stores each view in
     * its same-named field.
     */
    protected ConfigBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmTitleBar titleBar, RecyclerView recyclerView, ImageView imageView, LoadView loadView
        , ConstraintLayout rootLayout, ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.loadView = loadView;
        this.rootLayout = rootLayout;
        this.viewStub = viewStub;
    }
    @Nullable
    public cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel getViewModel() {
      return mViewModel;
    }

    /**
     * Each subclass decides whether setting the view model also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel viewModel);
}
