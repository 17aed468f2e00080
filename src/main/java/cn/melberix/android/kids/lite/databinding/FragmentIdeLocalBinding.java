/*
 * Holds five view references from one inflated layout, each filled once through the protected
 * constructor; the root and the observed field count go to ViewDataBinding before the fields are
 * set.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.course.view.BugleView;
import cn.melberix.android.kids.lite.views.ClickImageView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentIdeLocalBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ClickImageView ivNext;

  @NonNull
  public final ClickImageView ivVideo;

  @NonNull
  public final BugleView voiceLayout;

  @NonNull
  public final LoadView loadView;

  /**
   * Views bind by position; ivNext and ivVideo share the ClickImageView type, so passing them in
   * swapped order still compiles but crosses the two fields.
   */
  protected FragmentIdeLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ClickImageView ivNext, ClickImageView ivVideo,
      BugleView voiceLayout, LoadView loadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.ivNext = ivNext;
    this.ivVideo = ivVideo;
    this.voiceLayout = voiceLayout;
    this.loadView = loadView;
  }
}
