/*
 * Shows the members of a doctor's team and opens a doctor's detail page when one is tapped.
 * onCreate sets up the title, back button and list layout in initViews, then calls loadDoctors.
 * loadDoctors queries the doctorId extra if one is given; otherwise it uses the current user's id,
 * or the current doctor's id when no user is signed in. A non-empty result gets an adapter with
 * this activity as its click listener, while an empty or null result shows the empty-state layout
 * instead.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyDoctor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.customer.activity.DoctorDetailsActivity;
import com.solnera.e_clinicapp.customer.adapter.MyDoctorAdapter;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends FontAppCompatActivity implements View.OnClickListener, MyDoctorAdapter.OnDoctorClickListener {

    private LinearLayout backView;

    private TextView titleView;

    private FrameLayout emptyLayout;

    private RecyclerView recyclerView;

    private MyDoctorAdapter adapter;

    private List<MyDoctor> doctors;

    private String doctorId;

    /**
     * Starts empty and is overwritten in loadDoctors before any use.
     */
    private String userId = "";

    private void initViews() {
        // 设置标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的团队");
        // 设置返回按钮
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        emptyLayout = (FrameLayout) findViewById(R.id.activity_myDoctor_FrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_myDoctor_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadDoctors() {
        // Replaced by the parsed result on success; after that, the adapter works from the parsed
        // list.
        doctors = new ArrayList<>();
        // When currentUser is null, currentDoctor must be set, since its id is read without a
        // check.
        if (AppConfig.currentUser == null) {
            userId = AppConfig.currentDoctor.getDoctor().getId();

        } else {
            userId = AppConfig.currentUser.getId();
        }
        // A missing or empty "doctorId" extra falls back to userId, so the team for the signed-in
        // account's own id is fetched.
        doctorId = getIntent().getStringExtra("doctorId");
        if (ValidateUtils.isEmpty(doctorId)) {
            doctorId = userId;
        }
        ApiClient.getInstance().fetchTeamMembers(doctorId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                JsonUtils<MyDoctor> jsonUtils = new JsonUtils<>();
                doctors = jsonUtils.parseList(responseString, MyDoctor.class);
                // An adapter is created only for a non-empty list; otherwise the empty view is
                // shown and the RecyclerView keeps no adapter.
                if (doctors != null && doctors.size() > 0) {
                    adapter = new MyDoctorAdapter(getApplicationContext(), doctors);
                    recyclerView.setAdapter(adapter);
                    adapter.setDoctorClickListener(MyTeamActivity.this);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String responseString) {
                Toast.makeText(MyTeamActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDoctorClick(View view, int position, MyDoctor doctor) {
        Intent intent = new Intent();
        intent.setClass(this, DoctorDetailsActivity.class);
        intent.putExtra("id", doctor.getId());
        // The stored identity flag is forwarded as is, and -1 is passed when it was never saved.
        intent.putExtra("isUser", SharedPrefsUtil.getIntPreference(this, "isUser", "identity", -1));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // initViews registers this listener only on the back view.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here super.onCreate runs before the layout is set; initViews needs the layout, and
        // loadDoctors needs the views that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydoctor);
        initViews();
        loadDoctors();
    }
}
