/*
 * Declares the ten views of the about screen as public final fields. A generated subclass fills
 * them in once from the views it finds in the inflated layout, and passes the remaining arguments
 * on to ViewDataBinding.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView primaryText;

  @NonNull
  public final FontTextView bottomText;

  @NonNull
  public final FontTextView secondaryText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FontTextView labelText;

  @NonNull
  public final SmTitleBar titleBar;

  @NonNull
  public final FontTextView tertiaryText;

  @NonNull
  public final FontTextView detailText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FontTextView footerText;

  /**
   * Arguments arrive in field order, not in the subclass's slot order, and each field is assigned
   * exactly once.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView primaryText, FontTextView bottomText, FontTextView secondaryText,
      ImageView iconImage, FontTextView labelText, SmTitleBar titleBar,
      FontTextView tertiaryText, FontTextView detailText, ImageView logoImage,
      FontTextView footerText) {
    // _localFieldCount goes unchanged to ViewDataBinding, which sizes its observed-field tracking
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.bottomText = bottomText;
    this.secondaryText = secondaryText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.titleBar = titleBar;
    this.tertiaryText = tertiaryText;
    this.detailText = detailText;
    this.logoImage = logoImage;
    this.footerText = footerText;
  }
}
