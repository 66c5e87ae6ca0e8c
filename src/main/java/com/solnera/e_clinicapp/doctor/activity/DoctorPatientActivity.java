/*
 * Shows the medical records belonging to the logged-in doctor's patients. loadRecords fetches by
 * AppConfig.currentDoctor's id and builds a new MyMedicalRecordsAdapter for each non-empty result.
 * The adapter's TagClickListener routes taps on a row's questionnaire and reply areas. The
 * activity registers on EventBus for code 65537 when its views are built and unregisters in
 * onDestroy, and every such event triggers a reload. A chosen record is passed to the next screen
 * as Gson JSON.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.adapter.MyMedicalRecordsAdapter;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.google.gson.Gson;

import java.util.List;

public class DoctorPatientActivity extends FontAppCompatActivity implements View.OnClickListener,
        MyMedicalRecordsAdapter.OnItemClickListener{

    private TextView titleView;

    private LinearLayout backLayout;

    private RecyclerView recyclerView;

    private MyMedicalRecordsAdapter recordAdapter;
    /**
     * Replaced by each load; the tag listener reads the tapped record from it by position.
     */
    private List<MyMedicalRecords> records;


    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的病人");
        // 返回按钮
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_medical_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // 65537: 重新加载病历的事件
        EventBus.getInstance().register(65537, eventListener);
    }


    private void loadRecords() {

        ApiClient.getInstance().fetchDoctorMedicalHistory(AppConfig.currentDoctor.getDoctor().getId(),
                new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        records = new JsonUtils<MyMedicalRecords>().parseList(response, MyMedicalRecords.class);

                        // An empty or null result only shows a toast and leaves whatever adapter
                        // was set earlier on the list.
                        if (records != null && records.size() > 0) {

                            // A new adapter is built on every load rather than updating the old
                            // one; itemListener receives the tag taps.
                            recordAdapter = new MyMedicalRecordsAdapter(DoctorPatientActivity.this, records, itemListener);
                            recyclerView.setAdapter(recordAdapter);

                            recordAdapter.setOnItemClickListener(DoctorPatientActivity.this);

                        } else {

                            Toast.makeText(DoctorPatientActivity.this, "您暂无病历", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        Toast.makeText(DoctorPatientActivity.this, "获取病历失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Whole-row taps do nothing; only the tag areas inside a row act.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    private MyMedicalRecordsAdapter.TagClickListener itemListener = new MyMedicalRecordsAdapter.TagClickListener() {
        @Override
        public void handleTagClick(int position, View view) {
            switch (view.getId()) {
                // Both tag branches refuse to proceed while is_answered is 0, showing that the
                // questionnaire is not yet filled in.
                case R.id.rl_questionnaire:
                    //我的问卷
                    if (records.get(position).getIs_answered() == 0) {
                        Toast.makeText(DoctorPatientActivity.this, "问卷还未填写", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        // The whole record is serialized so the next screen receives it as one
                        // string extra.
                        String myMedicalRecordsJson = gson.toJson(records.get(position));

                        Intent intent = new Intent(DoctorPatientActivity.this, UserQuestionnaireActivity.class);
                        intent.putExtra("myMedicalRecordsJson", myMedicalRecordsJson);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_reply://回复
                    if (records.get(position).getIs_answered() == 0) {
                        Toast.makeText(DoctorPatientActivity.this, "问卷还未填写", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        String myMedicalRecordsJson = gson.toJson(records.get(position));

                        // -1 is returned when no identity has been stored; DoctorLoginActivity
                        // stores 1 for doctors.
                        int identity = SharedPrefsUtil.getIntPreference(DoctorPatientActivity.this, "isUser", "identity", -1);

                        Intent intent = new Intent(DoctorPatientActivity.this, DoctorRepliesActivity.class);
                        intent.putExtra("isUser",identity);
                        intent.putExtra("myMedicalRecordsJson", myMedicalRecordsJson);
                        startActivity(intent);
                    }
                    break;
            }

        }
    };
    /**
     * Field initializers run before onCreate, so this listener already exists when initView
     * registers it.
     */
    ResultListener eventListener = new ResultListener() {
        @Override
        public void onResult(int code, int arg1, int arg2, Object obj) {
            switch (code) {
                case 65537:
                    loadRecords();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medica_records);
        initView();
        loadRecords();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back://返回按钮
                finish();
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the same code and listener stops reload events from reaching a
        // destroyed activity.
        EventBus.getInstance().unregister(65537, eventListener);
    }

}
