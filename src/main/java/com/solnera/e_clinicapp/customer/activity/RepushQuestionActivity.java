/*
 * Shows a saved questionnaire that has not been submitted yet and lets the user submit it again.
 * onCreate reads the questionnaire, its message metadata and two lists of image files from the
 * starting intent, then fills the summary views. The submit button hands the same four objects,
 * under the same keys, to QuestionnaireUploadService and closes the screen. Pressing back asks for
 * confirmation before leaving without submitting.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.QuestionMessage;
import com.solnera.e_clinicapp.customer.bean.Question;
import com.solnera.e_clinicapp.customer.service.QuestionnaireUploadService;

import java.io.File;
import java.util.ArrayList;

//进行补充上传服务
public class RepushQuestionActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView isFirstText,             //是不是第一次
            nameText,              //名字
            phoneText,             //电话
            addressText,           //地址
            sexText,               //性别
            countText,             //数量
            timeText;              //更新时间

    private Button pushButton;        //提交按钮

    /**
     * Two file lists whose combined size is shown as the attachment count; both are passed on
     * unchanged to the upload service.
     */
    private ArrayList<File> patientFiles;
    private ArrayList<File> tongueFiles;
    private QuestionMessage messageBean;
    private Question question;


    //获取问答内容等
    private void readExtras() {

        // Missing extras are replaced with empty objects below, so the display and upload code
        // never see null. An empty questionnaire shows blank fields and a count of 0.
        patientFiles = (ArrayList<File>) this.getIntent().getSerializableExtra("patFiles");
        tongueFiles = (ArrayList<File>) this.getIntent().getSerializableExtra("tonFiles");
        messageBean = (QuestionMessage) this.getIntent().getSerializableExtra("messageBean");
        question = (Question) this.getIntent().getSerializableExtra("question");


        if (null == patientFiles) {
            patientFiles = new ArrayList<>();
        }
        if (null == tongueFiles) {
            tongueFiles = new ArrayList<>();
        }
        if (null == messageBean) {
            messageBean = new QuestionMessage();
        }
        if (null == question) {
            question = new Question();
        }

        Log.i("onStartCommand<--", patientFiles.toString());
        Log.i("onStartCommand<--", tongueFiles.toString());
    }


    //控件显示封装
    private void showQuestionnaire() {

        isFirstText = (TextView) findViewById(R.id.tv_getquestionnaire_is);
        nameText = (TextView) findViewById(R.id.tv_getquestionnaire_name);
        phoneText = (TextView) findViewById(R.id.tv_getquestionnaire_phonenumber);
        addressText = (TextView) findViewById(R.id.tv_getquestionnaire_address);
        sexText = (TextView) findViewById(R.id.tv_getquestionnaire_sex);
        countText = (TextView) findViewById(R.id.tv_getquestionnaire_count);
        timeText = (TextView) findViewById(R.id.tv_getquestionnaire_time);

        pushButton = (Button) findViewById(R.id.bt_getquestionnaire_push);

        // The two int sizes are added before the string join, so 3 patient files and 2 tongue
        // files give "5", not "32".
        String count = patientFiles.size() + tongueFiles.size() + "";

        isFirstText.setText(question.getIsFirst());
        nameText.setText(question.getName());
        phoneText.setText(question.getPhone());
        addressText.setText(question.getAddress());
        sexText.setText(question.getSex());
        countText.setText(count);
        timeText.setText(messageBean.getTime());
        pushButton.setOnClickListener(this);
    }


    //异步上传服务
    private void uploadQuestionnaire() {
        // The keys match those read in readExtras, so the service receives the questionnaire in
        // the same shape this screen got it.
        Intent mIntent = new Intent(this, QuestionnaireUploadService.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("patFiles", patientFiles);
        mBundle.putSerializable("tonFiles", tongueFiles);
        mBundle.putSerializable("messageBean", messageBean);
        mBundle.putSerializable("question", question);
        mIntent.putExtras(mBundle);
        this.startService(mIntent);

        // The toast and finish follow startService directly; this screen does not wait for any
        // upload result.
        Toast.makeText(getApplicationContext(), "\u63d0\u4ea4\u6210\u529f,\u6b63\u5728\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public String getToolbarTitleName() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repush;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back leaves only through the dialog's positive
        // button. The negative button has no listener and just closes the dialog.
        new AlertDialog.Builder(RepushQuestionActivity.this)
                .setMessage("\u60a8\u7684\u95ee\u5377\u8fd8\u672a\u63d0\u4ea4,\u73b0\u5728\u79bb\u5f00\u60a8\u7684\u95ee\u5377\u5185\u5bb9\u5c06\u4e0d\u4f1a\u63d0\u4ea4,\u662f\u5426\u7ee7\u7eed?")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        RepushQuestionActivity.this.finish();
                    }
                })
                .setNegativeButton("\u4e0d,\u6211\u8fd8\u60f3\u7ee7\u7eed\u63d0\u4ea4", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getquestionnaire_push:
                uploadQuestionnaire();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras must run first, because showQuestionnaire reads the lists and beans it fills.
        readExtras();
        showQuestionnaire();
    }


}
