/*
 * Holds non-null references to the views of the reset-password layout and a bindable
 * ModifyPasswordVM slot, leaving setViewModel to a subclass. A subclass finds the views and passes
 * them up through the constructor, which stores each one in its public final field; callers then
 * read views directly and the view model through getViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM;

public abstract class FragmentResetPwdBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final cn.melberix.android.kids.lite.views.FontTextInputLayout etPhoneNum;

    @NonNull
    public final cn.melberix.android.kids.lite.views.FontEditText passwordEdit;

    @NonNull
    public final cn.melberix.android.kids.lite.views.FontTextInputLayout tvNewPwd;

    @NonNull
    public final cn.melberix.android.kids.lite.views.LoadView loadView;

    @NonNull
    public final cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView titleText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView submitText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView hintText;

    @Bindable
    protected ModifyPasswordVM mViewModel;

    /**
     * The parameter order differs from the field order, with rootLayout1 arriving third, so a
     * subclass must pass each view in exactly this position; the compiler only catches a swap
     * between views of different types.
     */
    protected FragmentResetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.melberix.android.kids.lite.views.FontTextInputLayout etPhoneNum
        , cn.melberix.android.kids.lite.views.FontEditText passwordEdit
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout1
        , cn.melberix.android.kids.lite.views.LoadView loadView
        , cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView titleText
        , cn.melberix.android.kids.lite.views.FontTextInputLayout tvNewPwd
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView submitText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout1;
        this.etPhoneNum = etPhoneNum;
        this.passwordEdit = passwordEdit;
        this.tvNewPwd = tvNewPwd;
        this.loadView = loadView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.submitText = submitText;
        this.hintText = hintText;
    }

    /**
     * Returns the stored view model, which is null until one is set.
     */
    @Nullable
    public ModifyPasswordVM getViewModel() {
      return mViewModel;
    }

    public abstract void setViewModel(@Nullable ModifyPasswordVM viewModel);
}
