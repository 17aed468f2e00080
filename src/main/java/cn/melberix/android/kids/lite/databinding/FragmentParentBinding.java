/*
 * Declares eighteen view fields and a bindable ParentViewModel. The views are seven ImageViews,
 * five ConstraintLayouts, three FontTextViews, two plain Views and a LoadView. The constructor
 * only copies the views a subclass found into final fields, in parameter order. The subclass
 * implements setViewModel, and getViewModel returns whatever mViewModel holds.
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
import cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentParentBinding extends ViewDataBinding {
  @NonNull
  public final View infoView;

  @NonNull
  public final ConstraintLayout accountView;

  @NonNull
  public final ImageView iconAccount;

  @NonNull
  public final ImageView iconOrder;

  @NonNull
  public final ImageView iconQa;

  @NonNull
  public final ImageView iconSetting;

  @NonNull
  public final ImageView achievementImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView ivHeaderCover;

  @NonNull
  public final ConstraintLayout accountManageLayout;

  @NonNull
  public final ConstraintLayout mineOrderLayout;

  @NonNull
  public final ConstraintLayout faqLayout;

  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final FontTextView supportText;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final FontTextView idText;

  @NonNull
  public final View studyReportView;

  /**
   * Null until a model is stored; getViewModel hands back this field as is, so callers must handle
   * null.
   */
  @Bindable
  protected ParentViewModel mViewModel;

  /**
   * Parameters arrive in this order from the subclass and are assigned one to one. Swapping two of
   * the same type, such as two of the seven ImageViews, would compile but bind the wrong view.
   */
  protected FragmentParentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View infoView, ConstraintLayout accountView, ImageView iconAccount, ImageView iconOrder,
      ImageView iconQa, ImageView iconSetting, ImageView achievementImage, ImageView avatarImage,
      ImageView ivHeaderCover, ConstraintLayout accountManageLayout,
      ConstraintLayout mineOrderLayout, ConstraintLayout faqLayout, ConstraintLayout settingLayout,
      LoadView loadView, FontTextView supportText, FontTextView nameText, FontTextView idText,
      View studyReportView) {
    // _localFieldCount tells the base class how many observable fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.infoView = infoView;
    this.accountView = accountView;
    this.iconAccount = iconAccount;
    this.iconOrder = iconOrder;
    this.iconQa = iconQa;
    this.iconSetting = iconSetting;
    this.achievementImage = achievementImage;
    this.avatarImage = avatarImage;
    this.ivHeaderCover = ivHeaderCover;
    this.accountManageLayout = accountManageLayout;
    this.mineOrderLayout = mineOrderLayout;
    this.faqLayout = faqLayout;
    this.settingLayout = settingLayout;
    this.loadView = loadView;
    this.supportText = supportText;
    this.nameText = nameText;
    this.idText = idText;
    this.studyReportView = studyReportView;
  }

  /**
   * Abstract, so the concrete binding supplies the body; null is an accepted argument.
   */
  public abstract void setViewModel(@Nullable ParentViewModel viewModel);

  @Nullable
  public ParentViewModel getViewModel() {
    return mViewModel;
  }
}
