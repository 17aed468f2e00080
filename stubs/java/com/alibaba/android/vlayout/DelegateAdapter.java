// Stand-in for vlayout's DelegateAdapter (com.alibaba.android.vlayout, see LayoutHelper.java): one RecyclerView
// adapter made of sub-adapters laid end to end, each with the LayoutHelper it creates. With
// hasConsistItemType the sub-adapters' own view types are the list's view types.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final class Range {
        final Adapter<RecyclerView.ViewHolder> adapter;
        final LayoutHelper helper;
        final RecyclerView.AdapterDataObserver observer;
        int start;

        Range(Adapter<RecyclerView.ViewHolder> adapter, LayoutHelper helper, RecyclerView.AdapterDataObserver observer) {
            this.adapter = adapter;
            this.helper = helper;
            this.observer = observer;
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Range> ranges = new ArrayList<>();
    private final SparseArray<Range> rangeByType = new SparseArray<>();
    private int itemCount;
    private int spanUnits = 1;

    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            Range range = position == RecyclerView.NO_POSITION ? null : findRange(position);
            if (range == null || range.helper == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            range.helper.getItemOffsets(outRect, position - range.start, range.adapter.getItemCount());
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Range range = findRange(position);
                    if (range == null || range.helper == null) return spanUnits;
                    return spanUnits / range.helper.getSpanUnits() * range.helper.getSpanSize(position - range.start);
                }
            });
        }
    }

    /** Appends a sub-adapter after the ones already added. */
    @SuppressWarnings("unchecked")
    public void addAdapter(Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Every change a sub-adapter reports, ranged or not, becomes a full notifyDataSetChanged
        // here, so no item animations run. vlayout's DelegateAdapter instead passes ranged changes
        // on as ranged notifications, shifted by the sub-adapter's start.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recompute();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int count) {
                onChanged();
            }
        };
        Adapter<RecyclerView.ViewHolder> sub = (Adapter<RecyclerView.ViewHolder>) adapter;
        sub.registerAdapterDataObserver(observer);
        ranges.add(new Range(sub, sub.onCreateLayoutHelper(), observer));
        recompute();
        notifyDataSetChanged();
    }

    public void clear() {
        for (Range range : ranges) range.adapter.unregisterAdapterDataObserver(range.observer);
        ranges.clear();
        rangeByType.clear();
        recompute();
        notifyDataSetChanged();
    }

    private void recompute() {
        int start = 0;
        int units = 1;
        for (Range range : ranges) {
            range.start = start;
            start += range.adapter.getItemCount();
            if (range.helper != null) units = lcm(units, range.helper.getSpanUnits());
        }
        itemCount = start;
        spanUnits = units;
        if (layoutManager != null && layoutManager.getSpanCount() != units) layoutManager.setSpanCount(units);
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    private Range findRange(int position) {
        for (Range range : ranges) {
            if (position >= range.start && position < range.start + range.adapter.getItemCount()) return range;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        Range range = findRange(position);
        int index = ranges.indexOf(range);
        int subType = range.adapter.getItemViewType(position - range.start);
        // Without consistent types, each sub-adapter's types get their own block so that two
        // sub-adapters never share a view holder.
        int type = hasConsistItemType ? subType : (index << 16) | (subType & 0xFFFF);
        rangeByType.put(type, range);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Range range = rangeByType.get(viewType);
        int subType = hasConsistItemType ? viewType : viewType & 0xFFFF;
        return range.adapter.onCreateViewHolder(parent, subType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Range range = findRange(position);
        range.adapter.onBindViewHolder(holder, position - range.start);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Range range = rangeByType.get(holder.getItemViewType());
        if (range != null) range.adapter.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
    }
}
