/*
 * Holds typed references to the views of a phone form: two FontTextInputLayouts, an edit text, an
 * image, a content ConstraintLayout, a loading view, a title bar and four text labels, plus a
 * bindable BindPhoneNumVM. The subclass resolves the views and passes them to the constructor. It
 * stores the view model in mViewModel through setViewModel, and getViewModel reads it back.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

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

public abstract class FragmentBindNewPhoneBinding extends ViewDataBinding {
    @Bindable
    protected BindPhoneNumVM mViewModel;
    @NonNull
    public final FontTextInputLayout etNewPhone;
    @NonNull
    public final FontTextInputLayout etOldPhone;
    @NonNull
    public final FontEditText editText;
    @NonNull
    public final ImageView imageView;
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
    public final FontTextView tvLabelCode;
    @NonNull
    public final FontTextView submitText;

    /**
     * The subclass passes 1 as the local field count, which reserves one observable slot, local
     * field 0, for the view model.
     */
    protected FragmentBindNewPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FontTextInputLayout etNewPhone, FontTextInputLayout etOldPhone, FontEditText editText, ImageView imageView
        , ConstraintLayout contentLayout, LoadView loadView, SmTitleBar smTitleBar, FontTextView sureBtn
        , FontTextView codeLabel, FontTextView tvLabelCode, FontTextView submitText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etNewPhone = etNewPhone;
        this.etOldPhone = etOldPhone;
        this.editText = editText;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.loadView = loadView;
        this.smTitleBar = smTitleBar;
        this.sureBtn = sureBtn;
        this.codeLabel = codeLabel;
        this.tvLabelCode = tvLabelCode;
        this.submitText = submitText;
    }
    @Nullable
    public BindPhoneNumVM getViewModel() {
      return mViewModel;
    }

    /**
     * The subclass implements this and also sends setVariable calls for the view model's id here.
     */
    public abstract void setViewModel(@Nullable BindPhoneNumVM viewModel);
}
