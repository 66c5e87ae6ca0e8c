/*
 * Shows articles in the same item_article_list row as ArticleListAdapter2, with cover image,
 * title, author name, type and time. RecyclerView's create and bind callbacks forward to
 * createSimpleArticleViewHolder and bindArticle. There is no empty-list guard or long-click
 * support. The click handler is attached only when a listener is already set at bind time, and
 * setArticles only replaces the list reference, so the caller must notify the adapter afterwards.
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

public class SimpleArticleAdapter extends RecyclerView.Adapter<SimpleArticleAdapter.SimpleArticleViewHolder> {

    private Context context;
    private List<ArticleList> articles;
    private OnItemClickListener clickListener;

    public SimpleArticleAdapter(Context context, List<ArticleList> articles) {
        this.context = context;
        this.articles = articles;
    }

    public SimpleArticleViewHolder createSimpleArticleViewHolder(ViewGroup parent, int viewType){
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        return new SimpleArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article_list,parent,false));
    }

    public void bindArticle(final SimpleArticleViewHolder holder, int position){
        // The image URL is the fixed server prefix followed by the article's image path.
        SimpleImageLoader.loadArticleImage(context, "http://203.0.113.10/"+articles.get(position).getImg(),
                holder.imageView);
        holder.titleText.setText(articles.get(position).getTitle());
        // Every article must have a non-null author, since its name is read without a check.
        holder.authorText.setText(articles.get(position).getAuthor().getName());
        holder.typeText.setText(articles.get(position).getType());
        holder.timeText.setText(articles.get(position).getTime());

        // A row bound before setOnItemClickListener gets no handler until it is bound again; an
        // attached handler is never removed.
        if(clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind time.
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter for the rows to
     * refresh.
     */
    public void setArticles (List<ArticleList> articles){
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // The count is the full list size; a null list throws here.
        return articles.size();
    }

    @Override
    public void onBindViewHolder(SimpleArticleViewHolder holder, int position){
        bindArticle(holder, position);
    }

    @Override
    public SimpleArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createSimpleArticleViewHolder(parent, viewType);
    }

    class SimpleArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView authorText;
        TextView typeText;
        TextView timeText;

        public SimpleArticleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_article_img);
            titleText = (TextView)itemView.findViewById(R.id.tv_article_title);
            authorText = (TextView)itemView.findViewById(R.id.tv_article_author_name);
            typeText = (TextView)itemView.findViewById(R.id.tv_article_type);
            timeText = (TextView)itemView.findViewById(R.id.tv_article_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
