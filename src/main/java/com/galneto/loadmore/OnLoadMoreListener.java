/*
 * Callback with one no-argument method, called when more items should load.
 */
package com.galneto.loadmore;

/**
 * 加载更多监听器
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
