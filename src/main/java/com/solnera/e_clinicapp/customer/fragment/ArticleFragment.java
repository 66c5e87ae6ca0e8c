/*
 * Shows article categories as scrollable tabs, each backed by a ListView page of articles fetched
 * from the server. onCreateView binds the views, then loadClassifies fetches the category list,
 * inflates one ListView page per category and attaches ArticleTabAdapter to the indicator and
 * ViewPager. The first page gets the shared articleAdapter, filled by loadArticles, while
 * getViewForPage starts its own fetch for each page it hands out. ArticleListAdapter renders rows
 * through ArticleViewHolder and opens the detail activity on tap, passing the fragment's flag and
 * the article id.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.ArticleClassify;
import com.solnera.e_clinicapp.base.bean.ArticleList;
import com.solnera.e_clinicapp.base.utils.DensityUtils;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.activity.ArticleDetailActivity;
import com.solnera.e_clinicapp.customer.activity.SearchInformationActivity;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户-资讯
 */
public class ArticleFragment extends Fragment implements View.OnClickListener {

    private TextView titleView;                         //标题
    private ImageView searchView;                       //搜索

    private ViewPager viewPager;//内容广场
    private ScrollIndicatorView indicatorView;//标题指示器
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;//指示器ViewPager
    private List<View> pageViews;//ViewPager


    private ArticleListAdapter articleAdapter;       //文章列表适配器
    private List<ArticleClassify> classifies;       //文章分类列表
    private List<ArticleList> articles;            //文章列表
    private View rootView;

    /**
     * Sent unchanged as the "flag" extra to both the search activity and the article detail
     * activity; nothing in this class changes it from 1.
     */
    private int flag = 1;

    /**
     * Fetches the articles for one category name and pushes them into articleAdapter, so it must
     * run only after loadClassifies has created that adapter; the parsed list also replaces the
     * fragment's articles field.
     */
    private void loadArticles(String type) {
        ApiClient.getInstance().fetchArticleList(type, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                JsonUtils<ArticleList> jsonUtils = new JsonUtils<>();
                articles = jsonUtils.parseList(data, ArticleList.class);
                // An empty result leaves the adapter showing whatever rows it already had instead
                // of clearing them.
                if (articles.size() > 0) {
                    articleAdapter.setArticles(articles);
                    articleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //初始化界面
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.tv_title_information);

        searchView = (ImageView) rootView.findViewById(R.id.iv_information_search);
        searchView.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        indicatorView = (ScrollIndicatorView) rootView.findViewById(R.id.scroll_indicator);

    }
/**
 * Resets the three lists, then fetches the categories asynchronously; all pager setup happens
 * inside the success callback, so until it returns the ViewPager has no adapter. The isAdded check
 * stops inflation and toasts once the fragment is detached.
 */
public void loadClassifies(){
    classifies = new ArrayList<>();
    articles  = new ArrayList<>();
    pageViews = new ArrayList<>();
    //加载文章分类
    ApiClient.getInstance().fetchArticleTypes(new JsonResponseCallback() {
        @Override
        public void onSuccess(String data) {
            if (!isAdded()) return;
            JsonUtils<ArticleClassify> jsonUtils = new JsonUtils<>();
            classifies = jsonUtils.parseList(data, ArticleClassify.class);
            if (classifies != null && classifies.size() > 0) {
                // Pages are inflated before the adapter is attached because getViewForPage indexes
                // pageViews by position; with three categories this yields three pages, matching
                // getCount.
                for (int i = 0; i < classifies.size(); i++) {
                    View pageView = LayoutInflater.from(getContext()).inflate(R.layout.article_listview, null);
                    pageViews.add(pageView);
                }

                // The selected tab text is drawn at 14 * 1.2 = 16.8 and the others at 14, so the
                // selected label grows by a fifth.
                indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                        .setColor(0xFFBE8231, 0xFF666666)
                        .setSize(14 * 1.2F, 14));
                indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicatorView, viewPager);
                indicatorViewPager.setAdapter(new ArticleTabAdapter());
                // The first page is wired to the fragment-level articleAdapter and filled by
                // loadArticles with the first category's name.
                ListView lvArticles = (ListView) pageViews.get(0);
                articleAdapter = new ArticleListAdapter();
                lvArticles.setAdapter(articleAdapter);
                loadArticles(classifies.get(0).getName());
            }
        }

        @Override
        public void onFailure(String error) {
            if (!isAdded()) return;
            Toast.makeText(getContext(), "获取分类失败", Toast.LENGTH_SHORT).show();
        }
    });
}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_information_search:
                Intent search = new Intent(getContext(), SearchInformationActivity.class);
                search.putExtra("flag", flag);
                startActivity(search);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article, container, false);
        // initViews must come before loadClassifies, because the classify callback uses the
        // indicatorView and viewPager looked up there.
        initViews();
        loadClassifies();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //文章分类标签与页面适配器
    private class ArticleTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter {

        /**
         * Returns rect.left + rect.width(), the right edge of the text's painted bounds, so any
         * left offset is included; for left 2 and width 40 it returns 42, and 0 for a null view.
         */
        private int measureTextWidth(TextView textView) {
            int width = 0;
            if (textView != null) {
                Rect rect = new Rect();
                String text = textView.getText().toString();
                textView.getPaint().getTextBounds(text, 0, text.length(), rect);
                width = rect.left + rect.width();
            }
            return width;
        }

        @Override
        public int getCount() {
            // Tab and page counts follow the category list set by loadClassifies.
            return classifies.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as unchanged makes the pager keep its existing page views on
            // notifyDataSetChanged instead of rebuilding them.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflated only when no recycled tab is offered; the layout's root must be a TextView
            // for the cast below to work.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.article_type_tab_top, container, false);
            }

            TextView textView = (TextView) convertView;
            textView.setText(classifies.get(position).getName());
            // The width is measured on the text just set and scaled by 1.2 to leave room for the
            // enlarged selected size, then padded by DensityUtils.dp2px for 8; a 50 px label
            // becomes 60 plus that padding.
            int maxWidth = (int) (measureTextWidth(textView) * 1.2f);
            textView.setWidth(maxWidth + DensityUtils.dp2px(getContext(), 8));
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // Returns the page pre-inflated for this position rather than the recycled
            // convertView, so each category keeps its own ListView.
            View viewPagerItem = pageViews.get(position);
            final ListView listView = (ListView) viewPagerItem;
            final ArticleListAdapter adapter = new ArticleListAdapter();
            // Each call starts a fresh fetch for this page's category and, on a non-empty result,
            // attaches a new adapter; an empty result leaves the ListView's existing adapter in
            // place. The result also overwrites the fragment's articles field.
            ApiClient.getInstance().fetchArticleList(classifies.get(position).getName(), new JsonResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    JsonUtils<ArticleList> jsonUtils = new JsonUtils<>();
                    articles = jsonUtils.parseList(data, ArticleList.class);
                    if (articles.size() > 0) {
                        adapter.setArticles(articles);
                        listView.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
                }
            });
            return viewPagerItem;
        }
    }

    //文章列表项
    private static class ArticleViewHolder {
        TextView titleView;                  //标题
        TextView authorView;                 //作者
        TextView typeView;                   //文章分类
        TextView timeView;                   //文章发表时间
        ImageView imageView;                 //文章图标
        LinearLayout layout;
    }

    //文章类表适配器
    public class ArticleListAdapter extends BaseAdapter {

        private List<ArticleList> articles;

        /**
         * Returns null when the list is null or empty, which getView treats as nothing to bind; a
         * position beyond a non-empty list still throws from List.get.
         */
        public ArticleList getArticle(int position) {
            return articles != null && articles.size() > 0 ? articles.get(position) : null;
        }

        public void setArticles(List<ArticleList> articles) {
            this.articles = articles;
        }

        @Override
        public int getCount() {
            // A null list, before setArticles is called, counts as zero rows.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            return getArticle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleViewHolder holder;
            // Row views are inflated once and their child lookups are cached in an
            // ArticleViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ArticleViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article_list, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_list);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_article_img);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_article_title);
                holder.authorView = (TextView) convertView.findViewById(R.id.tv_article_author_name);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_article_type);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_article_time);
                convertView.setTag(holder);
            } else {
                holder = (ArticleViewHolder) convertView.getTag();
            }

            final ArticleList article = getArticle(position);
            if (article != null) {
                // The listener is replaced on every bind because a recycled row may now show a
                // different article; the captured article supplies the id sent to
                // ArticleDetailActivity along with flag.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ArticleDetailActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", article.getId());
                        getContext().startActivity(intent);
                    }
                });

                // The article's image path is appended to a fixed server prefix to form the image
                // URL.
                SimpleImageLoader.loadArticleImage(getContext(), "http://203.0.113.45/" + article.getImg(), holder.imageView);
                holder.titleView.setText(article.getTitle());
                holder.authorView.setText(article.getAuthor().getName());
                holder.typeView.setText(article.getType());
                holder.timeView.setText(article.getTime());
            }

            return convertView;
        }
    }
}
