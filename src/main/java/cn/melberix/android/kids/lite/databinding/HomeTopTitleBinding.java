/*
 * Abstract binding whose one named view is a FontTextView, home2TitleText, supplied by the
 * concrete binding and stored in a final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class HomeTopTitleBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView home2TitleText;

  protected HomeTopTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView home2TitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.home2TitleText = home2TitleText;
  }
}
