package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ViewArchievementEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArcBg;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FontTextView imgBtn;

  protected ViewArchievementEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArcBg, ImageView imgClose, ConstraintLayout rootLayout, FontTextView imgBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArcBg = ivArcBg;
    this.imgClose = imgClose;
    this.rootLayout = rootLayout;
    this.imgBtn = imgBtn;
  }
}
