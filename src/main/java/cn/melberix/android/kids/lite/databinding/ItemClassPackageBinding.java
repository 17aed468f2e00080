/*
 * Keeps four views of a class-package item as final public fields: a Lottie animation view, a
 * planet text, an image and a plain text. A subclass finds them in the inflated layout and
 * supplies them through the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemClassPackageBinding extends ViewDataBinding {
  /**
   * A view from the Lottie library, so playback is driven through its own API and not through this
   * binding.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FontTextView planetText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Arguments must arrive in the subclass's slot order, animation first and plain text last.
   */
  protected ItemClassPackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieView, FontTextView planetText, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.planetText = planetText;
    this.imageView = imageView;
    this.textView = textView;
  }
}
