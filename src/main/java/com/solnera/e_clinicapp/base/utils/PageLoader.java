/*
 * Drives a paged list that sits in a MaterialRefreshLayout. PageLoaderBuilder collects the url,
 * extra query params, page size, result Type and listener, and setResultType validates them and
 * creates the loader, which takes over the layout's refresh and load-more gestures. Each request
 * sends a GET with the params plus pageIndex and pageSize. PageCallback parses the reply as a
 * PageBean and writes the server's paging values back into the builder. dispatchPage then routes
 * the rows to the listener according to loadMode, so the builder's paging fields and loadMode are
 * the state shared across calls.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.PageBean;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageLoader {

    /**
     * The builder this loader was made from. Every request of this loader reads its settings from
     * here, so a later builder() for another screen does not change them.
     */
    private PageLoaderBuilder builder;

    /**
     * Shared HttpHelper instance; every request of every loader goes through it.
     */
    private HttpHelper httpClient;

    /**
     * 0 = first load, 1 = pull-to-refresh, 2 = load more; picks the listener method and which
     * refresh animation is finished. Only refreshPage and loadNextPage change it, and nothing sets
     * it back to 0.
     */
    private int loadMode = 0;

    private PageLoader(PageLoaderBuilder builder) {
        this.builder = builder;
        httpClient = HttpHelper.getInstance();
        // refreshLayout is known to be non-null here because setResultType ran validate before
        // this constructor.
        bindRefreshListener();
    }

    /**
     * 页面data数据监听器
     */
    public interface PageListener<T> {
        void onInitLoad(List<T> data, int totalPage, int totalCount);

        void onRefresh(List<T> data, int totalPage, int totalCount);

        void onLoadMore(List<T> data, int totalPage, int totalCount);
    }

    /**
     * 按加载方式分发页面data数据
     */
    private <T> void dispatchPage(List<T> data, int totalPage, int totalCount) {
        // Mode 0 is started by load(), not by a gesture, so there is no refresh animation to
        // finish.
        if (loadMode == 0) {
            if (builder.listener != null) {
                builder.listener.onInitLoad(data, totalPage, totalCount);
            }
        } else if (1 == loadMode) {
            builder.refreshLayout.finishRefresh();
            if (builder.listener != null) {
                builder.listener.onRefresh(data, totalPage, totalCount);
            }
        } else if (2 == loadMode) {
            builder.refreshLayout.finishRefreshLoadMore();
            if (builder.listener != null) {
                builder.listener.onLoadMore(data, totalPage, totalCount);
            }
        }
    }

    private void bindRefreshListener() {
        // Applies the builder's load-more setting once, when the loader is created.
        builder.refreshLayout.setLoadMore(builder.loadMoreEnabled);
        builder.refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Turns load-more back on, because reaching the last page below switched it off.
                builder.refreshLayout.setLoadMore(builder.loadMoreEnabled);
                refreshPage();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With currentPage 3 and totalPage 3 no request is sent; the user gets a toast,
                // the animation stops and load-more is disabled until the next refresh.
                if (builder.currentPage < builder.totalPage) {
                    loadNextPage();
                } else {
                    Toast.makeText(builder.context, R.string.not_more_data, Toast.LENGTH_SHORT)
                            .show();
                    materialRefreshLayout.finishRefreshLoadMore();
                    materialRefreshLayout.setLoadMore(false);
                }
            }
        });
    }

    /**
     * Each request reads this loader's builder at call time, so params and page reflect its state at
     * that moment.
     */
    private void requestPage() {
        String url = buildUrl();
        httpClient.get(url, new PageCallback(builder.context));
    }

    private void refreshPage() {
        loadMode = 1;
        // A refresh always starts again from the first page; the server's reply then sets the real
        // page values.
        builder.currentPage = 1;
        requestPage();
    }

    private void loadNextPage() {
        loadMode = 2;
        // Advanced before the request goes out; a successful response replaces it with the
        // server's value, a failed one steps it back.
        ++builder.currentPage;
        requestPage();
    }

    private String buildUrl() {
        return builder.url + "?" + buildQuery();
    }

    private String buildQuery() {
        // Writes pageIndex and pageSize into the builder's own params map, so they stay there and
        // replace any addParam values under the same keys. With url "/list", params {type=1}, page
        // 2 and size 10 the result is "/list?type=1&pageIndex=2&pageSize=10", in HashMap order and
        // without encoding.
        HashMap<String, Object> params = builder.params;
        params.put("pageIndex", builder.currentPage);
        params.put("pageSize", builder.pageSize);
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        StringBuffer queryBuffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : entrySet) {
            queryBuffer.append(entry.getKey() + "=" + entry.getValue());
            queryBuffer.append("&");
        }
        String query = queryBuffer.toString();
        // Strips the trailing "&". The query is never empty, because pageIndex and pageSize are
        // always added.
        query = query.endsWith("&") ? query.substring(0, query.length() - 1) : query;
        return query;
    }

    /**
     * Requests the current page under the last mode set: right after setResultType that is the
     * first page in mode 0 (onInitLoad).
     */
    public void load() {
        requestPage();
    }

    /**
     * The Type passed to setResultType becomes the parent callback's responseType, so the body is
     * parsed as a PageBean of that element type.
     */
    class PageCallback<T> extends LoadingDialogCallback<PageBean<T>> {

        public PageCallback(Context context) {
            super(context);
            this.responseType = builder.dataType;
        }

        @Override
        public void onStart(okhttp3.Request request) {
            // When showLoading is false the parent's onStart is skipped, so no loading dialog is
            // opened.
            if (builder.showLoading) {
                super.onStart(request);
            }
        }

        @Override
        public void onSuccess(okhttp3.Response response, PageBean<T> page) {
            // Server values overwrite the local ones, so the next load-more counts up from the
            // page the server reports.
            builder.currentPage = page.getCurrentPage();
            builder.pageSize = page.getPageSize();
            builder.totalPage = page.getTotalPage();
            List<T> data = page.getList();
            dispatchPage(data, page.getTotalPage(), page.getTotalCount());
        }

        @Override
        public void onError(okhttp3.Request request, Exception e) {
            dismissDialog();
            Toast.makeText(builder.context, "2131165494" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
            // Same mode-based cleanup as onResponseError below.
            if (1 == loadMode) {
                builder.refreshLayout.finishRefresh();
            } else if (2 == loadMode) {
                builder.refreshLayout.finishRefreshLoadMore();
                // Undoes the increment made in loadNextPage: page 2 goes to 3, the request fails,
                // and it goes back to 2, so the next pull asks for page 3 again.
                --builder.currentPage;
            }
        }

        @Override
        public void onResponseError(okhttp3.Response response, int code, Exception e) {
            Toast.makeText(builder.context, R.string.load_data_fail, Toast.LENGTH_SHORT).show();
            if (1 == loadMode) {
                builder.refreshLayout.finishRefresh();
            } else if (2 == loadMode) {
                builder.refreshLayout.finishRefreshLoadMore();
                --builder.currentPage;
            }
        }
    }

    /**
     * Creates a new builder; its setters return that same builder.
     */
    public static PageLoaderBuilder builder() {
        return new PageLoaderBuilder();
    }

    /**
     * Holds both the settings and the live paging state, and the loader changes that state later.
     * Defaults are page 1 of 1 with 10 rows per page.
     */
    public static class PageLoaderBuilder {
        private int totalPage = 1;

        private int currentPage = 1;

        private int pageSize = 10;

        private String url;

        private Context context;

        private boolean loadMoreEnabled;

        private boolean showLoading = true;

        private Type dataType;

        private PageListener listener;

        private HashMap<String, Object> params;

        private MaterialRefreshLayout refreshLayout;

        public PageLoaderBuilder() {
            params = new HashMap<>(5);
        }

        /**
         * Context is checked first because the other two error messages are read from its string
         * resources.
         */
        private void validate() {
            if (context == null) {
                throw new RuntimeException("context can not be null");
            }
            if (url == null || "".equals(url)) {
                throw new RuntimeException(context.getString(R.string.url_can_not_be_null));
            }
            if (refreshLayout == null) {
                throw new RuntimeException(context.getString(R.string.MaterialRefreshLayout_can_not_be_null));
            }
        }

        public PageLoaderBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PageLoaderBuilder setListener(PageListener listener) {
            this.listener = listener;
            return this;
        }

        public PageLoaderBuilder setRefreshLayout(MaterialRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public PageLoaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PageLoaderBuilder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Whether a loading dialog shows while a page is requested (it does unless set false).
         */
        public PageLoaderBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public PageLoaderBuilder setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        /**
         * Must be the last call in the chain. It throws RuntimeException when context, url or
         * refreshLayout is missing. A second call creates another loader that shares this same
         * builder and its paging state.
         */
        public PageLoader setResultType(Context context, Type dataType) {
            this.dataType = dataType;
            this.context = context;
            validate();
            return new PageLoader(this);
        }
    }
}
