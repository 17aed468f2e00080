/*
 * Abstract holder for the views of one layout plus a bindable BabyDetailViewModel. The constructor
 * stores 20 views in public final fields. Subclasses must implement setViewModel, and getViewModel
 * returns whatever mViewModel holds, which the constructor leaves null.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout;

public abstract class BabyDetailBinding extends ViewDataBinding {
  @NonNull
  public final CardView bottomCard;

  @NonNull
  public final FontTextView birthdayText;

  @NonNull
  public final ConstraintLayout birthdayLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final ShadowFrameLayout cardShadow;

  @NonNull
  public final FontTextView cancelText;

  @NonNull
  public final FontEditText nicknameInput;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView genderText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final FontTextView confirmText;

  @NonNull
  public final FontTextView hintText;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FontTextView saveText;

  @NonNull
  public final CardView topCard;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final SmTitleBar titleBar;

  @Bindable
  protected BabyDetailViewModel mViewModel;

  /**
   * Parameter order differs from field declaration order: titleText comes first here and
   * bottomCard near the end. The body assigns by name, so callers must follow this parameter list,
   * not the field list. With eight FontTextView parameters, a swapped pair would still compile.
   */
  protected BabyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView titleText, ConstraintLayout headerLayout, FontTextView nameText,
      FontTextView genderText, View divider, FontTextView birthdayText,
      ConstraintLayout birthdayLayout, FontEditText nicknameInput, FontTextView saveText,
      FontTextView cancelText, FontTextView confirmText, ConstraintLayout avatarLayout,
      FontTextView hintText, ConstraintLayout contentLayout, ShadowFrameLayout cardShadow,
      SmTitleBar titleBar, ImageView avatarImage, CardView topCard, CardView bottomCard,
      ConstraintLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCard = bottomCard;
    this.birthdayText = birthdayText;
    this.birthdayLayout = birthdayLayout;
    this.divider = divider;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.cardShadow = cardShadow;
    this.cancelText = cancelText;
    this.nicknameInput = nicknameInput;
    this.titleText = titleText;
    this.genderText = genderText;
    this.footerLayout = footerLayout;
    this.confirmText = confirmText;
    this.hintText = hintText;
    this.nameText = nameText;
    this.contentLayout = contentLayout;
    this.saveText = saveText;
    this.topCard = topCard;
    this.headerLayout = headerLayout;
    this.titleBar = titleBar;
  }

  /**
   * Accepts null; implementations decide whether storing the model also marks the binding dirty.
   */
  public abstract void setViewModel(@Nullable BabyDetailViewModel viewModel);

  @Nullable
  public BabyDetailViewModel getViewModel() {
    // Returns the field directly, null if nothing has assigned it.
    return mViewModel;
  }
}
