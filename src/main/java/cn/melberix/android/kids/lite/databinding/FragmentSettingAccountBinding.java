/*
 * Holds non-null references to five views of the account-setting layout plus a bindable
 * SettingAccountPwdVM, with setViewModel left abstract for a subclass. The constructor stores each
 * view supplied by the subclass in the public field of the same name, so a subclass must pass them
 * in the declared parameter order.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM;

public abstract class FragmentSettingAccountBinding extends ViewDataBinding {
    @NonNull
    public final cn.melberix.android.kids.lite.views.FontTextInputLayout etAccount;

    @NonNull
    public final cn.melberix.android.kids.lite.views.LoadView loadView;

    @NonNull
    public final cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView firstText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView secondText;

    @Bindable
    protected SettingAccountPwdVM mViewModel;

    protected FragmentSettingAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.melberix.android.kids.lite.views.FontTextInputLayout etAccount
        , cn.melberix.android.kids.lite.views.LoadView loadView
        , cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView firstText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView secondText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAccount = etAccount;
        this.loadView = loadView;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Returns the stored view model, or null when none has been set.
     */
    @Nullable
    public SettingAccountPwdVM getViewModel() {
      return mViewModel;
    }

    public abstract void setViewModel(@Nullable SettingAccountPwdVM viewModel);
}
