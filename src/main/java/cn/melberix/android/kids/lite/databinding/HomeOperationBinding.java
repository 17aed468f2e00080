/*
 * Abstract binding exposing one ImageView, ivOperation, which the concrete binding looks up and
 * passes to the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeOperationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOperation;

  protected HomeOperationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOperation = ivOperation;
  }
}
