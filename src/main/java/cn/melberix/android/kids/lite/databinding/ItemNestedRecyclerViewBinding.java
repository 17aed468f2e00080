package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemNestedRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemNestedRecyclerViewMoreIcon;

  @NonNull
  public final RecyclerView rvItemNestedRecyclerView;

  @NonNull
  public final FontTextView tvItemNestedRecyclerViewMore;

  @NonNull
  public final FontTextView tvItemNestedRecyclerViewTitle;

  /**
   * ViewDataBinding is initialised first with the root and local field count, then the four views
   * are stored in the order the subclass passes them. Two of them share the FontTextView type, so
   * their order is not type-checked.
   */
  protected ItemNestedRecyclerViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItemNestedRecyclerViewMoreIcon,
      RecyclerView rvItemNestedRecyclerView, FontTextView tvItemNestedRecyclerViewMore,
      FontTextView tvItemNestedRecyclerViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemNestedRecyclerViewMoreIcon = ivItemNestedRecyclerViewMoreIcon;
    this.rvItemNestedRecyclerView = rvItemNestedRecyclerView;
    this.tvItemNestedRecyclerViewMore = tvItemNestedRecyclerViewMore;
    this.tvItemNestedRecyclerViewTitle = tvItemNestedRecyclerViewTitle;
  }
}
