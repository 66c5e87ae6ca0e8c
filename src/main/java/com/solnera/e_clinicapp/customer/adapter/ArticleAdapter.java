/*
 * Binds article beans into rows of R.layout.layout_article_item through BaseListAdapter, which
 * supplies the context and a view holder to bindItem. Each row loads the article image and fills
 * the title, the category-and-writer line and the time. When the context is a MyArticlesActivity,
 * the row also shows an image button, and taps on it go to the listener set with
 * setOnArticleClickListener.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.view.View;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.doctor.activity.MyArticlesActivity;

import java.util.List;

public class ArticleAdapter extends BaseListAdapter<ArticleBean> {
    protected OnArticleClickListener listener;
    private List<ArticleBean> articles;

    public ArticleAdapter(Context mContext, List<ArticleBean> articles) {
        super(mContext, articles,R.layout.layout_article_item);
        this.articles=articles;
    }
    @Override
    protected void bindItem(BaseViewHolder helper, final ArticleBean article) {
        SimpleImageLoader imageLoader=new SimpleImageLoader();
        imageLoader.loadUrlImage(context,article.getHImage(),helper.getImageView(R.id.iv_information_article));

        // The exact class is compared, so a subclass of MyArticlesActivity takes the else branch
        // and hides the button.
        if(context.getClass() == MyArticlesActivity.class) {
            helper.getImageView(R.id.iv_article_item_up).setVisibility(View.VISIBLE);
            helper.getImageView(R.id.iv_article_item_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is used directly, so setOnArticleClickListener must be called
                    // before the first tap in MyArticlesActivity.
                    listener.onArticleClick(v,article);
                }
            });
        }else{
            // GONE is set every time so that a recycled row that once showed the button hides it
            // again.
            helper.getImageView(R.id.iv_article_item_up).setVisibility(View.GONE);
        }

        helper.getTextView(R.id.tv_information_article_title1).setText(article.getHTitle());
        // For category X and writer Y this gives "X资讯   作者：Y".
        helper.getTextView(R.id.tv_information_article_title2).setText(article.getHTName()+"资讯   作者："+article.getHWriter());
        helper.getTextView(R.id.tv_information_article_time).setText(article.getHTime());
    }

    public interface OnArticleClickListener {
        void onArticleClick(View v, ArticleBean art);
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.listener=listener;
    }
}
