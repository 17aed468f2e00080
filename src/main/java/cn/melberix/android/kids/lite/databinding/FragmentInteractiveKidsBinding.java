/*
 * Exposes three views of an inflated layout, two ImageViews and a KidsView, each set once through
 * the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.math.view.KidsView;

public abstract class FragmentInteractiveKidsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView kidsGuideSound;

  @NonNull
  public final ImageView kidsGuideVideo;

  @NonNull
  public final KidsView kidsView;

  /**
   * Both ImageViews share a type, so passing them in swapped order compiles but crosses
   * kidsGuideSound and kidsGuideVideo.
   */
  protected FragmentInteractiveKidsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView kidsGuideSound, ImageView kidsGuideVideo, KidsView kidsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kidsGuideSound = kidsGuideSound;
    this.kidsGuideVideo = kidsGuideVideo;
    this.kidsView = kidsView;
  }
}
