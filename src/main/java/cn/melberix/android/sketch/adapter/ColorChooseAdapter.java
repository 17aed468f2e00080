/*
 * Binds a list of color ints to 26dp CircleColorView circles and keeps one selected index, where
 * -1 means none. A tap stores the tapped position and rebinds every row; when the selected row is
 * then bound, onBindViewHolder marks it selected and passes its view and position to the
 * OnItemClickListener. setSelectIndex, reset and updateColors change the shared index or list, and
 * each ends with notifyDataSetChanged so the rows redraw.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.Holder> {


    // 颜色初始化数据
    private List<Integer> datas = new ArrayList<>();
    // 当前被选中的下标
    private int selectIndex = -1;
    // 颜色选择的点击事件
    private OnItemClickListener listener;
    // 26dp 换算后的像素值
    private int dp26;

    private Context mContext;
    // 是否显示可编辑的颜色
    private boolean showG;

    public ColorChooseAdapter(List<Integer> datas, Context context) {
        this(datas, context, true);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void reset() {
        // 本身是非选中状态
        if(selectIndex==-1) return;
        // 去除选色的状态
        selectIndex = -1;

        notifyDataSetChanged();

    }

    public class Holder extends RecyclerView.ViewHolder{

        CircleColorView colorView;

        public Holder(View itemView) {
            super(itemView);
            colorView = (CircleColorView) itemView;
        }
    }
    // 设置颜色被选中时的回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 设置颜色的下标
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }
    // 更新颜色列表数据
    public void updateColors(List<Integer> listData){
        // A null list leaves the current colors unchanged, while an empty list clears them.
        if(listData == null) return;
        datas.clear();
        datas.addAll(listData);

        notifyDataSetChanged();
    }

    public ColorChooseAdapter(List<Integer> datas, Context context, boolean showG) {
        this.showG = showG;
        this.mContext = context;
        dp26 = UiUtil.dp2px(mContext, 26);
        // dp26 is computed before the null check, so a null list still gives a usable, empty
        // adapter.
        if(datas == null) return;
        this.datas.clear();
        this.datas.addAll(datas);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // 获取当前位置的颜色
        Integer integer = datas.get(position);
        // 给CircleColorView设置颜色
        holder.colorView.setColor(integer);
        if(!showG){
            if(position < 2){
                holder.colorView.setUnselColor(0x1A8C77FF);
            }
        }

        // 如果列表被选中的下标等于position那么将列表的view设置成选中状态
        holder.colorView.setSelected(position == selectIndex);
        // 选中项回调监听,传递view和getAdapterPosition
        if(position==selectIndex) {
            // The callback fires here during binding, not in the click handler. After a tap sets
            // selectIndex to 3 and rebinds, binding row 3 calls listener.onClick(view, 3). It also
            // fires whenever the selected row is bound again, for example after setSelectIndex.
            if (listener != null) {
                listener.onClick(holder.colorView, holder.getAdapterPosition());
            }
        }
        // 点击时记录被选中的下标,并调用布局刷新
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position at tap time, which then
                // drives both the selected state and the callback on rebind.
                selectIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 宽高均为26dp
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp26, dp26);
        // 创建一个圆形的调色盘的View
        View view = new CircleColorView(mContext, showG);
        // 设置布局参数
        view.setLayoutParams(params);
        // 返回Holder
        return new Holder(view);
    }
}
