/*
 * Declares the typed fields for a detail form layout, plus the @Bindable view model a subclass
 * evaluates expressions against. The form has nineteen views: an avatar image, two tabs, a
 * nickname input and text, a save button, four dividers, a toolbar and a title bar, among others.
 * The subclass casts views from its bindings array and passes them in. The fields are final, so
 * the set of views is fixed once constructed.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.V3TitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

public abstract class ActivityBabyDetailBinding extends ViewDataBinding {
  /**
   * Protected so the subclass's setViewModel can assign it after registering it for change
   * notifications; it stays null until then, and the bound views then get null text and false
   * flags.
   */
  @Bindable
  protected BabyDetailViewModel viewModel;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final FontTextView leftTab;

  @NonNull
  public final FontTextView rightTab;

  @NonNull
  public final FontTextView valueLabel;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final FontTextView label;

  @NonNull
  public final FontEditText nicknameInput;

  @NonNull
  public final FontTextView nicknameText;

  @NonNull
  public final FontTextView infoText;

  @NonNull
  public final FontTextView saveButton;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final V3TitleBar titleBar;

  /**
   * Each argument lands in the field of the same name, so the subclass's casts must follow this
   * order; _localFieldCount tells the base class how many observable slots to track.
   */
  protected ActivityBabyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, FontTextView leftTab, FontTextView rightTab, FontTextView valueLabel,
      View backgroundView, FontTextView label, FontEditText nicknameInput, FontTextView nicknameText,
      FontTextView infoText, FontTextView saveButton, ImageView arrowImage, ImageView moreImage,
      ImageView iconImage, View firstDivider, View secondDivider, View thirdDivider,
      View fourthDivider, SimpleToolbar toolbar, V3TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.leftTab = leftTab;
    this.rightTab = rightTab;
    this.valueLabel = valueLabel;
    this.backgroundView = backgroundView;
    this.label = label;
    this.nicknameInput = nicknameInput;
    this.nicknameText = nicknameText;
    this.infoText = infoText;
    this.saveButton = saveButton;
    this.arrowImage = arrowImage;
    this.moreImage = moreImage;
    this.iconImage = iconImage;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.toolbar = toolbar;
    this.titleBar = titleBar;
  }
}
