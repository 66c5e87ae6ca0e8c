/*
 * Lists the current user's medical records and handles the actions each row offers: leaving or
 * deleting an evaluation, viewing the doctor's reply, and opening the questionnaire. loadRecords
 * fetches and parses the history into records, and the adapter renders them with
 * recordClickListener handling taps on parts of a row. Writing an evaluation is a two-step round
 * trip: a tap stores the row in selectedRecord and opens EditDataActivity, then a later EventBus
 * message with code 32769 carries the entered text to submitEvaluation. The bus listener is
 * registered in initViews and removed in onDestroy, and each successful submit or delete reloads
 * the whole list.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.MyMedicalRecordsAdapter;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.session.AppConfig;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我的病历界面
 */
public class MyMedicalRecordsActivity extends FontAppCompatActivity implements View.OnClickListener, MyMedicalRecordsAdapter.OnItemClickListener {
    private LinearLayout backView;
    private TextView titleView;

    /**
     * Filled by loadRecords and indexed by adapter position in recordClickListener; it stays null
     * until the first successful fetch.
     */
    private List<MyMedicalRecords> records;
    private RecyclerView recordsView;

    // 用户
    private UserInfo user;

    private MyMedicalRecordsAdapter recordsAdapter;
    // 选中点击的项
    private MyMedicalRecords selectedRecord;

    /**
     * 初始化View
     */
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("我的病历");
        backView = (LinearLayout) this.findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        recordsView = (RecyclerView) this.findViewById(R.id.rv_medical_records);
        recordsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Captured once here; loadRecords reads the id from this reference, while the evaluation
        // submit reads AppConfig.currentUser directly.
        user = AppConfig.currentUser;

        // messageListener is a field initializer, so it already exists when it is registered here.
        // The same code 32769 is passed as TYPE to openEditPage and matched in onResult, so all
        // three uses must stay equal.
        EventBus.getInstance().register(32769, messageListener);
    }

    private void loadRecords() {
        ApiClient.getInstance().fetchUserMedicalHistory(user.getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                records = new JsonUtils<MyMedicalRecords>().parseList(response, MyMedicalRecords.class);
                if (records != null && records.size() > 0) {
                    // A fresh adapter is built on every reload, so after an evaluation is
                    // submitted or deleted the list is re-rendered from the new server data.
                    recordsAdapter = new MyMedicalRecordsAdapter(MyMedicalRecordsActivity.this, records, recordClickListener);
                    recordsView.setAdapter(recordsAdapter);
                    recordsAdapter.setOnItemClickListener(MyMedicalRecordsActivity.this);
                } else {
                    // A null or empty parse result only shows a toast, and any adapter set by an
                    // earlier load stays in place.
                    Toast.makeText(MyMedicalRecordsActivity.this, "您暂无病历", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String response) {
                Toast.makeText(MyMedicalRecordsActivity.this, "获取病历失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * startActivity is used rather than startActivityForResult, so no result comes back here; in
     * this class the entered text arrives through messageListener instead.
     */
    public void openEditPage(String title, String data, int max, int type) {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", data);
        intent.putExtra("MAX", max);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    ResultListener messageListener = new ResultListener() {
        @Override
        public void onResult(int code, int param1, int param2, Object data) {
            switch (code) {
                //输入评价
                case 32769:
                    // selectedRecord must already be set by the comment tap before this message
                    // arrives; String.valueOf turns the message data into the evaluation text.
                    ApiClient.getInstance().submitEvaluation(AppConfig.currentUser.getId(), selectedRecord.getTreat_id(), String.valueOf(data),
                            commentCallback);
                    break;
            }
        }
    };

    JsonResponseCallback commentCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            // Reloading refreshes is_evaluated, so the next tap on the same tag offers deletion
            // instead of a new evaluation.
            loadRecords();
            Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
        }
    };

    private MyMedicalRecordsAdapter.TagClickListener recordClickListener = new MyMedicalRecordsAdapter.TagClickListener() {

        @Override
        public void handleTagClick(final int position, View v) {
            switch (v.getId()) {
                case R.id.tv_records_comment:
                    // Stored in a field because both the later EventBus message and the dialog's
                    // confirm handler need this row after the method returns.
                    selectedRecord = records.get(position);
                    // An is_evaluated of 0 opens the editor with empty text and a MAX of 300; any
                    // other value leads to the delete confirmation instead.
                    if (selectedRecord.getIs_evaluated() == 0) {
                        openEditPage("评价", "", 300, 32769);
                    } else {
                        new AlertDialog.Builder(MyMedicalRecordsActivity.this).setMessage("您确定要删除评价吗?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The treat id is read from selectedRecord when the user
                                        // confirms and is sent as a String.
                                        ApiClient.getInstance().deleteEvaluate(String.valueOf(selectedRecord.getTreat_id()), new JsonResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                loadRecords();
                                                Toast.makeText(MyMedicalRecordsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onFailure(String response) {
                                                Toast.makeText(MyMedicalRecordsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
                case R.id.rl_reply:
                    // The reply screen opens only when both flags are non-zero. An unanswered
                    // questionnaire is reported first, and a missing prescription second.
                    if (records.get(position).getIs_answered() == 0) {// 用户是否填写了问卷 0：否；1：是
                        Toast.makeText(MyMedicalRecordsActivity.this, "您还未提交问卷", Toast.LENGTH_SHORT).show();
                    } else {
                        if (records.get(position).getIs_presced() == 0) {// 医生是否开了处方 0：否；1：是
                            Toast.makeText(MyMedicalRecordsActivity.this, "医生还未回复", Toast.LENGTH_SHORT).show();
                        } else {
                            // The whole record travels as Gson JSON under myMedicalRecordsJson,
                            // together with the stored identity flag (-1 if it was never set).
                            String json = new Gson().toJson(records.get(position));
                            int isUser = SharedPrefsUtil.getIntPreference(MyMedicalRecordsActivity.this, "isUser", "identity", -1);
                            Intent intent = new Intent(MyMedicalRecordsActivity.this, DoctorRepliesActivity.class);
                            intent.putExtra("isUser", isUser);
                            intent.putExtra("myMedicalRecordsJson", json);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_questionnaire:
                    // The questionnaire opens whatever the row's flags are, with the record passed
                    // as JSON under the same key the reply screen uses.
                    String json = new Gson().toJson(records.get(position));
                    Intent intent = new Intent(MyMedicalRecordsActivity.this, UserQuestionnaireActivity.class);
                    intent.putExtra("myMedicalRecordsJson", json);
                    startActivity(intent);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initViews, so the bus no longer calls into
        // a destroyed activity.
        EventBus.getInstance().unregister(32769, messageListener);
    }
}
