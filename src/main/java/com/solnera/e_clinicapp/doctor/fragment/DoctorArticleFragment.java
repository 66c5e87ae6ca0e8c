/*
 * Shows the doctor's article screen: a scrolling row of category tabs over a swipeable pager, with
 * one list of articles on each page. onCreateView binds the views, then loadClassifies fetches the
 * categories. Only when that answer has at least one entry does it inflate one list page per
 * category, link the tab strip to the pager through TypeTabAdapter, and fill the first page
 * through loadArticles. ArticleListAdapter draws the rows and opens ArticleDetailActivity on a
 * tap, and the search icon opens SearchInformationActivity; both pass articleFlag as the "flag"
 * extra. classifyList and pageViews are read by the same index in the tab adapter, so they must
 * stay the same length.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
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
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.ArticleClassify;
import com.solnera.e_clinicapp.base.bean.ArticleList;
import com.solnera.e_clinicapp.base.utils.DensityUtils;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.ArticleDetailActivity;
import com.solnera.e_clinicapp.customer.activity.SearchInformationActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-》文章Fragment
 */
public class DoctorArticleFragment extends Fragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView searchButton;

    private ViewPager viewPager;
    private ScrollIndicatorView indicatorView;
    private View rootView;
    /**
     * Built only after the categories arrive; it stays null when the category request fails or
     * returns none.
     */
    private IndicatorViewPager indicatorHelper;

    /**
     * Categories from the server. Their order sets the tab order, and TypeTabAdapter reads the
     * size and the names by position.
     */
    private List<ArticleClassify> classifyList;
    /**
     * Holds the most recently parsed article list. It is replaced by whichever fetch answered
     * last, whether that fetch came from loadArticles or from a page built by TypeTabAdapter.
     */
    private List<ArticleList> articleList;
    /**
     * One inflated list page per category, at the same index as in classifyList; getViewForPage
     * returns these instances instead of inflating new ones.
     */
    private List<View> pageViews;
    /**
     * Adapter of the first page only, created in loadClassifies; loadArticles updates it, so
     * loadArticles must not run before the categories have loaded.
     */
    private ArticleListAdapter articleListAdapter;
    // flag passed on to the search and detail screens
    private int articleFlag = 2;

    /**
     * 加载文章列表
     */
    private void loadArticles(String name) {
        // Fetches the articles of the named category and gives them to the first page's adapter. A
        // parsed empty list leaves the rows already shown in place, because the adapter is only
        // updated when there is at least one article.
        ApiClient.getInstance().fetchArticleList(name, new JsonResponseCallback() {
            @Override
            public void onSuccess(String result) {
                articleList = new JsonUtils<ArticleList>().parseList(result, ArticleList.class);
                if (articleList.size() > 0) {
                    articleListAdapter.setArticles(articleList);
                    articleListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorStr) {
                // Skips the toast once the fragment is detached, since there is no context to show
                // it in.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Every lookup goes through rootView, so onCreateView must inflate it first;
        // loadClassifies later relies on viewPager and indicatorView found here.
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.tv_title_information);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_information_search);
        searchButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        indicatorView = (ScrollIndicatorView) rootView.findViewById(R.id.scroll_indicator);
    }

    /**
     * 加载分类
     */
    public void loadClassifies() {
        // Each call starts from new lists, so pageViews is empty before the loop below fills it to
        // match classifyList.
        classifyList = new ArrayList<>();
        articleList = new ArrayList<>();
        pageViews = new ArrayList<>();
        ApiClient.getInstance().fetchArticleTypes(new JsonResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // A fragment left before the answer has no context to build pages in.
                if (getContext() == null) return;
                classifyList = new JsonUtils<ArticleClassify>().parseList(result, ArticleClassify.class);
                // A null or empty answer creates no tabs, no pager adapter and no list adapter, so
                // the pager stays blank.
                if (classifyList != null && classifyList.size() > 0) {
                    for (int i = 0; i < classifyList.size(); i++) {
                        // The root of article_listview is later cast to ListView. With 3
                        // categories, pageViews gets 3 separate views at indices 0 to 2.
                        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.article_listview, null);
                        pageViews.add(pageView);
                    }
                    // Tab text is drawn at size 1.2 × 14 = 16.8 when selected and at 14 otherwise,
                    // and the first color is the one for the selected tab.
                    indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xffbe8231, 0xff666666).setSize(1.2f * 14, 14));
                    // The helper links the tab strip to the pager, and the adapter set on it
                    // supplies both the tab views and the page views.
                    indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
                    indicatorHelper.setAdapter(new TypeTabAdapter());
                    // The first page gets its own adapter and its own fetch here, using the first
                    // category's name.
                    ListView articleList = (ListView) pageViews.get(0);
                    articleListAdapter = new ArticleListAdapter();
                    articleList.setAdapter(articleListAdapter);
                    loadArticles(classifyList.get(0).getName());
                }
            }

            @Override
            public void onFailure(String errorStr) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "获取分类失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens search with the same flag value that the article detail screen receives.
            case R.id.iv_information_search:
                Intent intent = new Intent(getContext(), SearchInformationActivity.class);
                intent.putExtra("flag", articleFlag);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ArticleViewHolder {
        TextView titleText, authorText, typeText, timeText;
        ImageView coverImage;
        LinearLayout itemLayout;
    }

    /**
     * Adapter for the ListView article list
     */
    public class ArticleListAdapter extends BaseAdapter {

        /**
         * Null until setArticles runs, and getCount reports 0 rows until then.
         */
        private List<ArticleList> articles;

        public ArticleList getArticle(int position) {
            // Returns null for an unset or empty list. Otherwise position must lie inside the
            // list, which holds for the rows the ListView requests within getCount.
            return articles != null && articles.size() > 0 ? articles.get(position) : null;
        }

        /**
         * 设置文章列表
         */
        public void setArticles(List<ArticleList> articles) {
            // Keeps the given list by reference; rows only redraw after the caller notifies the
            // adapter or sets it on a list.
            this.articles = articles;
        }

        @Override
        public int getCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            return getArticle(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows the row's place and not the
            // article.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleViewHolder holder;
            // A row is inflated only when the ListView has none to recycle; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                holder = new ArticleViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article_list, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_list);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_article_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_article_title);
                holder.authorText = (TextView) convertView.findViewById(R.id.tv_article_author_name);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_article_type);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_article_time);
                convertView.setTag(holder);
            } else {
                holder = (ArticleViewHolder) convertView.getTag();
            }
            final ArticleList article = getArticle(position);
            if (article != null) {
                // The listener is rebound on every call because a recycled row may now show a
                // different article; the tap opens the article captured for this position.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ArticleDetailActivity.class);
                        intent.putExtra("flag", articleFlag);
                        intent.putExtra("id", article.getId());
                        getContext().startActivity(intent);
                    }
                });
                // The cover address is the server base followed by the article's relative image
                // path.
                SimpleImageLoader.loadArticleImage(getContext(), "http://203.0.113.10/" + article.getImg(), holder.coverImage);
                holder.titleText.setText(article.getTitle());
                // getAuthor() has to return an author for every article shown.
                holder.authorText.setText(article.getAuthor().getName());
                holder.typeText.setText(article.getType());
                holder.timeText.setText(article.getTime());
            }
            return convertView;
        }
    }

    /**
     * Adapter for the indicator tabs and their pages
     */
    private class TypeTabAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        /**
         * Measures the tab's current text in pixels with the view's own paint, adding the left
         * offset of the text bounds to their width; a null view gives 0.
         */
        private int measureTextWidth(TextView textView) {
            int width = 0;
            if (textView != null) {
                Rect rect = new Rect();
                String text = textView.getText().toString();
                TextPaint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), rect);
                width = rect.left + rect.width();
            }
            return width;
        }

        @Override
        public int getCount() {
            // Both the tab count and the page count equal the number of categories, which also
            // matches the size of pageViews.
            return classifyList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as unchanged keeps the existing pages in place when the pager
            // adapter's data is notified.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.article_type_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(classifyList.get(position).getName());
            // The tab width is 1.2 × the text width plus the pixels that dpToPx returns for 8 dp;
            // for text 100 px wide that is 120 px plus that margin.
            textView.setWidth((int) (measureTextWidth(textView) * 1.2f) + DensityUtils.dpToPx(getContext(), 8));
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // Returns the page inflated for this index in loadClassifies and ignores convertView,
            // so each category keeps a single list view.
            View pageView = pageViews.get(position);
            final ListView articleList = (ListView) pageView;
            // Each call builds a fresh adapter and starts a new fetch for this category. The
            // adapter is attached only when the answer holds at least one article, and it then
            // replaces the adapter the list had.
            final ArticleListAdapter articleListAdapter = new ArticleListAdapter();
            ApiClient.getInstance().fetchArticleList(classifyList.get(position).getName(), new JsonResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    // This also overwrites the fragment-wide articleList, so that field ends up
                    // holding whichever category answered last.
                    DoctorArticleFragment.this.articleList = new JsonUtils<ArticleList>().parseList(result, ArticleList.class);
                    if (DoctorArticleFragment.this.articleList.size() > 0) {
                        articleListAdapter.setArticles(DoctorArticleFragment.this.articleList);
                        articleList.setAdapter(articleListAdapter);
                    }
                }

                @Override
                public void onFailure(String errorStr) {
                    Toast.makeText(getContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
                }
            });
            return pageView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initViews reads rootView, and loadClassifies uses the pager and the
        // indicator that initViews found.
        rootView = inflater.inflate(R.layout.fragment_article, container, false);
        initViews();
        loadClassifies();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
