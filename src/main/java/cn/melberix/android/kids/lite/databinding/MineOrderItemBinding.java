/*
 * Gives typed access to the five views of an order item and holds one bindable Order. The subclass
 * implements setOrder, while getOrder reads back the protected order field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.parentcenter.model.Order;

public abstract class MineOrderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemBg;

  @NonNull
  public final FontTextView orderCourseName;

  @NonNull
  public final FontTextView orderCourseStage;

  @NonNull
  public final FontTextView orderStatusUpdateTime;

  @NonNull
  public final FontTextView payValue;

  @Bindable
  protected Order order;

  protected MineOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemBg, FontTextView orderCourseName, FontTextView orderCourseStage,
      FontTextView orderStatusUpdateTime, FontTextView payValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBg = itemBg;
    this.orderCourseName = orderCourseName;
    this.orderCourseStage = orderCourseStage;
    this.orderStatusUpdateTime = orderStatusUpdateTime;
    this.payValue = payValue;
  }

  public abstract void setOrder(@Nullable Order order);

  /**
   * Returns the stored Order directly, or null when none has been stored, so callers must check
   * for null before reading from it.
   */
  @Nullable
  public Order getOrder() {
    return order;
  }
}
