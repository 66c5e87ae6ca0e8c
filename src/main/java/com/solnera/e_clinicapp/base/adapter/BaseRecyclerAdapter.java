/*
 * Generic RecyclerView adapter that inflates layoutId for every row and hands each row's item to
 * the subclass through the abstract bindItem. RecyclerView's onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindViewHolder. The list is changed through clear,
 * setItems and addItems, which notify one row at a time.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRecyclerAdapter<T, Holder extends BaseViewHolder> extends RecyclerView.Adapter {

    protected int layoutId;

    /**
     * The constructor replaces a null list with an empty one; a non-null list is kept as given and
     * changed in place.
     */
    protected List<T> items;
    protected final Context context;

    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        this.layoutId = layoutId;

    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new BaseViewHolder(view, itemClickListener);

    }

    /**
     * A position at or past the end gives null rather than throwing.
     */
    public T getItem(int pos) {
        if (pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    /**
     * Removal runs from the front, so each item sits at index 0 when indexOf runs: clearing 3
     * items sends notifyItemRemoved(0) three times.
     */
    public void clear() {
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            int position = items.indexOf(item);
            iterator.remove(); // remove from the original collection
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The click handlers are attached only if a listener was set before this bind, and they report
     * the position given at bind time. The long-click handler returns false, which leaves the
     * press unconsumed.
     */
    public void bindViewHolder(final BaseViewHolder holder, final int position) {
        // createHolder builds a plain BaseViewHolder, so a subclass with a narrower Holder type
        // must also override createHolder.
        bindItem((Holder) holder, getItem(position));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(v, position);
                    return false;
                }
            });
        }
    }

    protected abstract void bindItem(Holder holder, T item);

    /**
     * A null or empty list changes nothing, so the old items stay. For 3 new items, clear first
     * announces each old removal, then the copies are inserted and announced at 0, 1 and 2.
     */
    public void setItems(List<T> items) {
        if (items != null && items.size() > 0) {
            // A copy, so clear() cannot empty the argument when it is this adapter's own list.
            items = new ArrayList<T>(items);
            clear();//先全部删除
            int itemSize = items.size();
            for (int i = 0; i < itemSize; i++) {
                this.items.add(i, items.get(i));

                notifyItemInserted(i);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * New items go after the current end: with 4 items present, adding 2 notifies inserts at 4 and
     * 5.
     */
    public void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            int itemSize = items.size();
            int getItemCont = this.items.size();
            for (int i = 0; i < itemSize; i++) {
                this.items.add(items.get(i));
                notifyItemInserted(i + getItemCont);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 在Item上的点击事件监听器 *
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
