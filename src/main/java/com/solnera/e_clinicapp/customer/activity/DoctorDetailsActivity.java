/*
 * onCreate reads the doctor id, takes the viewer id from the session, wires the views and fires
 * two independent requests: fetchDoctor fills the details and follow state, and fetchEvaluateList
 * fills the evaluations. Follow and consult both need a logged-in patient and otherwise open
 * LoginActivity. A follow tap joins or leaves the group through enterGroup or exitGroup. A consult
 * tap calls startTreat and keeps the reply both as text in treatJson and parsed in treat. An
 * unpaid record then goes through PayTask on a worker thread, back through handler to
 * reportPayment, and only then to UserQuestionnaireActivity with treatJson.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.Evaluate;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.CommentAdapter;
import com.solnera.e_clinicapp.customer.alipay.PayResult;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.List;

/**
 * A doctor seen by a patient: details, follow (joins the doctor's group, which is what "my doctors"
 * lists), evaluations, and a paid consultation that goes on to the treat questionnaire.
 * Started with "id" (doctor id) and "isUser" (1 = a doctor is viewing: no follow, no consultation).
 */
public class DoctorDetailsActivity extends FontAppCompatActivity implements View.OnClickListener {
    /**
     * Doctor id from the "id" extra, sent with every request this screen makes.
     */
    private String doctorId;
    /**
     * The patient's id when one is logged in, otherwise the doctor's; it is sent as the requester
     * to fetchDoctor and as the member for follow and consult.
     */
    private String viewerId;
    /**
     * 1 while the viewer follows this doctor; only showInterest writes it, so the label and the
     * value stay in step.
     */
    private int interest;
    /**
     * startTreat's raw reply, passed unparsed to the questionnaire; treat holds the same reply
     * parsed, for the payment fields.
     */
    private String treatJson;
    private MyMedicalRecords treat;

    private TextView followView;
    private CircleImageView avatarView;
    private TextView nameView, titleView, hospitalView, specialView, leftView, introduceView, commentCountView;
    private LinearLayout consultLayout;
    private RecyclerView commentList;

    /**
     * Gets the answer of PayTask from its worker thread (what 5, like ExpertDetailsActivity).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // pay() sends only what 5, so any other message code is ignored.
            if (msg.what == 5) {
                PayResult result = new PayResult((String) msg.obj);
                result.parseResult();
                // Only status "9000" goes on to reportPayment; any other status shows a toast and
                // nothing is reported to the server.
                if (TextUtils.equals(result.getResultStatus(), "9000")) {
                    reportPayment();
                } else {
                    Toast.makeText(DoctorDetailsActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("\u533b\u751f\u8be6\u60c5");
        findViewById(R.id.view_back).setOnClickListener(this);
        // The title bar's right-hand text doubles as the follow button.
        followView = (TextView) findViewById(R.id.tv_right);
        avatarView = (CircleImageView) findViewById(R.id.doctor_details_avatar);
        nameView = (TextView) findViewById(R.id.doctor_details_name);
        titleView = (TextView) findViewById(R.id.doctor_details_title);
        hospitalView = (TextView) findViewById(R.id.doctor_details_hospital);
        specialView = (TextView) findViewById(R.id.doctor_details_special);
        leftView = (TextView) findViewById(R.id.doctor_details_left);
        introduceView = (TextView) findViewById(R.id.doctor_details_introduce);
        commentCountView = (TextView) findViewById(R.id.doctor_details_comment_count);
        consultLayout = (LinearLayout) findViewById(R.id.doctor_details_consult);
        commentList = (RecyclerView) findViewById(R.id.doctor_details_comments);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        followView.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        findViewById(R.id.doctor_details_info).setOnClickListener(this);
        // A doctor looking at a colleague can neither follow nor consult.
        if (getIntent().getIntExtra("isUser", -1) == 1) {
            // A missing "isUser" extra reads as -1, so follow and consult stay visible, as for a
            // patient.
            followView.setVisibility(View.GONE);
            consultLayout.setVisibility(View.GONE);
        }
    }

    private void loadDoctor() {
        ApiClient.getInstance().fetchDoctor(doctorId, viewerId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // parseObject gives null on a bad reply; the views then keep their layout text and
                // no error is shown.
                DoctorDetails details = new JsonUtils<DoctorDetails>().parseObject(response, DoctorDetails.class);
                if (details != null) {
                    DoctorDetails.DoctorBean doctor = details.getDoctor();
                    nameView.setText(doctor.getName());
                    titleView.setText(doctor.getOffice() + " " + doctor.getTitle());
                    hospitalView.setText(doctor.getHospital());
                    specialView.setText("\u64c5\u957f\uff1a" + doctor.getSpecial());
                    leftView.setText("\u4eca\u65e5\u5269\u4f59\u540d\u989d\uff1a" + doctor.getLeft_num() + "  \u00a5" + doctor.getCost());
                    introduceView.setText(doctor.getIntroduce());
                    // The relative image path from the reply is appended to a fixed server prefix.
                    SimpleImageLoader.loadAvatarImage(getApplicationContext(), "http://203.0.113.10/" + doctor.getImg(), avatarView);
                    // Follow state arrives with the doctor details, so the follow label keeps its
                    // layout text until this reply.
                    showInterest(details.getInterest());
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadEvaluates() {
        ApiClient.getInstance().fetchEvaluateList(doctorId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // parseList never returns null, so a bad reply shows a count of (0) and an empty
                // list instead of failing.
                List<Evaluate> evaluates = new JsonUtils<Evaluate>().parseList(response, Evaluate.class);
                commentCountView.setText("\u8bc4\u4ef7(" + evaluates.size() + ")");
                commentList.setAdapter(new CommentAdapter(DoctorDetailsActivity.this, evaluates, commentList));
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u8bc4\u4ef7\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showInterest(int interest) {
        this.interest = interest;
        followView.setText(interest == 1 ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8");
    }

    /**
     * Following joins the doctor's group; following again leaves it.
     */
    private void toggleFollow() {
        // Only a patient session counts, so a logged-in doctor is sent to LoginActivity too,
        // although with isUser 1 the button is hidden anyway.
        if (AppConfig.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // next is the wanted state: from 1 it is 0 (leave the group), from anything else it is 1
        // (join).
        final int next = interest == 1 ? 0 : 1;
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The label changes only after the server confirms, so on failure the old state
                // stays and the server's message is shown.
                showInterest(next);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        };
        if (next == 1) {
            ApiClient.getInstance().enterGroup(viewerId, doctorId, callback);
        } else {
            ApiClient.getInstance().exitGroup(viewerId, doctorId, callback);
        }
    }

    /**
     * Opens (or finds) the consultation; an unpaid one is paid first.
     */
    private void consult() {
        if (AppConfig.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ApiClient.getInstance().startTreat(viewerId, doctorId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Kept as text because the questionnaire receives JSON rather than the parsed
                // object.
                treatJson = response;
                treat = new JsonUtils<MyMedicalRecords>().parseObject(response, MyMedicalRecords.class);
                // is_payed 0 sends the patient to payment first; any other value goes straight to
                // the questionnaire.
                if (treat.getIs_payed() == 0) {
                    pay();
                } else {
                    openQuestionnaire();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay() {
        // The treat id goes in as out_trade_no and the title as subject, in the
        // key=value&key=value form handed to PayTask.
        final String orderInfo = "out_trade_no=" + treat.getTreat_id() + "&subject=" + treat.getTitle();
        // PayTask.pay blocks while its payment screens run, so it runs on a new thread, and its
        // result string returns to the main thread through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = new PayTask(DoctorDetailsActivity.this).pay(orderInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void reportPayment() {
        // The questionnaire opens only once the server accepts the report; on failure the patient
        // stays here and sees the server's message.
        ApiClient.getInstance().reportTreatPayment(treat.getTreat_id(), 1, String.valueOf(treat.getTreat_id()), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                openQuestionnaire();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openQuestionnaire() {
        Intent intent = new Intent(this, UserQuestionnaireActivity.class);
        // Both paths, paid just now and paid before, pass the same unparsed startTreat reply under
        // "myMedicalRecordsJson".
        intent.putExtra("myMedicalRecordsJson", treatJson);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                toggleFollow();
                break;
            case R.id.doctor_details_consult:
                consult();
                break;
            case R.id.doctor_details_info:
                // DocDetailsActivity takes the id under "doctorId", not under "id" as this screen
                // does.
                Intent intent = new Intent(this, DocDetailsActivity.class);
                intent.putExtra("doctorId", doctorId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        doctorId = getIntent().getStringExtra("id");
        // The viewer is the logged-in patient, or else the logged-in doctor.
        viewerId = AppConfig.currentUser != null ? AppConfig.currentUser.getId() : AppConfig.currentDoctor.getDoctor().getId();
        // initViews runs before the loads, so the views their callbacks fill already exist when
        // the replies arrive.
        initViews();
        // The two requests are independent and may finish in either order; each fills only its own
        // views.
        loadDoctor();
        loadEvaluates();
    }
}
