/*
 * Base for a list footer view; subclasses create it, then bind it using the three texts and an int
 * loading state.
 */
package com.galneto.loadmore;

import android.view.View;
import android.view.ViewGroup;

public abstract class FootItem {

    public CharSequence pullToLoadText;
    public CharSequence loadingText;
    public CharSequence endText;

    /**
     * 创建自定义控件
     *
     * @return view
     */
    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindData(View view, int loadingState);
}
