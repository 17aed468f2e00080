package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemClassPackageBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FontTextView planetText;

  protected ItemClassPackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieView, FontTextView planetText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.planetText = planetText;
  }
}
