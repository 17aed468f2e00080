/*
 * RecyclerView adapter base over a list of items. Subclasses supply an item layout per view type
 * and create holders in newViewHolder. Holders derived from ListItemViewHolder are bound with
 * their item and position and turn clicks into item click or long-click callbacks. Holder
 * construction relies on shared state: onCreateViewHolder inflates the view and hands it to the
 * ListItemViewHolder constructor through a field that is set only for that call.
 */
package cn.melberix.android.kids.lite.common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 选中的项索引
     */
    protected int selectedPosition = -1;
    /**
     * 头部项数量
     */
    private int headerCount = 0;

    protected String tag;

    public interface OnItemLongClickListener<T> {

        /** Return false to allow normal click processing. */
        boolean onItemLongClick(int position, @NonNull T item, View itemView);
    }

    public interface OnItemClickListener2<T> {
        void onItemClick(int position, @NonNull T item, View itemView);
    }

    /**
     * A null listener means no callback; the dispatch methods check for it before calling.
     */
    protected OnItemClickListener2 itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    /**
     * Backing list read by getItem and getItemCount; if a subclass sets it to null, the count is
     * zero.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * 正在创建的项视图，供 ListItemViewHolder 构造时使用
     */
    private View creatingItemView;

    public BaseListAdapter() {
        tag = getClass().getSimpleName();
    }

    protected abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
        // The inflated view is parked in a field because the ListItemViewHolder constructor takes
        // no view and reads it from there; finally clears it even if newViewHolder throws, so a
        // later holder never gets a stale view.
        creatingItemView = view;
        try {
            return newViewHolder(view, viewType);
        } finally {
            creatingItemView = null;
        }
    }

    protected abstract RecyclerView.ViewHolder newViewHolder(View itemView, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ListItemViewHolder instances are bound here; other holder types get no binding from
        // this method.
        if(holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).bind(getItem(position), position);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected void dispatchItemClick(int position, T item, View view) {
        // With no listener set, clicks are ignored.
        if(itemClickListener == null)
            return;
        itemClickListener.onItemClick(position, item, view);
    }

    protected boolean dispatchItemLongClick(int position, T item, View view) {
        // Returning false when no listener is set reports the long click as not consumed, so
        // normal click handling can proceed.
        if(itemLongClickListener == null)
            return false;
        return itemLongClickListener.onItemLongClick(position, item, view);
    }

    protected abstract class ListItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        BaseListAdapter adapter;

        public abstract void bind(T item, int position);

        protected ListItemViewHolder() {
            // This works only while onCreateViewHolder is running; outside it the field is null,
            // and RecyclerView.ViewHolder rejects a null item view with an
            // IllegalArgumentException.
            super(BaseListAdapter.this.creatingItemView);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View v) {
            // getAdapterPosition is -1 while the item is removed or a layout is pending, so
            // out-of-range positions skip dispatch; the analytics click is tracked on both paths.
            int position = getAdapterPosition();
            if (position < 0 || position >= adapter.getItemCount()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            adapter.dispatchItemClick(position, adapter.getItem(position), v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(@NonNull View v) {
            // An out-of-range position returns false, so the long click is reported as not
            // consumed.
            int position = getAdapterPosition();
            if (position < 0 || position >= adapter.getItemCount())
                return false;

            return adapter.dispatchItemLongClick(position, adapter.getItem(position), v);
        }
    }
}
