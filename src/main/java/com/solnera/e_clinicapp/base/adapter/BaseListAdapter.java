/*
 * Fixes BaseRecyclerAdapter's holder type to BaseViewHolder; the constructor passes context, items
 * and layout id straight through.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表类型的基础adapter
 *
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

    public BaseListAdapter(Context mContext, List<T> arrayList, int layoutResId) {
        super(mContext, arrayList, layoutResId);
    }
}
