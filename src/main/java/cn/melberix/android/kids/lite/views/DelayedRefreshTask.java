/*
 * Posted Runnable that recomputes the scroll bar thumb from the observed list's current scroll
 * offset and range.
 */
package cn.melberix.android.kids.lite.views;

class DelayedRefreshTask implements Runnable {
    final ScrollBarObserver observer;

    DelayedRefreshTask(ScrollBarObserver scrollBarObserver) {
        this.observer = scrollBarObserver;
    }

    @Override
    public void run() {
        observer.scrollBarView.updateThumb(observer.recyclerView);
    }
}
