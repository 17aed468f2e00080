/*
 * Abstract holder for a layout whose one named view is an X5DWebView, exposed as webMengxin; the
 * concrete binding finds it and passes it to the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import wendu.dsbridge.X5DWebView;

public abstract class FragmentMengxinWebBinding extends ViewDataBinding {
  @NonNull
  public final X5DWebView webMengxin;

  protected FragmentMengxinWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      X5DWebView webMengxin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webMengxin = webMengxin;
  }
}
