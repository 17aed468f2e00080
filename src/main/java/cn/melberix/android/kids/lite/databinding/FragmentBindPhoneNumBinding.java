/*
 * Holds typed references to the views of a phone form: a FontTextInputLayout, an edit text, a
 * content ConstraintLayout, a loading view, a title bar and four text labels, along with a
 * bindable BindPhoneNumVM. The subclass resolves the views, passes them up through the constructor
 * and keeps the view model in mViewModel through its setViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.FontTextInputLayout;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentBindPhoneNumBinding extends ViewDataBinding {
    /**
     * This stays null until setViewModel runs, and getViewModel returns it as it is.
     */
    @Bindable
    protected BindPhoneNumVM mViewModel;
    @NonNull
    public final FontTextInputLayout etPhoneNum;
    @NonNull
    public final FontEditText editText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final SmTitleBar smTitleBar;
    @NonNull
    public final FontTextView sureBtn;
    @NonNull
    public final FontTextView codeLabel;
    @NonNull
    public final FontTextView tipText;
    @NonNull
    public final FontTextView submitText;

    /**
     * Each view argument goes into the field of the same name in order. Swapping two arguments of
     * the same type, such as two FontTextViews, would still compile but bind the wrong views.
     */
    protected FragmentBindPhoneNumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FontTextInputLayout etPhoneNum, FontEditText editText, ConstraintLayout contentLayout, LoadView loadView
        , SmTitleBar smTitleBar, FontTextView sureBtn, FontTextView codeLabel, FontTextView tipText
        , FontTextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPhoneNum = etPhoneNum;
        this.editText = editText;
        this.contentLayout = contentLayout;
        this.loadView = loadView;
        this.smTitleBar = smTitleBar;
        this.sureBtn = sureBtn;
        this.codeLabel = codeLabel;
        this.tipText = tipText;
        this.submitText = submitText;
    }
    @Nullable
    public BindPhoneNumVM getViewModel() {
      return mViewModel;
    }

    /**
     * This is abstract so the subclass can reach it both directly and from setVariable.
     */
    public abstract void setViewModel(@Nullable BindPhoneNumVM viewModel);
}
