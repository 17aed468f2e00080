/*
 * Abstract binding with a single non-null FrameLayout field, fragment, set once by the
 * constructor; the layout declares no variables, so the binding only carries that view reference.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGuideVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragment;

  protected ActivityGuideVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
  }
}
