/*
 * Shows a doctor a patient's filled-in questionnaire in read-only form. onCreate inflates the
 * layout, binds the views in initViews and then calls loadQuestion, which asks DBaseBean for the
 * record named by the "Question" intent extra. On success, showQuestion copies each answer into
 * its text view and fills two four-column image grids; tapping an image opens a pager over that
 * grid's pictures. A failed request only shows a toast and leaves the fields at their layout
 * defaults.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.utils.ImagePagerUtil;
import com.solnera.e_clinicapp.customer.bean.Question;
import com.solnera.e_clinicapp.doctor.adapter.ImageAdapter;
import com.solnera.e_clinicapp.doctor.bean.DBaseBean;
import com.solnera.e_clinicapp.doctor.bean.IDBase;

import dmax.dialog.SpotsDialog;

import java.util.List;

public class GetQuestionnaireActivity extends FontAppCompatActivity {

    private TextView isFirst;
    private TextView name;
    private TextView address;
    private TextView phoneNumber;
    private IDBase baseBean;
    private SpotsDialog dialog;



    private TextView sex; // 性别
    private TextView age; // 年龄
    private TextView marry; // 婚否
    private TextView period; // 最近一次月经
    private TextView symptoms; // 主要症状
    private TextView optionA; //选项A
    private TextView optionB; //选项B
    private TextView optionC; //选项C
    private TextView optionD; //选项D
    private TextView optionE; //选项E
    private TextView bloodPressure; // 血压
    private TextView heart;  // 心跳
    private TextView body_temperature; //  体温
    private TextView weight; // 体重
    private RecyclerView achePlaceRecycler, tongueRecycler;
    private TextView past_medical; // 过去病史

    /**
     * Builds a new DBaseBean for each load and passes getQuestion one callback for success and one
     * for failure.
     */
    private void loadQuestion() {
        baseBean = new DBaseBean();
        // The record key is the "Question" string extra passed by the caller; if the extra is
        // missing, null is passed on.
        baseBean.getQuestion("http://203.0.113.45/api/question", getIntent().getStringExtra("Question"), new IDBase.QuestionSuccessCallback() {
            @Override
            public void onSuccess(Question question) {
                System.out.println("ss" + question);
                showQuestion(question);
            }
        }, new IDBase.FailCallback(){
            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(), "获取失败,可能是网络不好哦~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps each Question getter to one view; string answers are passed as they are, and a null
     * answer shows as an empty field.
     */
    private void showQuestion(Question question) {
        isFirst.setText(question.getIsFirst());
        name.setText(question.getName());
        phoneNumber.setText(question.getPhone());
        address.setText(question.getAddress());

        sex.setText(question.getSex());
        // Age is converted to a String because TextView.setText(int) would treat a raw int as a
        // string resource id.
        age.setText(String.valueOf(question.getAge()));
        marry.setText(question.getIsMarried());
        period.setText(question.getLastPeriod());
        symptoms.setText(question.getDescribe());

        optionA.setText(question.getOptionA());
        optionB.setText(question.getOptionB());
        optionC.setText(question.getOptionC());
        optionD.setText(question.getOptionD());
        optionE.setText(question.getOptionE());

        bloodPressure.setText(question.getBPressure());
        heart.setText(question.getHRate());
        body_temperature.setText(question.getAHeat());
        weight.setText(question.getWeight());

        past_medical.setText(question.getAnamnesis());

        // 痛的部位
        showImages(question.getAchePlaceImg(),achePlaceRecycler);
        // 按舌象显示图片
        showImages(question.getTongueImg(), tongueRecycler);
    }

    private void showImages(String img, RecyclerView recyclerView) {
        // A null or blank image string leaves the grid without an adapter, so nothing is shown for
        // that section.
        if (img == null || img.trim().length() == 0)
            return;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter receives the raw image string, and on a click it reports the position and
        // the full url list it built from that string.
        ImageAdapter imageAdapter = new ImageAdapter(img, this);
        imageAdapter.setOnImageClickListener(new ImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String url, int position, List<String> urls) {
                // The pager opens on the tapped image, with all of this grid's urls to swipe
                // through.
                new ImagePagerUtil(GetQuestionnaireActivity.this, urls, position);
            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Order matters here: the layout must be set before initViews looks up the views, and
     * loadQuestion comes last because its callback fills those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getquestionnaire);
        dialog = new SpotsDialog(this, "正在为您加载，请稍候...");
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("病人病例");
        initViews();
        loadQuestion();
    }

    /**
     * Binds fields to layout ids; the ids ending in five_a to five_e hold the five option answers,
     * and the two RecyclerViews hold the ache-place and tongue images.
     */
    private void initViews() {
        isFirst = (TextView) findViewById(R.id.tv_getquestionnaire_is);  //是否初诊
        name = (TextView) findViewById(R.id.tv_getquestionnaire_name); // 姓名
        phoneNumber = (TextView) findViewById(R.id.tv_getquestionnaire_phonenumber);  // 电话号码
        address = (TextView) findViewById(R.id.tv_getquestionnaire_address); // 居住地址
        sex = (TextView) findViewById(R.id.tv_getquestionnaire_sex);
        age = (TextView) findViewById(R.id.tv_getquestionnaire_age);
        marry = (TextView) findViewById(R.id.tv_getquestionnaire_marry);
        period = (TextView) findViewById(R.id.tv_getquestionnaire_women_need_to_fill);
        symptoms = (TextView) findViewById(R.id.tv_getquestionnaire_three);
        // 痛的部位
        achePlaceRecycler = (RecyclerView) findViewById(R.id.getquestionnaire_RecyclerView1);
        // 按舌象显示图片
        tongueRecycler = (RecyclerView) findViewById(R.id.getquestionnaire_RecyclerView2);
        bloodPressure = (TextView) findViewById(R.id.tv_blood_pressure); // 血压
        heart = (TextView) findViewById(R.id.tv_heart_rate); // 心跳
        body_temperature = (TextView) findViewById(R.id.tv_temperature); // 体温
        weight = (TextView) findViewById(R.id.tv_weight);
        past_medical = (TextView) findViewById(R.id.tv_getquestionnaire_history); // 过去病史
        optionA = (TextView) findViewById(R.id.tv_getquestionnaire_five_a);
        optionB = (TextView) findViewById(R.id.tv_getquestionnaire_five_b);
        optionC = (TextView) findViewById(R.id.tv_getquestionnaire_five_c);
        optionD = (TextView) findViewById(R.id.tv_getquestionnaire_five_d);
        optionE = (TextView) findViewById(R.id.tv_getquestionnaire_five_e);
    }
}
