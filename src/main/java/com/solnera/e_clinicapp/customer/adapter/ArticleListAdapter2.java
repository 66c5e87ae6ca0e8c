/*
 * Shows articles in a RecyclerView, each row with a cover image, title, author name, type and
 * time. RecyclerView's onCreateViewHolder and onBindViewHolder forward to createArticleViewHolder
 * and bindArticle. The click and long-click listeners sit in fields and are read only when a row
 * is pressed, so they can be set before or after binding. setArticles only replaces the list
 * reference, so the caller must notify the adapter afterwards for the change to show.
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
import com.solnera.e_clinicapp.base.bean.ArticleList;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.List;

public class ArticleListAdapter2 extends RecyclerView.Adapter<ArticleListAdapter2.ArticleViewHolder> {
    private Context context;
    /**
     * Held by reference and read on every bind and count, so any change the caller makes to this
     * list shows after the next notify.
     */
    private List<ArticleList> articles;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ArticleListAdapter2(Context context, List<ArticleList> articles) {
        this.context = context;
        this.articles = articles;
    }

    public ArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the row gets the parent's layout params but
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_article_list, parent,false);
        ArticleViewHolder holder = new ArticleViewHolder(view);
        return holder;
    }

    public void bindArticle(final ArticleViewHolder holder, int position) {
        // A null or empty list skips binding, leaving the row's views as they were.
        if (articles != null && articles.size() > 0) {
            final ArticleList article = articles.get(position);
            // The URL is the fixed server prefix followed by the article's image path, so a path
            // of "a/b.jpg" is appended directly after the trailing slash.
            SimpleImageLoader.loadArticleImage(context, "http://203.0.113.10/" + article.getImg(), holder.imageView);
            holder.titleText.setText(article.getTitle());
            // Every article must have a non-null author, since its name is read without a check.
            holder.authorText.setText(article.getAuthor().getName());
            holder.typeText.setText(article.getType());
            holder.timeText.setText(article.getTime());

            // The listeners are set again on each bind, so a recycled row never keeps the handler
            // of the item it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        // The position is read from the holder at click time rather than captured
                        // at bind time, so it matches the row's current place in the layout.
                        int position = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        int position = holder.getLayoutPosition();
                        longClickListener.onItemLongClick(v, position);
                        return true; // 回调是否处理 触摸事件
                    }
                    // Returning false when no listener is set leaves the long press unconsumed, so
                    // normal touch handling goes on.
                    return false;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Swaps the backing list without notifying; the caller must refresh the RecyclerView.
     */
    public void setArticles(List<ArticleList> articles) {
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // The count is the full list size; a null list throws here.
        return articles.size();
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        bindArticle(holder, position);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    /**
     * Looks up the five child views once per inflated row, so binding only sets their content.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView authorText;
        TextView typeText;
        TextView timeText;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_article_img);
            titleText = (TextView)itemView.findViewById(R.id.tv_article_title);
            authorText = (TextView)itemView.findViewById(R.id.tv_article_author_name);
            typeText = (TextView)itemView.findViewById(R.id.tv_article_type);
            timeText = (TextView)itemView.findViewById(R.id.tv_article_time);
        }
    }

    /**
     * Receives the row view and its layout position at the time of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
