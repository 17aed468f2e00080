/*
 * Holds typed references to the nine views of the running-check screen and one bindable
 * UserInfoBean variable. A subclass resolves the views and passes them to the protected
 * constructor, which only stores them. getUserInfo reads back whatever the subclass's setUserInfo
 * last stored in mUserInfo.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.data.UserInfoBean;
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout;

public abstract class RunningCheckBinding extends ViewDataBinding {
    @NonNull
    public final FontTextView tvHeader;
    @NonNull
    public final FontTextView tvAction;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ShadowFrameLayout shadowLayout;
    @NonNull
    public final FontTextView tvFooter;
    @NonNull
    public final FontTextView tvConfirm;
    @NonNull
    public final SmTitleBar titleBar;
    @NonNull
    public final FontTextView tvInfo;
    /**
     * Bound variable. The only writer in this document is RunningCheckBindingImpl.setUserInfo, and
     * executeBindings there reads it to build the tvInfo text.
     */
    @Bindable
    protected UserInfoBean mUserInfo;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
     * already resolved and, being final, stay fixed for the binding's lifetime.
     */
    protected RunningCheckBinding(Object _bindingComponent, View _root, int _localFieldCount, FontTextView tvHeader, FontTextView tvAction, NestedScrollView scrollView, ConstraintLayout container, ShadowFrameLayout shadowLayout, FontTextView tvFooter, FontTextView tvConfirm, SmTitleBar titleBar, FontTextView tvInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHeader = tvHeader;
        this.tvAction = tvAction;
        this.scrollView = scrollView;
        this.container = container;
        this.shadowLayout = shadowLayout;
        this.tvFooter = tvFooter;
        this.tvConfirm = tvConfirm;
        this.titleBar = titleBar;
        this.tvInfo = tvInfo;
    }

    /**
     * Null until setUserInfo is first called, or after it is called with null.
     */
    @Nullable
    public UserInfoBean getUserInfo() {
      return mUserInfo;
    }

    /**
     * RunningCheckBindingImpl stores the bean, marks bit 0x1 dirty and requests a rebind, which
     * rebuilds the tvInfo text.
     */
    public abstract void setUserInfo(@Nullable UserInfoBean userInfo);
}
