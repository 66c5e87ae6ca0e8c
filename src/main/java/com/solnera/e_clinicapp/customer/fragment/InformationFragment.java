/*
 * Runs the information tab: a horizontal strip of article-type chips, an image slider, and a
 * sliding-up panel holding a paged list of articles. createView only inflates the layout, stores
 * the host activity and wires the search icon. loadData does the rest in order: initViews,
 * setupPanel and setupListener. initViews also requests the first page of type "1" through
 * onCategoryChanged. PageLoader reports results back through onInitLoad, onRefresh and onLoadMore.
 * The panel's state decides when the list may scroll and load more, and a back press collapses the
 * panel.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseRecyclerAdapter;
import com.solnera.e_clinicapp.base.backhandle.ArticleApi;
import com.solnera.e_clinicapp.base.backhandle.SlidingPanelHelper;
import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;
import com.solnera.e_clinicapp.base.backhandle.impl.ArticleApiImpl;
import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.base.utils.HttpHelper;
import com.solnera.e_clinicapp.base.utils.PageLoader;
import com.solnera.e_clinicapp.base.view.StopRecyclerView;
import com.solnera.e_clinicapp.customer.activity.SearchInformationActivity;
import com.solnera.e_clinicapp.customer.adapter.ArticleAdapter;
import com.solnera.e_clinicapp.doctor.activity.ReadActivity;
import com.cjj.MaterialRefreshLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import com.solnera.e_clinicapp.base.bean.ArticleType;
import com.solnera.e_clinicapp.base.bean.ImageBean;
import com.solnera.e_clinicapp.base.bean.PageBean;
import com.solnera.e_clinicapp.base.utils.LoadingDialogCallback;
import com.solnera.e_clinicapp.base.utils.ResultListener;
import com.solnera.e_clinicapp.customer.adapter.InformationTopicAdapter;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Response;

public class InformationFragment extends BaseFragment implements PageLoader.PageListener<ArticleBean> {
    private View rootView;
    /**
     * The activity cast to TabHostCallback in createView. setupPanel needs its tab host, so the
     * hosting activity must implement that interface or the cast throws.
     */
    private TabHostCallback host;
    private ImageView backButton;
    private RecyclerView informationList;
    /**
     * Its scrolling is switched on and off to follow the panel's state.
     */
    private StopRecyclerView articleList;
    private ArticleAdapter articleAdapter;
    private MaterialRefreshLayout refreshLayout;
    private LinearLayout partOneLayout;
    private SlidingUpPanelLayout slidingLayout;
    private SlidingPanelHelper panelHelper;
    private TextView titleText;
    private ImageView searchButton;
    private SliderLayout slider;
    private PagerIndicator sliderIndicator;
    private HttpHelper httpHelper = HttpHelper.getInstance();
    private ArticleApi articleApi = new ArticleApiImpl();
    /**
     * The type id sent with article opens and with searches. It is set to "1" here and never
     * reassigned in this class; the onCategoryChanged parameter of the same name is a separate
     * variable.
     */
    private String flag = "1";

    /**
     * refreshLayout must be looked up before the onCategoryChanged call at the end, because the
     * loader is handed that layout.
     */
    @TargetApi(23)
    private void initViews(){
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.tv_title_information);
        slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        slider = (SliderLayout)rootView.findViewById(R.id.slider);
        sliderIndicator = (PagerIndicator)rootView.findViewById(R.id.custom_indicator);
        informationList = (RecyclerView) rootView.findViewById(R.id.recyclerview_information);
        articleList = (StopRecyclerView) rootView.findViewById(R.id.recyclerview_article);
        partOneLayout = (LinearLayout)rootView.findViewById(R.id.layout_information_partone);
        backButton = (ImageView) rootView.findViewById(R.id.iv_information_back);
        // Scrolling and load-more stay off until the panel reports it is expanded.
        articleList.setScrollEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the list to its first item while the panel collapses.
                articleList.smoothScrollToPosition(0);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setLoadMore(false);

        onCategoryChanged(flag);
    }

    /**
     * Replaces the current adapter with a new one over the given list. Its click listener indexes
     * that captured list, so a tap at position p opens list.get(p).
     */
    private void setupArticleList(final List<ArticleBean> list) {
        articleAdapter = new ArticleAdapter(getContext(), list);

        articleList.setAdapter(articleAdapter);
        articleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleList.setItemAnimator(new DefaultItemAnimator());
        articleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The id is sent as a string. The flag goes under the key "Flag"; the search
                // screen gets it as an int under "flag".
                intent.putExtra("article_id", String.valueOf(list.get(position).getHId()));
                intent.putExtra("article_title", list.get(position).getHTitle());
                intent.putExtra("Flag",flag);
                startActivity(intent.setClass(getActivity(), ReadActivity.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Depends on host from createView and on the views from initViews. loadData calls it after
     * initViews for that reason.
     */
    private void setupPanel(){
        panelHelper=new SlidingPanelHelper(getActivity(),slidingLayout,partOneLayout,slider,host.getTabHost());
        panelHelper.setPanelListener(new SlidingPanelHelper.PanelListener() {
            @Override
            public void onExpanded() {
                // The back button works, the list scrolls and load-more is allowed only while the
                // panel is expanded. onCollapsed undoes all three.
                backButton.setEnabled(true);
                articleList.setScrollEnabled(true);
                refreshLayout.setLoadMore(true);
            }

            @Override
            public void onSlide(float slideOffset) {
                // The back button fades in step with the panel's slide offset.
                backButton.setAlpha(slideOffset);
            }

            @Override
            public void onCollapsed() {
                backButton.setEnabled(false);
                articleList.setScrollEnabled(false);
                refreshLayout.setLoadMore(false);
            }
        });
    }

    private void initSearch(){
        searchButton = (ImageView)rootView.findViewById(R.id.iv_information_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchInformationActivity.class);
                // parseInt turns the flag string into an int for the search screen, so "1" becomes
                // 1.
                intent.putExtra("flag", Integer.parseInt(flag));
                startActivity(intent);
            }
        });
    }

    private void initExtras() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information,container,false);
        host = (TabHostCallback) getActivity();
        initSearch();

        return rootView;
    }

    /**
     * Pages the articles of the type with this id into the panel's list.
     */
    public void onCategoryChanged(String flag) {
        // Each call builds a new loader for the given type id, five items per page. It reports
        // back to this fragment through the PageListener methods.
        PageLoader.builder()
                .setUrl("http://203.0.113.45/api/articleList")
                .addParam("form", "page")
                .addParam("HTId", flag)
                .setListener(this)
                .setPageSize(5)
                .setRefreshLayout(refreshLayout)
                .setResultType(getContext(), new TypeToken<PageBean<ArticleBean>>(){}.getType())
                .load();
    }

    @Override
    public void onInitLoad(final List<ArticleBean> list, int page, int pageCount) {
        // This adapter and its listener are replaced at once by the setupArticleList call at the
        // end. That call installs the adapter whose taps open ReadActivity.
        articleAdapter = new ArticleAdapter(getContext(), list);
        articleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setupArticleList(list);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        articleList.setAdapter(articleAdapter);
        articleList.setLayoutManager(new LinearLayoutManager(getContext()));
        articleList.setItemAnimator(new DefaultItemAnimator());
        setupArticleList(list);
    }

    @Override
    public void loadData() {
        initViews();
        setupPanel();
        setupListener();
        initExtras();
    }

    @Override
    public void onRefresh(final List<ArticleBean> list, int page, int pageCount) {
        // Needs the adapter from onInitLoad. The current page's items are replaced and the list
        // jumps to its top.
        articleAdapter.setItems(list);
        articleList.scrollToPosition(0);
    }

    @Override
    public void onLoadMore(final List<ArticleBean> list, int page, int pageCount) {
        articleAdapter.addItems(list);
        // New items are appended and the list jumps to the end.
        articleList.scrollToPosition(articleAdapter.getItems().size());
    }

    @Override
    public boolean handleBackPressed() {
        // The state is read before collapsing. The method returns true, consuming the back press,
        // only when the panel was expanded; in every other state it still collapses the panel and
        // returns false.
        articleList.smoothScrollToPosition(0);
        SlidingUpPanelLayout.PanelState state=slidingLayout.getPanelState();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        switch(state){
            case EXPANDED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Fills the type chips (a tap pages that type) and the slider.
     */
    public void setupListener() {
        // Each type becomes a chip. Tapping a chip pages that type by passing its HTId as a string
        // to onCategoryChanged.
        articleApi.getArticleTypes("http://203.0.113.45/api/articleTypes?form=legacy", new ResultListener<List<ArticleType>>() {
            @Override
            public void onSuccess(final List<ArticleType> types) {
                InformationTopicAdapter adapter = new InformationTopicAdapter(types);
                informationList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                informationList.setAdapter(adapter);
                adapter.setOnItemClickListener(new InformationTopicAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onCategoryChanged(String.valueOf(types.get(position).getHTId()));
                    }
                });
            }

            @Override
            public void onError(String msg) {
            }
        });
        httpHelper.get("http://203.0.113.45/api/articleList?form=slides", new LoadingDialogCallback<List<ImageBean>>(getContext()) {
            @Override
            public void onSuccess(Response response, List<ImageBean> images) {
                // Each image becomes one text slide. The custom indicator is attached after all
                // slides are added.
                for (ImageBean image : images) {
                    slider.addSlider(new TextSliderView(getActivity()).image(image.getPath()).description(image.getDescription()));
                }
                slider.setCustomIndicator(sliderIndicator);
            }

            @Override
            public void onResponseError(Response response, int errorCode, Exception exception) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider's automatic cycling when the fragment is destroyed.
        slider.stopAutoCycle();
    }
}
