/*
 * View holder that caches child views by id and reports taps on the whole row with the holder's
 * current layout position.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SparseArray<View> views = new SparseArray<View>();

    protected BaseRecyclerAdapter.OnItemClickListener listener;

    public BaseViewHolder(View view, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
    }


    /**
     * The first lookup of an id searches the row with findViewById and stores the result. Later
     * lookups of that id come from the cache. The cast to T is unchecked.
     */
    protected <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findView(viewId);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onItemClick(view, getLayoutPosition());
    }

}
