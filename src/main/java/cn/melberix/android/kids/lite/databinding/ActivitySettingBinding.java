/*
 * Abstract holder for 31 views of one layout: switches, image views, text views, plain dividers, a
 * toolbar, a NestedScrollView and a LoadView. It declares no bindable variables. Subclasses find
 * the views and pass them all through the single constructor, which assigns each to a public final
 * field that callers read directly.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

// Numbered fields follow the order in which their views appear in the layout.
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final View sixthView;

  @NonNull
  public final FontTextView seventhText;

  @NonNull
  public final FontTextView sixthText;

  @NonNull
  public final View firstView;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final FontTextView fourthText;

  @NonNull
  public final View fourthView;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout itemLayout;

  /**
   * The layout's root view; ActivitySettingBindingImpl supplies bindings[0] here and clears its
   * tag during construction.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final View fifthView;

  @NonNull
  public final View secondView;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final View thirdView;

  @NonNull
  public final Switch thirdSwitch;

  @NonNull
  public final View eighthView;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final FontTextView secondText;

  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final FontTextView fifthText;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final FontTextView eighthText;

  @NonNull
  public final FontTextView thirdText;

  @NonNull
  public final View seventhView;

  /**
   * Parameters are positional and many share a type: eight FontTextView, eight View, six ImageView
   * and three Switch. A caller that swaps two same-typed arguments still compiles but wires the
   * wrong view, so this list must stay in step with the subclass's argument list.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View sixthView, FontTextView seventhText, FontTextView sixthText, View firstView,
      ImageView thirdImage, FontTextView fourthText, View fourthView, ImageView secondImage,
      ConstraintLayout itemLayout, ConstraintLayout rootLayout, Group group, ImageView fifthImage,
      View fifthView, View secondView, Switch secondSwitch, ImageView fourthImage,
      ImageView firstImage, LoadView loadView, NestedScrollView scrollView, ImageView sixthImage,
      View thirdView, Switch thirdSwitch, View eighthView, Switch firstSwitch,
      FontTextView secondText, SimpleToolbar toolbar, FontTextView fifthText,
      FontTextView firstText, FontTextView eighthText, FontTextView thirdText, View seventhView) {
    // _localFieldCount sizes the base class's table of observed fields; the implementation passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.sixthView = sixthView;
    this.seventhText = seventhText;
    this.sixthText = sixthText;
    this.firstView = firstView;
    this.thirdImage = thirdImage;
    this.fourthText = fourthText;
    this.fourthView = fourthView;
    this.secondImage = secondImage;
    this.itemLayout = itemLayout;
    this.rootLayout = rootLayout;
    this.group = group;
    this.fifthImage = fifthImage;
    this.fifthView = fifthView;
    this.secondView = secondView;
    this.secondSwitch = secondSwitch;
    this.fourthImage = fourthImage;
    this.firstImage = firstImage;
    this.loadView = loadView;
    this.scrollView = scrollView;
    this.sixthImage = sixthImage;
    this.thirdView = thirdView;
    this.thirdSwitch = thirdSwitch;
    this.eighthView = eighthView;
    this.firstSwitch = firstSwitch;
    this.secondText = secondText;
    this.toolbar = toolbar;
    this.fifthText = fifthText;
    this.firstText = firstText;
    this.eighthText = eighthText;
    this.thirdText = thirdText;
    this.seventhView = seventhView;
  }
}
