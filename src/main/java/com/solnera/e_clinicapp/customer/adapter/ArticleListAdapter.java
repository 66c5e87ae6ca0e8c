/*
 * Shows collected articles from a List<MyCollectList> in a RecyclerView, one item_article_list row
 * each. onCreateViewHolder inflates a row, and ArticleViewHolder looks up its cover, title,
 * author, type and time views once. onBindViewHolder fills those views from the item at that
 * position and wires the click and long-click handlers. Taps are forwarded to optional listeners,
 * which receive the holder's layout position at the moment of the tap. setItems swaps the list but
 * does not refresh the view, so the caller must notify the adapter afterwards.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.MyCollectList;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {
private List<MyCollectList> items;
private Context context;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    public ArticleListAdapter(Context context, List<MyCollectList> items) {//在此构造方法中，只做两件事，把数据和上下文传递给此适配器
        this.context = context;
        this.items = items;
    }
    @Override//RecyclerView 的 onCreateViewHolder() 回调（callback）将尝试基于此数据集创建 ViewHolder。
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//这个回调方法同样很简单。首先从XML布局中取得列表项的布局，然后将它扩充为View对象。通过这个View对象，就能得到所有控件的引用，之后再创建并返回一个ViewHolder实例——它封装了扩充后的View。
        // create a new view
        View v  = LayoutInflater.from(context).inflate(R.layout.item_article_list, parent, false);
        // The new holder caches its child views, so binding does no view lookups.
        ArticleViewHolder vh = new ArticleViewHolder(v);
        return vh;
    }
    @Override//这个方法是在绑定 ViewHolder 时调 用的，给定 ViewHolder 的子类对象，以及相应的数据索引position,bindViewHolder方法的作用是，它需要取得适配器包含的具体的值，并刷新ViewHolder的内容，这样它就可以显示在列表中对应的位置上的数据了。
    public void onBindViewHolder(final ArticleViewHolder holder, final int position) {
        // - get data from your itemsList at this position
        // - replace the contents of the view with that itemsList
        if(items!=null&&items.size()>0) {
            MyCollectList item = items.get(position);
            // The item's image path is relative and is appended to a fixed server prefix before it
            // is loaded into the cover.
            SimpleImageLoader.loadArticleImage(context, "http://203.0.113.1/" + item.getImg(), holder.cover);
            holder.title.setText(item.getTitle());
            // getUser() must return a non-null user for every item, or binding fails here.
            holder.author.setText(item.getUser().getName());
            holder.type.setText(item.getType());
            holder.time.setText(item.getTime());
            // The listener is checked only at bind time, so a listener set after a row is bound
            // takes effect only when that row is bound again.
            if (clickListener != null) { //如果有设置监听的话，才加载监听事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not captured at bind, so a
                        // row that has moved since binding reports where it is now.
                        int position = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
            // This handler is set on every row; it consumes the long press only when a long-click
            // listener exists, so otherwise the event passes on as unhandled.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean handled = false;
                    if (longClickListener != null) {
                        int position = holder.getLayoutPosition();
                        longClickListener.onItemLongClick(v, position);
                        handled = true;
                    }
                    return handled;
                }


            });
        }
    }
    /**
     * Holds the five child views of one row, found once when the holder is created and reused each
     * time the row is recycled.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView author;
        TextView type;
        TextView time;

        public ArticleViewHolder(View itemView) {//这里的ViewHolder继承RecyclerView.ViewHolder，这是Recyclerview规定的，而且构造函数必须有这个方法。
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_article_img);
            title = (TextView) itemView.findViewById(R.id.tv_article_title);
            author= (TextView) itemView.findViewById(R.id.tv_article_author_name);
            type=(TextView)itemView.findViewById(R.id.tv_article_type);
            time=(TextView) itemView.findViewById(R.id.tv_article_time);
        }
    }
    //点击
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    //setOnItemClickListener方法
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    //长按
    public  interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
    //setOnItemLongClickListener方法
    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.longClickListener = longListener;
    }

    //setItems
    public void setItems(List<MyCollectList> items) { this.items = items; }

    @Override//getItemCount() 方法只是返回此数据集的大小，于是 RecyclerView 就知道有多少项要显示，也就能正确的显示滚动条。
    public int getItemCount() {
        // items must be non-null here; a null list passed to the constructor or setItems fails at
        // this call.
        return items.size();
    }
}
