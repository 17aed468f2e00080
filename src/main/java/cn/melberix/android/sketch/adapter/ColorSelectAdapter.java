/*
 * Binds a list of color ints to inflated square cells sized from a screen height, and marks the
 * cell at selectPosition with a check view. An entry equal to -999 is drawn as a special cell
 * whose background image depends on colorType, not as a color swatch. Clicks are not decided here:
 * the cell's position is stored as its tag for the externally set View.OnClickListener to read,
 * and setSelectPosition then moves the mark by rebinding.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;

import java.util.ArrayList;

public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ViewHolder> {
    private ArrayList<Integer> colorList = new ArrayList<>();
    private Context context;
    private int selectPosition = 0;
    private View.OnClickListener colorSelecListener;

    /**
     * Cell sizes scale with this value, so it is set with setScreenHeight before rows are bound.
     */
    private int screenHeight = -100;
    /**
     * Only the value 4000 picks the icn_text_bg_nor background for the -999 cell; any other value
     * picks icn_text_bg_act.
     */
    private int colorType = 4000;

    public ColorSelectAdapter(Context context, ArrayList<Integer> colorList){
        this.context = context;
        // The caller's list is kept by reference, so changes to it show only after a notify call.
        this.colorList = colorList;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void setColorSelecListener(View.OnClickListener colorSelecListener) {
        this.colorSelecListener = colorSelecListener;
    }

    public void setColorType(int colorType){
        this.colorType = colorType;
    }

    public void setScreenHeight(int ScreenHeight) {
        this.screenHeight = ScreenHeight;
    }

    public void setSelectPosition(int selectPosition){
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cells are 7.5% of screenHeight and the inner type view is 5%. For a height of 2000 px
        // that gives a 150 px cell and a 100 px type view.
        holder.rlRoot.getLayoutParams().width = (int) (screenHeight * 0.075);
        holder.rlRoot.getLayoutParams().height = (int) (screenHeight * 0.075);
        holder.rlRoot.getLayoutParams().width = (int) (screenHeight * 0.075);
        holder.rlRoot.getLayoutParams().height = (int) (screenHeight * 0.075);
        holder.tvColorType.getLayoutParams().width = (int) (screenHeight * 0.05);
        holder.tvColorType.getLayoutParams().height = (int) (screenHeight * 0.05);
        // The listener is attached at bind time only if it is already set, so rows bound before
        // setColorSelecListener stay without it until they are rebound.
        if (colorSelecListener != null) {
            //把位置作为tag传给clickListener
            holder.rlRoot.setTag(position);
            holder.rlRoot.setOnClickListener(colorSelecListener);
        }
        // The -999 entry hides both check marks and takes its background from the
        // sketch_color_list_back resource, so selectPosition never shows a mark on it.
        if (colorList.get(position) == -999){
            holder.tvColorType.setVisibility(View.VISIBLE);
            if (colorType == 4000){
                holder.tvColorType.setBackgroundResource(R.mipmap.icn_text_bg_nor);
            }else {
                holder.tvColorType.setBackgroundResource(R.mipmap.icn_text_bg_act);
            }
            holder.tvColorSelectWhite.setVisibility(View.GONE);
            holder.tvColorSelect.setVisibility(View.GONE);
            holder.rlRoot.setBackgroundColor(context.getResources().getColor(R.color.sketch_color_list_back));
        }else {
            holder.tvColorType.setVisibility(View.GONE);
            holder.rlRoot.setBackgroundColor(colorList.get(position));
            if (selectPosition == position){
                // A selected white swatch shows tvColorSelectWhite, and a selected swatch of any
                // other color shows tvColorSelect, so exactly one of the two is visible.
                if (colorList.get(position) == Color.WHITE){
                    holder.tvColorSelect.setVisibility(View.GONE);
                    holder.tvColorSelectWhite.setVisibility(View.VISIBLE);
                }else {
                    holder.tvColorSelect.setVisibility(View.VISIBLE);
                    holder.tvColorSelectWhite.setVisibility(View.GONE);
                }
            }else {
                holder.tvColorSelectWhite.setVisibility(View.GONE);
                holder.tvColorSelect.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_selector, parent, false);
        return new ViewHolder(root);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlRoot;
        private TextView tvColorSelect;
        private TextView tvColorSelectWhite;
        private TextView tvColorType;

        ViewHolder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            tvColorSelect = (TextView) itemView.findViewById(R.id.tv_color_select);
            tvColorSelectWhite = (TextView) itemView.findViewById(R.id.tv_color_select_white);
            tvColorType = (TextView) itemView.findViewById(R.id.tv_color_type);
        }
    }

}
