/*
 * Exposes a FrameLayout, containerInteractive, and an OrimagiLayout from one inflated layout, both
 * set once through the protected constructor after the root and field count reach ViewDataBinding.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.melberix.orimagi_robot.ui.OrimagiLayout;

public abstract class FragmentInteractiveOrimagiBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerInteractive;

  @NonNull
  public final OrimagiLayout orimagiView;

  protected FragmentInteractiveOrimagiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerInteractive, OrimagiLayout orimagiView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerInteractive = containerInteractive;
    this.orimagiView = orimagiView;
  }
}
