package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class RecyclerEmptyItemArtifact2VerticalScreenBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView checkBtn;

  @NonNull
  public final FontTextView emptyText;

  protected RecyclerEmptyItemArtifact2VerticalScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView checkBtn, FontTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBtn = checkBtn;
    this.emptyText = emptyText;
  }
}
