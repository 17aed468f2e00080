/*
 * Holds the one ImageView reference shared by the FastEnter bindings; each concrete subclass finds
 * the view and passes it to the protected constructor, which stores it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FastEnterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  protected FastEnterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView imageView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

}
