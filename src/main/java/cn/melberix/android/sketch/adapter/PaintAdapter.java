/*
 * Shows each IPaint as a pen icon inside a 51dp row and keeps lastHolder, the row whose icon is
 * slid out as selected. Icons start 30dp to the left; selecting scales an icon to 1.5x and moves
 * it 10dp right over 200 ms, and deselecting reverses both. A tap deselects the previous row, then
 * either clears the selection when the same animatable row was tapped (resetPaint) or records the
 * new row and hands its IPaint to changePaint. changePaintAnim runs the same out and in animations
 * for a holder it is given and records that holder as lastHolder.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PaintAdapter extends RecyclerView.Adapter<PaintAdapter.Holder> {

    List<IPaint> penPaints;
    // 上一次选中的画笔项
    private Holder lastHolder;
    private int dp10, dp34, dp30, dp51, dp80;

    public PaintAdapter(List<IPaint> iPaints, Context context) {
        this.penPaints = iPaints;
        // 预先换算各尺寸的像素值
        dp10 = UiUtil.dp2px(context, 10);
        dp34 = UiUtil.dp2px(context, 34);
        dp30 = UiUtil.dp2px(context, 30);
        dp51 = UiUtil.dp2px(context, 51);
        dp80 = UiUtil.dp2px(context, 80);
    }

    private void selAnim(Holder holder) {
        // translationXBy is relative, so each select adds 10dp to the current offset and the
        // matching deselect takes it back. From -30dp the icon goes to -20dp and then returns to
        // -30dp.
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(holder.imageView).scaleX(1.5f).scaleY(1.5f).translationXBy(dp10).setDuration(200L);
        anim.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                // The listener is cleared at the end so it does not run again for later animations
                // started on the same icon's animator.
                anim.setListener(null);
                view.setEnabled(true);
            }

            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                // The icon is disabled while it moves, so taps on it are not handled until the
                // animation ends.
                view.setEnabled(false);
            }
        }).start();
    }

    private void unselAnim(Holder holder) {
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(holder.imageView).scaleX(1f).scaleY(1f).translationXBy(-dp10).setDuration(200L);
        anim.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                anim.setListener(null);
                view.setEnabled(true);
            }

            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                view.setEnabled(false);
            }
        }).start();
    }

    // 更换画笔动画
    public void changePaintAnim(RecyclerView.ViewHolder modelClick) {
        // 新选中项与上一次选中项不同且上一次选中项存在时
        if (modelClick != lastHolder && lastHolder != null) {
            // 判断上一次选中项是否允许执行动画
            if(penPaints.get(lastHolder.getAdapterPosition()).canAnim())
                // 执行取消选中动画
                unselAnim(lastHolder);
        }
        // 设置当前视图holder引用
        if (modelClick!= null){
            // The holder must be a PaintAdapter.Holder. The previous row is animated out only when
            // it differs from this one, while this one is animated in whenever its paint allows.
            Holder currentHolder = (Holder) modelClick;
            // 新选中项支持动画时执行选中动画
            if (penPaints.get(currentHolder.getAdapterPosition()).canAnim()) {
                selAnim(currentHolder);
            }
            lastHolder = (Holder) modelClick;
        }
    }

    @Override
    public int getItemCount() {
        return penPaints.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final IPaint iPaint = penPaints.get(position);
        holder.imageView.setImageResource(iPaint.getRes());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Log.e("PaintAdapter", "onClick: 1");

                // Repeated taps within the fast-click window, and taps while the controller
                // reports drawing, are dropped; each is still tracked before returning.
                if (UiUtil.isFastClick(500L)) {
                    Log.e("PaintAdapter", "onClick: 2");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 正在绘制时不响应点击
                if (iPaint.getSketchControll().isDrawing()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                try{
                    Log.e("PaintAdapter", "onClick: onBindViewHolder");
                    // 存在上一次选中项时
                    if (lastHolder != null) {
                        // 打印上一次选中的位置
                        System.out.println("PaintAdapter onClick lastHolder = " + lastHolder.getAdapterPosition());
                        // 上一次选中项支持动画时执行取消选中动画
                        IPaint paint = penPaints.get(lastHolder.getAdapterPosition());
                        // The previous row is animated out first, even when it is the tapped row.
                        // With canAnim true, a second tap on the same row then ends the selection.
                        if (paint.canAnim()) unselAnim(lastHolder);
                        // 再次点击同一项且支持动画时取消选中
                        if (lastHolder == holder && paint.canAnim()) {
                            // 将引用置空
                            lastHolder = null;
                            // 重置画笔
                            paint.getSketchControll().resetPaint();
                            // The return inside try still runs the finally block, so the click is
                            // tracked once on every path.
                            return;
                        }
                    }
                    // 记录当前选中项
                    lastHolder = holder;
                    // 切换到新画笔
                    IPaint paint = penPaints.get(lastHolder.getAdapterPosition());
                    // For example, tapping row 2 after row 0 slides row 0 back and passes row 2's
                    // paint to changePaint with true. This handler itself starts no select
                    // animation.
                    paint.getSketchControll().changePaint(paint, true);
                }catch (Exception e){
                    Log.d("PaintAdapter", "Exception: e = " + e.getLocalizedMessage());
                    e.printStackTrace();
                } finally {
                    Log.e("PaintAdapter", "onClick: 3");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        });
    }

    // 创建包含画笔图标的视图
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp51));
        ImageView imageView = new ImageView(parent.getContext());
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(dp80, dp34);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imageLayoutParams);
        frameLayout.addView(imageView);
        // 图标默认向左偏移30dp
        imageView.setTranslationX(-dp30);
        return new Holder(frameLayout);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        // 画笔图标
        public ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            // Depends on onCreateViewHolder adding the icon as the FrameLayout's first and only
            // child.
            imageView = (ImageView) ((FrameLayout) itemView).getChildAt(0);
        }

    }
}
