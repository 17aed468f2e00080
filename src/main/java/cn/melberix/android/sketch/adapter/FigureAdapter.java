/*
 * Lists figure icons as full-width 28dp ImageViews, one per IFigure in a SparseArray. A tap,
 * unless UiUtil.isFastClick(500L) reports a repeat, asks that IFigure to add itself to the drawing
 * through addFigure.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.figure.IFigure;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 图形列表的适配器
public class FigureAdapter extends RecyclerView.Adapter<FigureAdapter.Holder> {

    /**
     * Looked up with get(position), so its keys must run from 0 to size()-1 for every row to find
     * its figure.
     */
    private SparseArray<IFigure> iFigureSparseArray;
    // 28dp 换算后的像素值
    private final int dp28;

    public FigureAdapter(SparseArray<IFigure> iFigures, Context context) {
        // Converted once in the constructor so every row created later gets the same height.
        dp28 = UiUtil.dp2px(context, 28);
        this.iFigureSparseArray = iFigures;
    }

    // 获取数量
    @Override
    public int getItemCount() {
        return iFigureSparseArray.size();
    }

    // 绑定holder
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // 绑定实际资源
        ((ImageView)holder.itemView).setImageResource(iFigureSparseArray.get(position).getRes());
        // 监听点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // 防止快速重复点击
                if(UiUtil.isFastClick(500L)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 仅当点击第一项时将第一项设为选中
                ((RecyclerView)view.getParent()).getChildAt(0).setSelected(position==0);
                // 添加到绘图板
                iFigureSparseArray.get(position).addFigure();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // 创建holder
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 宽度填满父布局,高度28dp
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp28);
        // 创建图片view
        ImageView imageView = new ImageView(parent.getContext());
        // 设置大小
        imageView.setLayoutParams(params);
        // 返回holder
        return new Holder(imageView);
    }

    public class Holder extends RecyclerView.ViewHolder{
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
