/*
 * Holds three views of a recording question layout, a picture ImageView, a play-voice ImageView
 * and a RecordMicView, each stored once by the constructor for direct access. No bindable variable
 * is declared.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.views.RecordMicView;

public abstract class RecordQABinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivPlayVoice;

  @NonNull
  public final RecordMicView recordView;

  protected RecordQABinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPicture, ImageView ivPlayVoice, RecordMicView recordView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPicture = ivPicture;
    this.ivPlayVoice = ivPlayVoice;
    this.recordView = recordView;
  }
}
