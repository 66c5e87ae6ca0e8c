/*
 * Shows a user's medical-history screen. onCreate sets the layout, then reads the user id from the
 * "UId" string extra, then runs initData.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.util.Log;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;

public class CusMedicalHistoryActivity extends BaseActivity{

    //用户id
    private long userId;
    /**
     * 获取用户id
     */
    private void loadUserId() {
        //获取用户id(通过意图获取)
        String id = getIntent().getStringExtra("UId");
        // Long.parseLong throws NumberFormatException when "UId" is absent or not numeric, so the
        // activity must be started with a numeric string such as "42".
        userId = Long.parseLong(id);
        Log.i("DMessageActivity",userId+"----");
    }

    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_medical_history);
        super.onCreate(savedInstanceState);
        //获取用户id
        loadUserId();
        //初始化其他
        initData();
    }

    @Override
    public String getToolbarTitleName() {
        return "病史记录";
    }

}
