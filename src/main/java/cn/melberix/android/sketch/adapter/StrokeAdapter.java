/*
 * Lists stroke styles from a SparseArray, with each row showing the style's icon and a status view
 * shown only on the selected row, selPos, which starts at 0. Tapping a different row tells that
 * IStroke's scrawl paint to switch to it through changeStroke, records the row and rebinds all
 * rows to move the status view.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.strokes.IStroke;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 笔触样式列表的适配器
public class StrokeAdapter extends RecyclerView.Adapter<StrokeAdapter.Holder> {

    /**
     * Read with valueAt(position), so rows follow the array's sorted index order, not its key
     * values.
     */
    private SparseArray<IStroke> iStrokeSparseArray;

    private int selPos = 0;

    public StrokeAdapter(SparseArray<IStroke> strokeSparseArray, Context context) {
        this.iStrokeSparseArray = strokeSparseArray;
    }

    @Override
    public int getItemCount() {
        return iStrokeSparseArray.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // 绑定笔触样式的视图以及选中状态
        // 图形资源
        holder.iv_type.setImageResource(iStrokeSparseArray.valueAt(position).getRes());
        // INVISIBLE rather than GONE keeps the status view's space, so a row has the same layout
        // whether selected or not.
        holder.iv_status.setVisibility(position == selPos?View.VISIBLE: View.INVISIBLE);
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // 防止快速重复点击
                if (UiUtil.isFastClick(500L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // 选择相同
                if (selPos == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 切换笔触
                iStrokeSparseArray.valueAt(position).getScrawlPaint().changeStroke(iStrokeSparseArray.valueAt(position));
                // 记录选中位置
                selPos = position;
                // 刷新视图
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stroke_style, parent, false);
        return new Holder(view);
    }

    static class Holder extends RecyclerView.ViewHolder{
        // 图标 图标状态
        ImageView iv_type;
        View iv_status;

        Holder(View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }
}
