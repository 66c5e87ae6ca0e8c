/*
 * Base for an empty-list view; subclasses create it, then bind mEmptyText and mEmptyIconRes (-1
 * for none).
 */
package com.galneto.loadmore;

import android.view.View;
import android.view.ViewGroup;

public abstract class EmptyItem {

    CharSequence mEmptyText;
    int mEmptyIconRes = -1;

    /**
     * 创建自定义控件
     *
     * @return view
     */
    abstract View onCreateView(ViewGroup parent);

    abstract void onBindData(View view);
}
