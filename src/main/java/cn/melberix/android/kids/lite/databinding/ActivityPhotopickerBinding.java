/*
 * Base binding for a layout with no named views; the constructor just forwards its three arguments
 * to ViewDataBinding.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPhotopickerBinding extends ViewDataBinding {
  protected ActivityPhotopickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
