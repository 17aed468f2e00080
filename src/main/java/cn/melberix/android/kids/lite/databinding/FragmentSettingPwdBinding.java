/*
 * Base binding for a password settings layout. It exposes the input layout, title bar and save
 * text as final public fields that the subclass constructor fills once. It also holds the bindable
 * SettingAccountPwdVM, which the subclass's setViewModel writes and getViewModel returns.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM;

public abstract class FragmentSettingPwdBinding extends ViewDataBinding {
    @Bindable
    protected SettingAccountPwdVM viewModel;
    @NonNull
    public final cn.melberix.android.kids.lite.views.FontTextInputLayout etPwd;
    @NonNull
    public final cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar;
    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView saveText;

    /**
     * The constructor
     */
    protected FragmentSettingPwdBinding(final java.lang.Object bindingCore,
            final View root0,
            final int localFieldCount
        , cn.melberix.android.kids.lite.views.FontTextInputLayout inputLayout0
        , cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar0
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView saveText0
        ) {
        // localFieldCount tells the base class how many observable slots to allocate. The view
        // arguments are stored exactly as passed, with no null checks.
        super(bindingCore, root0, localFieldCount);
        this.etPwd = inputLayout0;
        this.titleBar = titleBar0;
        this.saveText = saveText0;
    }

    @Nullable
    public SettingAccountPwdVM getViewModel() {
      return viewModel;
    }

    /**
     * Left abstract so each layout's subclass decides how storing a new view model interacts with
     * its dirty flags.
     */
    public abstract void setViewModel(@Nullable SettingAccountPwdVM viewModel);
}
