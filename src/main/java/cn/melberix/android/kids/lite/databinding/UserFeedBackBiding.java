/*
 * Declares the views of a feedback layout together with one bindable UserFeedBackVM variable. Both
 * are filled by a generated subclass through the protected constructor. getViewModel returns
 * whatever was last stored in the protected field. setViewModel is abstract, so the subclass can
 * store the value, mark its dirty flags and request a rebind in one step.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.mine.viewmodel.UserFeedBackVM;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.LoadView;

/**
 * 用户反馈
 */
public abstract class UserFeedBackBiding extends ViewDataBinding {
    @NonNull
    public final FontTextView feedbackText;
    @NonNull
    public final RecyclerView feedbackList;
    @NonNull
    public final LoadView loadingView;
    @NonNull
    public final SmTitleBar titleBar;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FontEditText inputEditText;
    /**
     * Written only by the subclass's setViewModel, which also fires notifyPropertyChanged with
     * this variable's binding id.
     */
    @Bindable
    protected UserFeedBackVM viewModel;

    /**
     * The subclass casts its binding slots in exactly this order; reordering parameters of the
     * same type would bind views to the wrong fields without any error.
     */
    protected UserFeedBackBiding(Object bindingComponent, View root, int localFieldCount,
            FontTextView feedbackText, RecyclerView feedbackList, LoadView loadingView,
            SmTitleBar titleBar, View dividerView, ConstraintLayout contentLayout,
            FontEditText inputEditText) {
        super(bindingComponent, root, localFieldCount);
        this.feedbackText = feedbackText;
        this.feedbackList = feedbackList;
        this.loadingView = loadingView;
        this.titleBar = titleBar;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.inputEditText = inputEditText;
    }
    @Nullable
    public UserFeedBackVM getViewModel() {
      return viewModel;
    }


    /**
     * Implementations must schedule a rebind; storing the field alone would leave the views
     * showing the old state.
     */
    public abstract void setViewModel(@Nullable UserFeedBackVM viewModel);
}
