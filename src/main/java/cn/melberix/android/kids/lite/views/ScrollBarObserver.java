/*
 * Turns adapter change notifications into delayed thumb refreshes: each overridden callback
 * funnels into onChanged, which posts a DelayedRefreshTask on the scroll bar view, so offsets are
 * read 200 ms after the change instead of inside the notification.
 */
package cn.melberix.android.kids.lite.views;

import androidx.recyclerview.widget.RecyclerView;

class ScrollBarObserver extends RecyclerView.AdapterDataObserver {
    final ScrollBarView scrollBarView;
    final RecyclerView recyclerView;

    ScrollBarObserver(ScrollBarView scrollBarView, RecyclerView recyclerView) {
        this.scrollBarView = scrollBarView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // Each notification posts its own task, so a burst of changes produces one refresh per
        // change.
        scrollBarView.postDelayed(new DelayedRefreshTask(this), 200);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
