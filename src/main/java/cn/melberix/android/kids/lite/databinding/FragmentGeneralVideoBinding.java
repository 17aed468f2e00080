/*
 * Holds the general video fragment's single video view and a bindable view-model field; this class
 * declares no getter or setter for that field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.common.ui.GeneralVideoViewModel;
import cn.melberix.android.kids.lite.views.GeneralCMStdVideoView;

public abstract class FragmentGeneralVideoBinding extends ViewDataBinding {

  @NonNull
  public final GeneralCMStdVideoView videoView;

  /**
   * Only subclasses can reach it, and the implementation stores into it without notifying anyone.
   */
  @Bindable
  protected GeneralVideoViewModel mViewModel;

  protected FragmentGeneralVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GeneralCMStdVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }
}
