/*
 * Shows the signed-in doctor's patients, opens DMessageActivity for a tapped patient, and offers a
 * settings button that opens DayNumberDialog with the doctor's number. onCreate calls initData,
 * which reads the doctor id from the ContentApplication and creates an empty customers list. It
 * then posts message 1 to the handler, which runs initViews on a later pass of the main loop.
 * initViews binds the adapter to that same customers list.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
import com.solnera.e_clinicapp.base.activity.DMessageActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.doctor.adapter.MyPatientAdapter;
import com.solnera.e_clinicapp.doctor.view.DayNumberDialog;

import java.util.ArrayList;
import java.util.List;

public class MyPatientActivity extends BaseActivity{
    private RecyclerView recyclerView;                //列表数据控件
    private MyPatientAdapter adapter;                //适配器
    /**
     * Created empty in initData and handed to the adapter, which reads from this same list object.
     */
    List<CustomerBean> customers;
    private Intent intent;
    private ImageView settingButton;//签约设置按钮

    private int doctorId;                        //医生id
    /**
     * 初始化数据
     */
    private void initData() {
        // ContentApplication must already hold a doctor bean, since getDoctorBean() is used
        // without a check; this id is then logged.
        doctorId=((ContentApplication)getApplication()).getDoctorBean().getDId();
        Log.i("MYID", "" + doctorId);
        customers = new ArrayList<>();
    }

    private void initViews(){
        // Read once when the views are set up, so the dialog receives the number as it was at that
        // moment.
        final String dNumber = ((ContentApplication) getApplication()).getDoctorBean().getDNumber();
        settingButton= (ImageView) findViewById(R.id.my_patient_set);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayNumberDialog dayNumberDialog = new DayNumberDialog(MyPatientActivity.this,dNumber);
                dayNumberDialog.show();
            }
        });
        recyclerView= (RecyclerView) findViewById(R.id.activity_myPatient_recyclerView);
        adapter=new MyPatientAdapter(this, customers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnPatientClickListener(new MyPatientAdapter.OnPatientClickListener() {
            @Override
            public void onPatientClick(View view, int position) {
                intent=new Intent(MyPatientActivity.this, DMessageActivity.class);
                // The patient's id is sent as a string under "username", and the position indexes
                // customers directly, so the adapter and this list must keep the same order.
                intent.putExtra("name",customers.get(position).getUName());
                intent.putExtra("username",String.valueOf(customers.get(position).getUId()));
                startActivity(intent);
            }
        });
    }

    /**
     * Message 1 defers initViews until the main looper handles it, which happens after onCreate
     * returns.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:initViews();
                    break;
            }
        }
    };

    @Override
    public String getToolbarTitleName() {
        return "我的病人";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mypatient);
        super.onCreate(savedInstanceState);
        initData();
        // initData must run first, because initViews passes customers to the adapter.
        handler.sendEmptyMessage(1);
    }
}
