/*
 * Shows the doctor-side information tab: an auto-cycling image slider, a horizontal strip of
 * article types, and a paged article list inside a sliding-up panel. The base fragment calls
 * loadData, which binds views, builds the panel helper, then fetches article types and slide
 * images; initViews also starts the first article page load. PageLoader reports pages back through
 * onInitLoad, onRefresh and onLoadMore, which rebuild or extend the list adapter. Expanding the
 * panel unlocks list scrolling and load-more, and collapsing it locks them again. The host
 * activity must implement TabHostCallback, because createView casts it.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseRecyclerAdapter;
import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;
import com.solnera.e_clinicapp.base.backhandle.SlidingPanelHelper;
import com.solnera.e_clinicapp.base.backhandle.ArticleApi;
import com.solnera.e_clinicapp.base.backhandle.impl.ArticleApiImpl;
import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.bean.ArticleType;
import com.solnera.e_clinicapp.base.bean.ImageBean;
import com.solnera.e_clinicapp.base.bean.PageBean;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.base.utils.LoadingDialogCallback;
import com.solnera.e_clinicapp.base.utils.HttpHelper;
import com.solnera.e_clinicapp.base.utils.ResultListener;
import com.solnera.e_clinicapp.base.utils.PageLoader;
import com.solnera.e_clinicapp.base.view.StopRecyclerView;
import com.solnera.e_clinicapp.customer.activity.SearchInformationActivity;
import com.solnera.e_clinicapp.customer.adapter.ArticleAdapter;
import com.solnera.e_clinicapp.customer.adapter.ArticleTypeAdapter;
import com.solnera.e_clinicapp.doctor.activity.EditorActivity;
import com.solnera.e_clinicapp.doctor.activity.PublishArticlesActivity;
import com.solnera.e_clinicapp.doctor.activity.ReadActivity;
import com.cjj.MaterialRefreshLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.List;

import okhttp3.Response;

public class DoctorInformationFragment extends BaseFragment implements PageLoader.PageListener<ArticleBean>{
	private View rootView;
	private HttpHelper dataManager= HttpHelper.getInstance();
	private ArticleApi articleTypeService=new ArticleApiImpl();
	private TextView titleView;
	private SliderLayout sliderLayout;
	private PagerIndicator sliderIndicator;
	private List<ImageBean> imageBeans;
	private RecyclerView articleTypeRecycler;
	private StopRecyclerView articleRecycler;
	private ArticleTypeAdapter articleTypeAdapter;
	private ArticleAdapter articleAdapter;
	private ImageView addButton;
	private ImageView searchButton;
	private ImageView backButton;
	private SlidingUpPanelLayout slidingLayout;
	private LinearLayout partOneLayout;
	private LinearLayout partTwoLayout;
	/**
	 * Kept as a string, but it is parsed to an int for the search screen and sent as a string to
	 * the reading screen.
	 */
	private String flag="2";
	private SlidingPanelHelper panelController;
	/**
	 * Supplies the tab host that setupSlidingPanel passes to the panel helper.
	 */
	private TabHostCallback hostActivity;
	private MaterialRefreshLayout refreshLayout;
	  
	 @Override  
	    public View createView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {   
		 	rootView = inflater.inflate(R.layout.fragment_doctor_information, container, false);
		 	// The cast throws ClassCastException if the host activity does not implement
		 	// TabHostCallback.
		 	hostActivity = (TabHostCallback) getActivity();
		return rootView;
	 }
	 
	 /**
	  * Binds the header buttons, slider, both recyclers and the panel parts, then starts the first
	  * page load. It must run before setupSlidingPanel, which reads slidingLayout, partOneLayout
	  * and partTwoLayout.
	  */
	 @TargetApi(23)
	 private void initViews(){

		 titleView=(TextView)rootView.findViewById(R.id.tv_title);
		 titleView.setText(R.string.tv_title_information);
		 addButton=(ImageView)rootView.findViewById(R.id.iv_doctor_add);
		 backButton=(ImageView)rootView.findViewById(R.id.iv_information_back);
		 addButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),PublishArticlesActivity.class));
			}
		 });
		 searchButton=(ImageView)rootView.findViewById(R.id.iv_information_doctor_search);
		 searchButton.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), SearchInformationActivity.class);
				 // With the default flag of "2" the extra is the int 2; a non-numeric flag would
				 // throw NumberFormatException here.
				 intent.putExtra("flag", Integer.parseInt(flag));
				 startActivity(intent);
			 }
		 });
		 sliderLayout=(SliderLayout)rootView.findViewById(R.id.slider);
		 sliderIndicator=(PagerIndicator) rootView.findViewById(R.id.custom_indicator);
		 articleTypeRecycler=(RecyclerView)rootView.findViewById(R.id.recyclerview_information);
		 articleRecycler=(StopRecyclerView)rootView.findViewById(R.id.doctor_recyclerview_article);
		 slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
	 	 partOneLayout=(LinearLayout) rootView.findViewById(R.id.iv_information_doctor_partone);
		 partTwoLayout=(LinearLayout)rootView.findViewById(R.id.iv_information_doctor_parttwo);
		 // The list starts locked because the panel starts collapsed; the onExpanded callback
		 // unlocks it.
		 articleRecycler.setScrollEnabled(false);
                backButton.setOnClickListener(new OnClickListener(){
                     
					@Override
					public void onClick(View v) {
						//返回到顶部
						articleRecycler.smoothScrollToPosition(0); 
						// The scroll is requested before collapsing, so the list sits at its first
						// item the next time the panel opens.
						slidingLayout.setPanelState(PanelState.COLLAPSED);	
					}
					
                });
               refreshLayout=(MaterialRefreshLayout)rootView.findViewById(R.id.doctor_refresh_view);
               // Load-more stays off while the panel is collapsed and is switched on only in
               // onExpanded.
               refreshLayout.setLoadMore(false);
	           // Loads the first page for type "1"; a tap in the type strip later calls
	           // loadArticles again with the tapped type's id.
	           loadArticles("1");	
	}
	 
	 /**
	  * Builds a paged request for five articles per page, filtered by the type id passed as HTId,
	  * with a loading indicator. Each response is parsed as PageBean<ArticleBean>, and the pages
	  * are delivered to this fragment through the PageListener callbacks, tied to refreshLayout.
	  */
	 public void loadArticles(String type){
		 PageLoader.builder()
						.setUrl("http://203.0.113.45/api/articleList")
						.addParam("form", "page")
						.setShowLoading(true)
						.addParam("HTId", type)
						.setListener(this)
						.setPageSize(5)
						.setRefreshLayout(refreshLayout)
						.setResultType(getContext(), new TypeToken<PageBean<ArticleBean>>(){}.getType())
						.load();
	 }
	 
	 /**
	  * Fetches the slide list once. On error the callback does nothing, so setupSlider is never
	  * called and the slider stays unconfigured.
	  */
	 private void loadImages(){
		 dataManager.get("http://203.0.113.45/api/articleList?form=slides", new LoadingDialogCallback<List<ImageBean>>(getContext()) {
			@Override
			public void onResponseError(Response call, int errorType, Exception exception) {
			
			}

			@Override
			public void onSuccess(Response call, List<ImageBean> entity) {
				imageBeans=entity;
				setupSlider();
			}
		});
	 }
	 /**
	  * Adds one text slide per image, using its path and description scaled to fit. It then sets
	  * the custom indicator, the description animation, the accordion transition and a 3000 ms
	  * cycle duration. A null list still gets this styling but no slides.
	  */
	 private void setupSlider(){
		 if(imageBeans!=null){
			  	for(ImageBean imageBean:imageBeans){
			  		TextSliderView textSliderView = new TextSliderView(getActivity());
		            textSliderView
		                    .image(imageBean.getPath())
		                    .description(imageBean.getDescription())
		                    .setScaleType(ScaleType.Fit);
		            sliderLayout.addSlider(textSliderView);
		        }  
			}
	        sliderLayout.setCustomIndicator(sliderIndicator);
	        sliderLayout.setCustomAnimation(new DescriptionAnimation());
	        sliderLayout.setPresetTransformer(Transformer.Accordion);
	        sliderLayout.setDuration(3000);
	 }
	
	 /**
	  * Wires the helper to the sliding layout, both panel parts and the host's tab host. The
	  * listener then mirrors the panel state on the back arrow, list scrolling and load-more.
	  */
	 private void setupSlidingPanel(){
		 panelController = new SlidingPanelHelper(getActivity(), slidingLayout, partOneLayout, partTwoLayout, hostActivity.getTabHost());
		 panelController.setPanelListener(new SlidingPanelHelper.PanelListener() {
			@Override
			public void onSlide(float slideOffset) {
				// The panel offset runs from 0 when collapsed to 1 when expanded, so the back
				// arrow fades in as the panel opens.
				backButton.setAlpha(slideOffset);
			}
			
			@Override
			public void onExpanded() {
				backButton.setEnabled(true);
				articleRecycler.setScrollEnabled(true);
				refreshLayout.setLoadMore(true);
			}
			
			@Override
			public void onCollapsed() {
				backButton.setEnabled(false);
				articleRecycler.setScrollEnabled(false);
				refreshLayout.setLoadMore(false);
			}
		});
	 }
	 
	 /**
	  * Loads the article types into the horizontal strip, and makes each tap reload the article
	  * list for that type. Errors are ignored, which leaves the strip empty.
	  */
	 public void loadArticleTypes(){
		articleTypeService.getArticleTypes("http://203.0.113.45/api/articleTypes?form=legacy", new ResultListener<List<ArticleType>>() {
			@Override
			public void onError(String msg) {
				 
			}

			@Override
			public void onSuccess(final List<ArticleType> articleTypes) {
				Log.i("msg","fragment"+articleTypes.toString());
				articleTypeAdapter=new ArticleTypeAdapter(articleTypes);
				   articleTypeRecycler.setAdapter(articleTypeAdapter);
				   articleTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
				   articleTypeAdapter.setOnItemClickListener(new ArticleTypeAdapter.OnItemClickListener(){

						@Override
						public void onItemClick(View itemView, int position) {
							// The numeric type id is turned into a string because loadArticles
							// sends it as a request parameter.
							String typeId=String.valueOf(articleTypes.get(position).getHTId());
							loadArticles(typeId);
						}			   
					   });
			}
		});
	 }
	 
	 @Override
		public void onDestroy() {
			super.onDestroy();
			// Stops the slider from switching slides once the fragment is destroyed.
			sliderLayout.stopAutoCycle();
		}

	/**
	 * Handles the first page: it sets the adapter, layout manager and animator, then hands the
	 * items to showArticles. showArticles installs the adapter whose taps open ReadActivity.
	 */
	@Override
	public void onInitLoad(final List<ArticleBean> items, int currentPage, int totalPage) {
		articleAdapter=new ArticleAdapter(getContext(),items);
		articleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				showArticles(items);
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		});
		articleRecycler.setAdapter(articleAdapter);
		articleRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		articleRecycler.setItemAnimator(new DefaultItemAnimator());
		showArticles(items);
	}

	/**
	 * Replaces the list adapter with a fresh one over items. A tap sends that item's id, title and
	 * the flag to ReadActivity.
	 */
	private void showArticles(final  List<ArticleBean> items){
		articleAdapter=new ArticleAdapter(getContext(),items);
		articleRecycler.setAdapter(articleAdapter);
		articleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		articleRecycler.setItemAnimator(new DefaultItemAnimator());
		articleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View v, int position) {
				Intent intent=new Intent();
				// The id goes out as a string under "article_id", and the flag under "Flag" with a
				// capital F, unlike the int "flag" extra sent to the search screen.
				intent.putExtra("article_id", String.valueOf(items.get(position).getHId()));
				intent.putExtra("article_title", items.get(position).getHTitle());
				intent.putExtra("Flag",flag);
				startActivity(intent.setClass(getActivity(), ReadActivity.class));
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}

		});
	}

	/**
	 * Order matters: initViews binds the layouts that setupSlidingPanel hands to the helper, and
	 * the recyclers that the two fetches fill.
	 */
	@Override
	public void loadData() {
		initViews();
		setupSlidingPanel();
		loadArticleTypes();
		loadImages();
	}

	@Override
	public void onRefresh(List<ArticleBean> items, int currentPage, int totalPage) {
		// Swaps in the refreshed first page and jumps back to the top.
		articleAdapter.setItems(items);
		articleRecycler.scrollToPosition(0);
	}

	@Override
	public void onLoadMore(List<ArticleBean> items, int currentPage, int totalPage) {
		// Appends the next page to the adapter's items, then scrolls to the new item count so the
		// view moves toward the end.
		articleAdapter.addItems(items);
		articleRecycler.scrollToPosition(articleAdapter.getItems().size());
	}

	/**
	 * Always scrolls the list to the top and collapses the panel. It returns true only if the
	 * panel was EXPANDED before the call; a COLLAPSED state or any other state, such as mid-drag,
	 * gives false.
	 */
	@Override
	public boolean handleBackPressed() {
		articleRecycler.smoothScrollToPosition(0);
		boolean isExpanded = false;
		// The state is read before collapsing, because afterward it would always read as
		// COLLAPSED.
		PanelState panelState = slidingLayout.getPanelState();
		slidingLayout.setPanelState(PanelState.COLLAPSED);
		switch (panelState) {
			case EXPANDED:
				isExpanded = true;
				break;
			case COLLAPSED:
				isExpanded = false;
				break;
		}
		return isExpanded;
	}
}
