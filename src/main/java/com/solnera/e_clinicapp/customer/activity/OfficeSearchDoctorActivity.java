/*
 * Shows a screen that searches doctors, optionally limited to an office passed in the intent, and
 * lists the results. onCreate builds the loading dialog, then initViews wires the views, and
 * initData attaches the adapter and runs a first search at once, before any keyword has been
 * typed. Later searches start from the search button, which needs a logged-in user and a non-blank
 * keyword. Each search replaces the shared doctors list only when results come back. A tapped row
 * opens the detail screen with the id taken from that same list.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.SearchDoctor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.SearchDoctorAdapter;
import com.solnera.e_clinicapp.session.AppConfig;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class OfficeSearchDoctorActivity extends FontAppCompatActivity implements
        View.OnClickListener, SearchDoctorAdapter.OnItemClickListener {
    private LinearLayout backView;

    private EditText searchEditText;
    private Button searchButton;

    private TextView titleView;

    private RecyclerView doctorList;
    private SearchDoctorAdapter adapter;
    /**
     * The same list the adapter shows. onItemClick indexes it by row position, so it must be
     * replaced together with the adapter's list.
     */
    private List<SearchDoctor> doctors;

    private SpotsDialog loadingDialog;

    // 搜索的条件
    private String office = "";
    /**
     * Stays null until the search button is pressed, so the first search from initData sends a
     * null keyword.
     */
    private String keyword;

    private void initViews() {
        // Overwrites the empty default. getStringExtra returns null when the caller sets no office
        // extra.
        office = getIntent().getStringExtra("office");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("搜索医生");
        if(!ValidateUtils.isEmpty(office)) {
            titleView.setText("搜索" + office + "医生");
        }
        // 让搜索栏可获取焦点
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.et_serchdoctor);
        searchButton = (Button) findViewById(R.id.btn_serchdoctor_enter);

        doctorList = (RecyclerView) findViewById(R.id.rv_serachdoctor);
        doctorList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only button-triggered searches check login. Without a user the screen opens
                // login and closes itself, and no request is made.
                if (AppConfig.currentUser == null) {
                    Toast.makeText(getApplicationContext(),"请先登录，才可以搜索哦",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(OfficeSearchDoctorActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                // Trimmed first, so input of only spaces counts as empty and shows the prompt
                // instead of searching.
                keyword = searchEditText.getText().toString().trim();
                if(!ValidateUtils.isEmpty(keyword)) {
                    searchDoctors();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入医生姓名", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        doctors = new ArrayList<>();
        adapter = new SearchDoctorAdapter(getApplicationContext(), doctors);
        doctorList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Runs before any keyword is entered, using only the office filter from the intent.
        searchDoctors();
    }

    // 根据搜索条件搜索医生
    private void searchDoctors() {
        // Shown before the request. Both callbacks dismiss it, so each finished request closes it.
        loadingDialog.show();
        // Only the keyword and office are sent. The two middle criteria are always passed as empty
        // strings.
        ApiClient.getInstance().searchDoctor(keyword, "", "", office, new JsonResponseCallback() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                // 无结果时保留当前列表，使点击位置与显示的数据一致
                List<SearchDoctor> result = new JsonUtils<SearchDoctor>().parseList(json, SearchDoctor.class);
                if(result != null && result.size() > 0) {
                    doctors = result;
                    adapter.setDoctors(doctors);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "未搜索到符合条件的医生", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the list keeps whatever the last successful search showed.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "搜索失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, DoctorDetailsActivity.class);
        // Reads from doctors rather than from the adapter. After each successful search both refer
        // to the same list, so positions match.
        intent.putExtra("id", doctors.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdoctor);

        // Must exist before initData runs, because its immediate search shows this dialog.
        // initViews must also precede initData, since it assigns doctorList and office.
        loadingDialog = new SpotsDialog(this, "正在加载...");

        initViews();
        initData();
    }
}
