// Stand-in for the MaterialRefreshLayout library: the support library's SwipeRefreshLayout for
// pull-down refresh, plus load-more when the content is scrolled to its bottom.
package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MaterialRefreshLayout extends SwipeRefreshLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean loadingMore;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefreshLoadMore() {
        // Only clears the flag; the library also hides its load-more footer here, which this stub
        // never shows.
        loadingMore = false;
    }

    /** An upward swipe that ends with the content unable to scroll further down asks for the next page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > 0 && loadMore && !loadingMore
                && !isRefreshing() && listener != null && getChildCount() > 0
                && !canScrollDown(getChildAt(getChildCount() - 1))) {
            loadingMore = true;
            listener.onRefreshLoadMore(this);
        }
        return handled;
    }

    private static boolean canScrollDown(View content) {
        return content.canScrollVertically(1);
    }
}
