/*
 * Loads a paged list of recommended doctors from a search endpoint into a RecyclerViewWithFooter.
 * A query built with RequestBuilder is stored as the shared detail and posted as JSON, and
 * CustomerApiImpl.RecommendListCallback parses the response and passes it to onListLoaded.
 * onListLoaded rebuilds the adapter for page 1 and appends to the shared doctors list for later
 * pages, then updateFooter either advances pageIndex or shows an end or empty message. The
 * footer's load-more listener resends detail marked LoadMore, which keeps pageIndex instead of
 * resetting it.
 */
package com.solnera.e_clinicapp.customer.net;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.enums.RecommendChoose;
import com.solnera.e_clinicapp.customer.adapter.RecommendDoctorAdapter;
import com.solnera.e_clinicapp.customer.bean.RecomDetailBean;
import com.solnera.e_clinicapp.customer.bean.RecommendListBean;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.galneto.loadmore.OnLoadMoreListener;
import com.galneto.loadmore.RecyclerViewWithFooter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;
import okhttp3.Call;
import okhttp3.MediaType;

public class RecommendLoadModel {

  public static final MediaType JSON_MEDIA_TYPE = MediaType
      .parse("application/json; charset=utf-8");
  private RecyclerViewWithFooter footerList;
  private Context context;


  private PicUploader api;

  /**
   * Page to request next: reset to 1 by any choice other than LoadMore, and raised by one after
   * each page that returned doctors.
   */
  private int pageIndex = 1;

  /**
   * The same list object the adapter displays, so later pages are added here and then announced
   * with notifyDataSetChanged.
   */
  private List<DoctorBean> doctors;
  private RecomDetailBean detail;
  private RecommendDoctorAdapter adapter;
  private SpotsDialog loadingDialog;


  public RecommendLoadModel(Context context, RecyclerViewWithFooter footerList) {
    this.context = context;
    this.footerList = footerList;
    initViews();
  }

  private void initViews() {
    api = new CustomerApiImpl();
    loadingDialog = new SpotsDialog(context, "正在加载");
    doctors = new ArrayList<>();
  }

  /**
   * Inner class, so it is created from a model instance (model.new RequestBuilder()) and its
   * execute feeds that model.
   */
  public class RequestBuilder {

    private String province;
    private String city;
    private String county;
    private String hospital;
    private int pageSize;
    private int pageIndex;
    private RecommendChoose choose;
    private int diseaseId;

    public RequestBuilder setProvince(String province) {
      this.province = province;
      return this;
    }

    public RequestBuilder setCity(String city) {
      this.city = city;
      return this;
    }

    public RequestBuilder setCounty(String county) {
      this.county = county;
      return this;
    }

    public RequestBuilder setHospital(String hospital) {
      this.hospital = hospital;
      return this;
    }

    public RequestBuilder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public RequestBuilder setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      return this;
    }

    public RequestBuilder setChooseType(RecommendChoose choose) {
      this.choose = choose;
      return this;
    }

    public RequestBuilder setDiseaseId(int diseaseId) {
      this.diseaseId = diseaseId;
      return this;
    }

    /**
     * The page number set on the builder is not placed in the request; requestRecommendList writes
     * the model's own pageIndex before posting.
     */
    public void execute() {
      loadWithDetail(new RecomDetailBean(province, city, county, hospital, choose,
          pageSize, diseaseId));
    }

  }

  private void applyChoose(RecommendChoose choose) {
    if (choose != RecommendChoose.LoadMore)
      pageIndex = 1;
    switch (choose) {
      default:


    }
  }

  private void loadWithDetail(RecomDetailBean detail) {
    this.detail = detail;
    requestRecommendList();
  }

  private void onListLoaded(RecommendListBean recommendListBean) {
    loadingDialog.dismiss();
    Log.i("RecomDetailLoadModel", "response----"
        + (recommendListBean == null ? null : recommendListBean.getList()));
    // A null result and an empty list are treated alike, as "no doctors on this page".
    if (recommendListBean == null || recommendListBean.getList().size() == 0) {
      //第一页就为空，pageIndex就为1
      if (pageIndex <= 1) {
        //没有医生可显示
        doctors = recommendListBean == null ? new ArrayList<DoctorBean>() : recommendListBean.getList();
        // A first page that comes back empty still gets an adapter, so the empty message appears
        // over an empty list.
        setupRecyclerView();
        updateFooter(true, true);
      } else {
        //是最后一页
        adapter.notifyDataSetChanged();
        // pageIndex is not advanced here. Example: page 1 returns 10 doctors and pageIndex becomes
        // 2; if page 2 returns none, the end message is shown and pageIndex stays 2.
        updateFooter(true, false);
      }
    } else {

      if (pageIndex <= 1) {
        doctors = recommendListBean.getList();
        // A new first page replaces the list and rebuilds the adapter rather than appending, so
        // results from a previous search do not remain.
        setupRecyclerView();
        updateFooter(false, false);
        //不是最后一页
      } else {
        for (DoctorBean doctor : recommendListBean.getList()) {
          doctors.add(doctor);
        }
        adapter.notifyDataSetChanged();
        updateFooter(false, false);
      }
    }
  }


  //isEnd是否是最后一页,isEmpty第一页为空
  private void updateFooter(boolean isEnd, boolean isEmpty) {
    //不是最后的一页
    if (!isEnd) {
      // This is the only place pageIndex rises, so a LoadMore request sent after a non-final page
      // asks for the following page.
      pageIndex++;
    } else {
      //是最后一页
      if (isEmpty) {
        //第一页就为空
        String empty = "该地区还没医生入驻";
        footerList.setEmpty(empty, 0);
      } else {
        String end = "已无更多医生";
        footerList.setEnd(end);
      }
    }
  }

  private void requestRecommendList() {

    // Null location fields are replaced with empty strings so that Gson, which omits nulls by
    // default, still sends every field.
    detail.setDocProvince(detail.getDocProvince() == null ? "" : detail.getDocProvince());
    detail.setDocCity(detail.getDocCity() == null ? "" : detail.getDocCity());
    detail.setDocCounty(detail.getDocCounty() == null ? "" : detail.getDocCounty());
    detail.setDHospital(detail.getDHospital() == null ? "" : detail.getDHospital());

    // This must run before setPageIndex below, so that a new search sends page 1 rather than the
    // page reached by the previous search.
    applyChoose(detail.getChoose());
    // LoadMore requests show no dialog; only first-page loads block the screen.
    showLoadingIfNeeded(detail.getChoose());
    detail.setPageIndex(pageIndex);
    String json = new Gson().toJson(detail);
    Log.i("RecomDetailLoadModel", "json----" + json);
    OkHttpUtils.postString()
        .url("http://203.0.113.45/api/searchDoctor")
        .content(json)
        .mediaType(JSON_MEDIA_TYPE)
        .build()
        .execute(new CustomerApiImpl.RecommendListCallback() {
          @Override
          public void onResponse(RecommendListBean recommendListBean) {
            onListLoaded(recommendListBean);
          }

          @Override
          public void inProgress(float progress) {
            super.inProgress(progress);

          }

          @Override
          public void onError(Call call, Exception e) {
            // A failure leaves pageIndex unchanged, so the next load-more asks for the same page
            // again.
            onLoadFailed();
            e.printStackTrace();
          }
        });


  }

  private void showLoadingIfNeeded(RecommendChoose choose) {
    if (choose != RecommendChoose.LoadMore)
      loadingDialog.show();
  }

  private void onLoadFailed() {
    loadingDialog.dismiss();
    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
  }

  private void setupRecyclerView() {
    // Built on the application context, and rebuilt each time page 1 loads, together with a fresh
    // layout manager and listener.
    adapter = new RecommendDoctorAdapter(context.getApplicationContext(), doctors);
    footerList.setAdapter(adapter);
    footerList.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
    footerList.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // The choice on the shared detail stays LoadMore for later requests until a new
        // RequestBuilder.execute replaces detail.
        detail.setChoose(RecommendChoose.LoadMore);
        requestRecommendList();
      }
    });

  }


}
