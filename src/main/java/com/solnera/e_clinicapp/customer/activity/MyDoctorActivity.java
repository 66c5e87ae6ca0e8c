/*
 * Shows the current user's doctors in a vertical list. onCreate inflates the layout, initViews
 * binds the title, back button, empty placeholder and RecyclerView, and loadDoctors then asks
 * ApiClient for the list by the current user's id. The JSON reply is parsed into MyDoctor items
 * and handed to a MyDoctorAdapter; if nothing usable comes back, the empty placeholder is shown
 * instead. Tapping a doctor reaches onDoctorClick through the adapter and opens
 * DoctorDetailsActivity for that doctor.
 */
package com.solnera.e_clinicapp.customer.activity;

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
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyDoctor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.MyDoctorAdapter;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.ArrayList;
import java.util.List;

/*
    我的医生界面
 */
public class MyDoctorActivity extends FontAppCompatActivity implements View.OnClickListener, MyDoctorAdapter.OnDoctorClickListener {
    private RecyclerView doctorRecycler;
    private MyDoctorAdapter doctorAdapter;
    private List<MyDoctor> doctors;
    private FrameLayout emptyView;
    private LinearLayout backView;
    private TextView titleView;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的医生");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        emptyView = (FrameLayout) findViewById(R.id.activity_myDoctor_FrameLayout);
        doctorRecycler = (RecyclerView) findViewById(R.id.activity_myDoctor_recyclerView);
        // Views must be bound before loadDoctors runs, because its callbacks write to
        // doctorRecycler and emptyView.
        doctorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    private void loadDoctors() {
        // Starts from an empty list so doctors is not null while the request is pending; the
        // success callback replaces it with the parse result.
        doctors = new ArrayList<>();
        ApiClient.getInstance().fetchGroupList(AppConfig.currentUser.getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                doctors = new JsonUtils<MyDoctor>().parseList(response, MyDoctor.class);
                // A null parse result and an empty one both fall to the placeholder branch, so the
                // adapter is only created when at least one doctor was parsed.
                if (doctors != null && doctors.size() > 0) {
                    doctorAdapter = new MyDoctorAdapter(getApplicationContext(), doctors);
                    doctorRecycler.setAdapter(doctorAdapter);
                    // The adapter reports taps back to this activity, which is why the class
                    // implements OnDoctorClickListener.
                    doctorAdapter.setDoctorClickListener(MyDoctorActivity.this);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String response) {
                Toast.makeText(MyDoctorActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDoctorClick(View view, int position, MyDoctor doctor) {
        Intent intent = new Intent();
        intent.setClass(this, DoctorDetailsActivity.class);
        intent.putExtra("id", doctor.getId());
        // The stored identity flag is forwarded unchanged, and it is -1 when the preference has
        // never been written.
        intent.putExtra("isUser", SharedPrefsUtil.getIntPreference(this, "isUser", "identity", -1));
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydoctor);
        initViews();
        loadDoctors();

    }
}
