/*
 * Holds typed references to four views of a layout (a close image, a LinearLayout, a LoadView and
 * a title text). A subclass locates these views and passes them to the constructor, and the fields
 * stay fixed after that.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityMathCourseLinkOldBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llLink;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final FontTextView tvTitle;

  /**
   * The views are matched by position, so a subclass must pass them in exactly this parameter
   * order.
   */
  protected ActivityMathCourseLinkOldBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, LinearLayout llLink, LoadView loadView,
      FontTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.llLink = llLink;
    this.loadView = loadView;
    this.tvTitle = tvTitle;
  }
}
