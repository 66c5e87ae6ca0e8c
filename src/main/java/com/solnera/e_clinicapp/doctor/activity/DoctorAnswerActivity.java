package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.QuestionMessage;
import com.solnera.e_clinicapp.base.utils.DensityUtils;
import com.solnera.e_clinicapp.doctor.bean.AnswerBean;
import com.solnera.e_clinicapp.doctor.bean.TemplateBean;
import com.solnera.e_clinicapp.doctor.view.AnswerPopupWindow;
import com.solnera.e_clinicapp.doctor.view.TemplateAddDialog;
import com.solnera.e_clinicapp.session.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen where a doctor writes a five-part answer to a question. The medication and precautions
 * fields can be filled from templates.
 */
public class DoctorAnswerActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
                                                                  AnswerPopupWindow.OnTemplateSelectListener {

    /** 疾病分析 **/
    private EditText diseaseAnalysisInput;
    /** 初步诊断 **/
    private EditText preliminaryDiagnosisInput;
    /** 模板 **/
    private ImageView templateOneIcon;
    /** 建议用药与用量 **/
    private EditText medicationInput;
    /** 模板 **/
    private ImageView templateTwoIcon;
    /** 注意事项 **/
    private EditText precautionsInput;
    /** 备注 **/
    private EditText remarksInput;
    /** 提交回答 **/
    private TextView commitView;

    private ContentApplication app;
    private AnswerBean answerBean;
    private QuestionMessage questionMessage;
    private AnswerPopupWindow templatePopup;
    private TemplateAddDialog templateDialog;

    /**
     * <p>初始化组件</p>
     */
    private void initViews() {
        diseaseAnalysisInput = (EditText) findViewById(R.id.et_answer_one);
        preliminaryDiagnosisInput = (EditText) findViewById(R.id.et_answer_two);
        templateOneIcon = (ImageView) findViewById(R.id.iv_template_one);
        medicationInput = (EditText) findViewById(R.id.et_answer_three);
        templateTwoIcon = (ImageView) findViewById(R.id.iv_template_two);
        precautionsInput = (EditText) findViewById(R.id.et_answer_four);
        remarksInput = (EditText) findViewById(R.id.et_answer_five);
        commitView = (TextView) findViewById(R.id.tv_answer_commit);

        diseaseAnalysisInput.setOnTouchListener(this);
        preliminaryDiagnosisInput.setOnTouchListener(this);
        medicationInput.setOnTouchListener(this);
        precautionsInput.setOnTouchListener(this);
        remarksInput.setOnTouchListener(this);

        commitView.setOnClickListener(this);
        templateOneIcon.setOnClickListener(this);
        templateTwoIcon.setOnClickListener(this);
    }

    /**
     * <p>收集医生回复</p>
     */
    private void collectAnswer() {
        // All five fields are required and checked top to bottom. Values are trimmed, so
        // whitespace-only input counts as empty, and the first empty field stops the method before
        // anything is built.
        String disease = diseaseAnalysisInput.getText().toString().trim();
        if (TextUtils.isEmpty(disease)) {
            Toast.makeText(this, "疾病分析不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String diagnosis = preliminaryDiagnosisInput.getText().toString().trim();
        if (TextUtils.isEmpty(diagnosis)) {
            Toast.makeText(this, "初步诊断不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String medication = medicationInput.getText().toString().trim();
        if (TextUtils.isEmpty(medication)) {
            Toast.makeText(this, "建议用药与用量不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String precautions = precautionsInput.getText().toString().trim();
        if (TextUtils.isEmpty(precautions)) {
            Toast.makeText(this, "注意事项不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String remarks = remarksInput.getText().toString().trim();
        if (TextUtils.isEmpty(remarks)) {
            Toast.makeText(this, "备注不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The answer and message are rebuilt from scratch on every submit tap that passes
        // validation.
        answerBean = new AnswerBean(disease, diagnosis, medication, precautions, remarks);
        questionMessage = new QuestionMessage();
        // -1 is used when the launching intent carries no "UId" extra.
        questionMessage.setUId(getIntent().getIntExtra("UId", -1));
        questionMessage.setDNumber(AppConfig.currentDoctor.getDoctor().getId());
        questionMessage.setDocContent(answerBean);
        // The pattern joins the date and time with a hyphen and uses the device's default time
        // zone.
        questionMessage.setTime(new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date()));
        questionMessage.setSender(0);
        setResult(RESULT_OK, new Intent().putExtra("result", disease + "\n" + diagnosis + "\n" + medication + "\n" + precautions + "\n" + remarks));
        finish();
    }

    /**
     * <p>初始化模板弹窗</p>
     */
    private void initTemplatePopup() {
        // The popup height is fixed at 130 dp converted to pixels. The width wraps its content.
        int height = DensityUtils.dpToPx(this, 130.0F);
        templatePopup = new AnswerPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        templatePopup.setOnTemplateSelectListener(this);
    }

    @Override
    public String getToolbarTitleName() {
        return "医生回复";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_template_one:
                // The last argument is the template type passed back to onTemplateSelected, where
                // 1 targets the medication field.
                templatePopup.showAt(v, 0, 0, this, 1);
                break;
            case R.id.iv_template_two:
                templatePopup.showAt(v, 0, 0, this, 2);
                break;
            case R.id.tv_answer_commit:
                collectAnswer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doctor_answer);
        app = (ContentApplication) getApplicationContext();
        initViews();
        initTemplatePopup();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_answer_one:
            case R.id.et_answer_two:
            case R.id.et_answer_three:
            case R.id.et_answer_four:
            case R.id.et_answer_five:
                EditText editText = (EditText) v;
                // For fields longer than two lines, the parent is told not to intercept, so drags
                // scroll the text inside the field instead of the page.
                if (editText.getLineCount() > 2) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning false leaves the touch to the EditText's normal handling, so focus and cursor
        // placement still work.
        return false;
    }

    @Override
    public void onTemplateSelected(int id, int templateType) {
        EditText editText;
        // Type 1 maps to medication. Any other type, including 2, maps to precautions.
        if (templateType == 1) {
            editText = medicationInput;
        } else {
            editText = precautionsInput;
        }

        String content = editText.getText().toString();
        switch (id) {
            case R.id.tv_template_keep:
                // The field's current untrimmed text seeds the save-template dialog for the same
                // type.
                templateDialog = new TemplateAddDialog(this, templateType,
                                                       new TemplateBean(templateType, null, "", content),
                                                       1);
                templateDialog.show(new TemplateAddDialog.TemplateCallback() {
                });
                templateDialog.setTitle("保存模板");
                // The popup is dismissed once the save dialog is showing.
                templatePopup.dismiss();
                break;
        }
    }
}
