/*
 * Lists a patient's past questionnaires for the current doctor and opens either the answers or the
 * reply thread for one of them. initViews reads the "user_id" extra and sets up a vertical list,
 * then loadRecords asks ApiClient for that user's history together with the logged-in doctor's id.
 * The JSON reply is parsed into MyMedicalRecords, shown through MedicalRecordsAdapter and kept in
 * records, so the click listener can serialise the tapped record with Gson and hand it to the next
 * screen.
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
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.adapter.MedicalRecordsAdapter;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.google.gson.Gson;

import java.util.List;

/**
 * 注释:获取就诊历史(查看病历<回复>)
 */
public class HistoryQuestionnaireListActivity extends FontAppCompatActivity implements View.OnClickListener, MedicalRecordsAdapter.OnItemClickListener {

    private TextView titleView;
    private LinearLayout backView;
    private RecyclerView recordsView;
    /**
     * Filled only by a successful load; the click listener indexes into it by adapter position.
     */
    private List<MyMedicalRecords> records;
    private MedicalRecordsAdapter adapter;
    private String userId;

    /**
     * Handles taps on a row's questionnaire and reply areas; both branches refuse records whose
     * is_answered is 0 with the same toast.
     */
    private MedicalRecordsAdapter.OnRecordClickListener itemClickListener = new MedicalRecordsAdapter.OnRecordClickListener() {
        @Override
        public void onRecordClick(int position, View view) {
            switch (view.getId()) {
                case R.id.rl_questionnaire:
                    if (records.get(position).getIs_answered() == 0) {
                        Toast.makeText(HistoryQuestionnaireListActivity.this, "问卷还未填写", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        // The whole record is passed as JSON under "myMedicalRecordsJson", the
                        // same key the reply branch uses.
                        String myMedicalRecordsJson = gson.toJson(records.get(position));
                        Intent intent = new Intent(HistoryQuestionnaireListActivity.this, UserQuestionnaireActivity.class);
                        intent.putExtra("myMedicalRecordsJson", myMedicalRecordsJson);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_reply:
                    if (records.get(position).getIs_answered() == 0) {
                        Toast.makeText(HistoryQuestionnaireListActivity.this, "问卷还未填写", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reads the stored identity from the "isUser" preferences, with -1 when
                        // none is saved, and forwards it as the "isUser" extra.
                        int identity = SharedPrefsUtil.getIntPreference(HistoryQuestionnaireListActivity.this, "isUser", "identity", -1);
                        Intent intent = new Intent(HistoryQuestionnaireListActivity.this, DoctorRepliesActivity.class);
                        intent.putExtra("isUser", identity);
                        intent.putExtra("myMedicalRecordsJson", new Gson().toJson(records.get(position)));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medica_records);

        initViews();

        loadRecords();
    }

    private void initViews() {
        // Read here so that loadRecords, called next in onCreate, has the id.
        userId = getIntent().getStringExtra("user_id");

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("历史问卷");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        recordsView = (RecyclerView) findViewById(R.id.rv_medical_records);
        recordsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadRecords() {
        // Without a user id no request is sent, and the list stays empty with no message.
        if (ValidateUtils.isEmpty(userId)) {
            return;
        }
        // AppConfig.currentDoctor must already hold a logged-in doctor, since its id is read here
        // for the request.
        ApiClient.getInstance().tryMedicalHistory(userId, AppConfig.currentDoctor.getDoctor().getId(), new JsonResponseCallback() {

            @Override
            public void onSuccess(String data) {
                // A null parse result and an empty list are treated alike: the user is told there
                // is no history.
                records = new JsonUtils<MyMedicalRecords>().parseList(data, MyMedicalRecords.class);
                if (records != null && records.size() > 0) {
                    // The adapter is created only once data arrives; until then the RecyclerView
                    // has none.
                    adapter = new MedicalRecordsAdapter(HistoryQuestionnaireListActivity.this, records, itemClickListener);
                    recordsView.setAdapter(adapter);

                    // Whole-row clicks go to onItemClick, which has an empty body; the
                    // questionnaire and reply areas are handled by itemClickListener.
                    adapter.setOnItemClickListener(HistoryQuestionnaireListActivity.this);
                } else {
                    Toast.makeText(HistoryQuestionnaireListActivity.this, "您暂无历史问卷", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String data) {
                // On failure, records keeps its previous value and no adapter is set.
                Toast.makeText(HistoryQuestionnaireListActivity.this, "获取历史问卷失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, and tapping it closes the screen.
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

}
