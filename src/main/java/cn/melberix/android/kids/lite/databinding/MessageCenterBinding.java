/*
 * Holds three views of a layout, including a RecyclerView, as final fields, along with a @Bindable
 * MessageCenterVM slot. The subclass supplies the views to the constructor and implements
 * setViewModel, while getViewModel only reads the field, which is null until a model is set.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageCenterVM;

public abstract class MessageCenterBinding extends ViewDataBinding {

    @NonNull
    public final cn.melberix.android.kids.lite.views.LoadView loadView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar;

    @Bindable
    protected MessageCenterVM mViewModel;

    protected MessageCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.melberix.android.kids.lite.views.LoadView loadView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadView = loadView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Nullable
    public MessageCenterVM getViewModel() {
      return mViewModel;
    }

    public abstract void setViewModel(@Nullable MessageCenterVM viewModel);
}
