/*
 * Exposes two views of an inflated layout, the FrameLayout flutterContainer and a LoadView, each
 * set once through the protected constructor after the root and field count reach ViewDataBinding.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentInteractiveArtBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flutterContainer;

  @NonNull
  public final LoadView loadView;

  protected FragmentInteractiveArtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flutterContainer, LoadView loadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flutterContainer = flutterContainer;
    this.loadView = loadView;
  }
}
