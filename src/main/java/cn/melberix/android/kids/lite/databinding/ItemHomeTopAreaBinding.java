package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import com.zhpan.bannerview.BannerViewPager;

public abstract class ItemHomeTopAreaBinding extends ViewDataBinding {
  @NonNull
  public final BannerViewPager bannerPager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout shadowContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * Each argument is stored as given, so the subclass must pass views of the declared types in
   * exactly this order.
   */
  protected ItemHomeTopAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager bannerPager, RecyclerView recyclerView, FrameLayout shadowContainer,
      FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerPager = bannerPager;
    this.recyclerView = recyclerView;
    this.shadowContainer = shadowContainer;
    this.titleText = titleText;
  }
}
