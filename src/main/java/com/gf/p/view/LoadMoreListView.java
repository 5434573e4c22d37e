/*
 * A ListView that listens to its own scrolling and calls the listener once the last row is
 * visible. The loading flag blocks repeat calls until the owner calls setLoadCompleted, and noMore
 * blocks them until setNoMore(false).
 */
package com.gf.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到列表底部时加载更多：一次请求完成（setLoadCompleted）前不再请求，没有更多（setNoMore）后不再请求
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading = false;
    private boolean noMore = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so setting another scroll listener on this view turns loading more
        // off.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after every load, even a failed one, or no further page is ever requested.
     */
    public void setLoadCompleted() {
        loading = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 10 rows with 5 visible from row 5 gives 5 + 5 >= 10 and triggers; an empty
        // list never triggers.
        if (!loading && !noMore && onLoadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call so a scroll event arriving during onLoadMore cannot ask for a
            // second page.
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
