/*
 * Shows a waiting screen for a doctor whose credentials are under review. On create it reads
 * doctorId from the launching intent, asks DataLoader.load for that id's status and wires the
 * button to LaunchActivity.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.activity.LaunchActivity;
import com.solnera.e_clinicapp.doctor.presenter.base.DataLoader;

/**
 * 特别说明:
 * --------------------------
 * 医生等待验证界面
 * --------------------------
 */
public class DoctorVerifyWaitActivity extends BaseAppCompatActivity {

    private String doctorId;
    private DataLoader doctorApi;
    private Button btnBackIndex;  //  返回首页

    /**
     * Passes the id straight to DataLoader.load. A null id, which results from a missing extra, is
     * passed on unchanged.
     */
    private void requestVerifyStatus(String did) {
        DataLoader.load(did, new DataLoader.FailureCallback() {
            @Override
            public void onFailureCallback(String msg) {
            }
        }, new DataLoader.SuccessCallback() {
            @Override
            public void onSuccessCallback(String result) {
            }
        });
    }

    @Override
    public String getToolbarTitleName() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wait_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutId();
        super.onCreate(savedInstanceState);
        btnBackIndex = (Button) findViewById(R.id.btn_back_index);

        doctorId = getIntent().getStringExtra("doctorId");

        requestVerifyStatus(doctorId);

        btnBackIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LaunchActivity without calling finish, so this screen stays on the back
                // stack.
                Intent intent = new Intent(DoctorVerifyWaitActivity.this, LaunchActivity.class);
                startActivity(intent);
            }
        });
    }
}
