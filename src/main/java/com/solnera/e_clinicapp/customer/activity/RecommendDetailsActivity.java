/*
 * Shows a paged list of recommended doctors for one disease type and lets the user narrow it by
 * location, hospital and disease type through three drop-down popups. onCreate reads the
 * DiseaseTypeBean extra, builds the views and issues a first request with no extra filter. After
 * that, each popup reports the user's pick through the DiseaseContract callbacks, which update the
 * matching label and the shared recomDetail, diseaseType and chooseType state. loadRecommendList
 * rebuilds a request from that state, so each reload carries every filter chosen so far. Picking a
 * location only stores it and opens the hospital popup; the list reloads once a hospital or a type
 * is chosen.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.base.enums.RecommendChoose;
import com.solnera.e_clinicapp.base.utils.CityData;
import com.solnera.e_clinicapp.customer.bean.RecomDetailBean;
import com.solnera.e_clinicapp.customer.net.RecommendLoadModel;
import com.solnera.e_clinicapp.doctor.presenter.DiseaseContract;
import com.solnera.e_clinicapp.doctor.view.CityChoosePopup;
import com.solnera.e_clinicapp.doctor.view.DismissablePopup;
import com.solnera.e_clinicapp.doctor.view.HospitalChoosePopup;
import com.solnera.e_clinicapp.doctor.view.RoomChoosePopup;
import com.galneto.loadmore.RecyclerViewWithFooter;

import dmax.dialog.SpotsDialog;

public class RecommendDetailsActivity extends FontAppCompatActivity implements View.OnClickListener, DiseaseContract {

    /**
     * Its id goes into every request and its name fills the title and the rank label. It starts as
     * the intent extra and is replaced whenever the type popup reports a new choice.
     */
    private DiseaseTypeBean diseaseType;
    private LinearLayout backLayout;
    private TextView titleText;

    private RecommendLoadModel presenter;
    private RecyclerViewWithFooter recommendList;

    private LinearLayout locationLayout;
    private LinearLayout hospLayout;
    private LinearLayout rankLayout;

    private ImageView locationArrow;
    private ImageView hospArrow;
    private ImageView rankArrow;

    private TextView locationText;
    private TextView hospText;
    private TextView rankText;

    private LinearLayout searchLayout;
    private TextView searchEdit;

    /**
     * Tells the request which filter applies. It starts as None in onCreate and becomes Hospital
     * after a hospital is picked; nothing here sets it back.
     */
    private RecommendChoose chooseType;
    /**
     * Collects the province, city, county and hospital picks. Its fields stay unset until the
     * matching popup reports, so the first request is built from a freshly constructed bean.
     */
    private RecomDetailBean recomDetail;

    /**
     * Each popup is built on its first tap and reused afterwards, so its state survives between
     * openings.
     */
    private CityChoosePopup locationPicker = null;
    private HospitalChoosePopup hospPicker = null;
    private RoomChoosePopup rankPicker = null;

    private SpotsDialog loadingDialog;

    /**
     * Must run after diseaseType is read in onCreate, because the rank label is filled from it.
     * The list view is found before the presenter is built because the presenter is handed that
     * view.
     */
    private void initViews() {
        recomDetail = new RecomDetailBean();
        loadingDialog = new SpotsDialog(this, "\u6b63\u5728\u4e3a\u60a8\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019...");

        recommendList = (RecyclerViewWithFooter) findViewById(R.id.rv_recommend_list);
        presenter = new RecommendLoadModel(this, recommendList);

        locationLayout = (LinearLayout) findViewById(R.id.recommend_detail_location);
        hospLayout = (LinearLayout) findViewById(R.id.recommend_detail_hosp);
        rankLayout = (LinearLayout) findViewById(R.id.recommend_detail_rank);

        locationArrow = (ImageView) findViewById(R.id.recommend_detail_location_arrow);
        hospArrow = (ImageView) findViewById(R.id.recommend_detail_hosp_arrow);
        rankArrow = (ImageView) findViewById(R.id.recommend_detail_rank_arrow);

        locationText = (TextView) findViewById(R.id.recommend_detail_location_text);
        hospText = (TextView) findViewById(R.id.recommend_detail_hosp_text);
        rankText = (TextView) findViewById(R.id.recommend_detail_rank_text);
        searchEdit = (TextView) findViewById(R.id.recommend_detail_edittext);
        // The rank label starts out showing the disease type passed in, which matches what the
        // first request filters on.
        rankText.setText(diseaseType.getTName());

        locationLayout.setOnClickListener(this);
        hospLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
    }

    private void initSearch() {
        // With no key listener the search field takes no typed input, so a tap on it or on its
        // surrounding layout just opens SearchDoctorActivity.
        searchEdit.setKeyListener(null);
        searchLayout = (LinearLayout) findViewById(R.id.recommend_detail_search);
        View.OnClickListener searchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), SearchDoctorActivity.class));
            }
        };
        searchEdit.setOnClickListener(searchClick);
        searchLayout.setOnClickListener(searchClick);
    }

    /**
     * Builds a fresh request from the current state on each call, with five items per page.
     * Results go to the list view the presenter was given at construction.
     */
    private void loadRecommendList() {
        presenter.new RequestBuilder()
                .setHospital(recomDetail.getDHospital())
                .setCity(recomDetail.getDocCity())
                .setCounty(recomDetail.getDocCounty())
                .setProvince(recomDetail.getDocProvince())
                .setChooseType(chooseType)
                .setPageSize(5)
                .setDiseaseId(diseaseType.getTId())
                .execute();
    }

    private void showLocationPopup(View parentView) {

        // The CityData is loaded and the popup created only on the first call; later calls reuse
        // the same popup.
        if (null == locationPicker) {
            final CityData data = new CityData(this);
            if (null != data) {
                locationPicker = new CityChoosePopup(this, parentView, data.getData());

                locationPicker.setOnDismissListener(new DismissablePopup.OnPopupDismissListener() {
                    @Override
                    public void onDismissed(DismissablePopup popup) {
                        dismissPopup(popup, locationArrow);
                    }
                });

            } else {
                Toast.makeText(this, "\u5730\u5740\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }

        // Skips a second show while the popup is open. The arrow switches to the alternate
        // drawable while the popup is open, and dismissPopup switches it back.
        if (!locationPicker.isShowing()) {
            locationArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend_details_arrow_re));
            locationPicker.show();
        }
    }

    private void showHospPopup(View parentView) {
        // Built on first use and reused afterwards, the same way as the location popup.
        if (null == hospPicker) {
            hospPicker = new HospitalChoosePopup(this, parentView);
            hospPicker.setOnDismissListener(new DismissablePopup.OnPopupDismissListener() {
                @Override
                public void onDismissed(DismissablePopup popup) {
                    dismissPopup(hospPicker, hospArrow);
                }
            });
        }

        if (!hospPicker.isShowing()) {
            hospArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend_details_arrow_re));
            hospPicker.show();
        }
    }

    private void showRankPopup(View parentView) {
        if (null == rankPicker) {
            rankPicker = new RoomChoosePopup(this, parentView);
            rankPicker.setOnDismissListener(new DismissablePopup.OnPopupDismissListener() {
                @Override
                public void onDismissed(DismissablePopup popup) {
                    dismissPopup(popup, rankArrow);
                }
            });
        }

        if (!rankPicker.isShowing()) {
            rankArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend_details_arrow_re));
            rankPicker.show();
        }
    }

    /**
     * Used by both the dismiss listeners and the selection callbacks, so the arrow returns to its
     * resting drawable however the popup closes.
     */
    private void dismissPopup(DismissablePopup popup, ImageView arrowView) {
        popup.dismiss();
        arrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend_details_arrow));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.recommend_detail_location:
                showLocationPopup(v);
                break;
            case R.id.recommend_detail_hosp:
                // A hospital is picked only after a district. While the location label still
                // equals the empty string, the location popup opens instead, along with a prompt
                // toast.
                if (locationText.getText().equals("")) {
                    showLocationPopup(v);
                    Toast.makeText(getApplicationContext(), "\u8bf7\u5148\u9009\u62e9\u5730\u533a", Toast.LENGTH_SHORT).show();
                } else
                    showHospPopup(v);
                break;
            case R.id.recommend_detail_rank:
                showRankPopup(v);
                break;
            default:
                break;
        }
    }


    @Override
    public void showType(DismissablePopup dismissable, DiseaseTypeBean type) {
        // Called by the type popup. It replaces diseaseType, so the reload below filters by the
        // new type id.
        rankText.setText(type.getTName());
        dismissPopup(dismissable, rankArrow);
        this.diseaseType = type;
        loadRecommendList();
    }

    @Override
    public void showName(DismissablePopup dismissable, String name) {
        // Called by the hospital popup. It stores the hospital, switches the filter to Hospital
        // and reloads.
        hospText.setText(name);
        dismissPopup(dismissable, hospArrow);
        recomDetail.setDHospital(name);
        chooseType = RecommendChoose.Hospital;
        loadRecommendList();
    }

    @Override
    public void showDetails(DismissablePopup dismissable, String province, String city, String district) {
        // Called by the location popup. Only the district is shown, but all three levels are
        // stored, and the hospital popup opens next; nothing reloads until a hospital or type is
        // chosen.
        locationText.setText(district);
        dismissPopup(dismissable, locationArrow);
        showHospPopup(findViewById(R.id.recommend_detail_hosp));
        recomDetail.setDocProvince(province);
        recomDetail.setDocCity(city);
        recomDetail.setDocCounty(district);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_details);

        // The extra is cast and used without a null check, so the starting intent must carry a
        // DiseaseTypeBean under this key.
        diseaseType = (DiseaseTypeBean) getIntent().getSerializableExtra("DiseaseTypeBean");
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(diseaseType.getTName());

        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);

        initViews();
        initSearch();

        // The first load filters only by the disease id, since no location or hospital has been
        // picked yet.
        chooseType = RecommendChoose.None;
        loadRecommendList();
    }

}
