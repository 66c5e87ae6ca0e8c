/*
 * Signs a doctor in using two requests in a row. login() reads the trimmed phone number and
 * password and, only when both are non-empty, shows a loading dialog and calls loginDoctor. On
 * success, loadDoctorInfo fetches the doctor's details and saves the id and passwd under the
 * "Doctor" preferences. It also sets AppConfig.currentDoctor and the application's DoctorBean,
 * marks identity 1, starts the chat login, and opens DHomeActivity while finishing this screen. A
 * failure at either step shows a toast and closes the dialog. The number and password fields carry
 * the typed values from the first request to the second.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.ChatListenerManager;
import com.solnera.e_clinicapp.customer.activity.ProductIntroductionActivity;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

public class DoctorLoginActivity extends FontAppCompatActivity implements
        View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleView, forgetPasswordView, agreementView;
    private EditText numberEdit, passwordEdit;
    private Button loginButton, registerButton;

    /**
     * Set by login() and read later inside loadDoctorInfo's callback, so they hold what was typed
     * at the moment of the click, not the current field contents.
     */
    private String number, password;

    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so each new login
     * attempt builds a fresh dialog with its own message.
     */
    private LoadingDialog loadingDialog = null;


    private void initView() {
        // 标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("登录");

        // 忘记密码
        forgetPasswordView = (TextView) findViewById(R.id.tv_right);
        forgetPasswordView.setText("忘记密码");

        // 返回按钮
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        // 手机号
        numberEdit = (EditText) findViewById(R.id.activity_doctorLogin_number);

        // 密码
        passwordEdit = (EditText) findViewById(R.id.activity_doctorLogin_password);

        // 登录
        loginButton = (Button) findViewById(R.id.activity_doctorLogin_loginbtn);
        //注册
        registerButton = (Button) findViewById(R.id.btn_dLogin_go_register);
        //用户协议
        agreementView = (TextView) findViewById(R.id.tv_user_agreement);

        agreementView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);


    }

    /**
     * If a dialog still exists it is reused with its first message, and the extra show() is
     * applied in both cases.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, message);
        }
        loadingDialog.show();
    }

    private void loadDoctorInfo() {
        // The phone number is passed as both arguments of fetchDoctor.
        ApiClient.getInstance().fetchDoctor(number, number, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DoctorDetails doctorDetails = new JsonUtils<DoctorDetails>().parseObject(response, DoctorDetails.class);

                // If the response parses to null or carries no doctor, nothing in this block runs:
                // the dialog stays shown and the screen stays open.
                if (doctorDetails != null && doctorDetails.getDoctor() != null) {
                    SharedPrefsUtil.putStringPreference(getApplicationContext(), "Doctor", "doctorId", doctorDetails.getDoctor().getId());
                    SharedPrefsUtil.putStringPreference(getApplicationContext(), "Doctor", "doctorPasswd", doctorDetails.getDoctor().getPasswd());
                    AppConfig.currentDoctor = doctorDetails;
                    // The older screens (my patients) read the login from here.
                    ((ContentApplication) getApplication()).setDoctorBean(new DoctorBean(number, password));
                    // Identity 1 is kept both in memory and in the "isUser" preferences, and the
                    // preference is written again when the chat login succeeds.
                    AppConfig.currentIdentity = 1;
                    SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 1);

                    //登录环信
                    ChatHelper.login(new ChatHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 1);
                        }
                    }, AppConfig.encDoctorPrefix + doctorDetails.getDoctor().getId(),
                            AppConfig.epPrefix + doctorDetails.getDoctor().getId(),
                            DoctorLoginActivity.this, 1);

                    // Dismissed before leaving, so the dialog is not left attached to an activity
                    // that is finishing.
                    dismissLoading();

                    startActivity(new Intent(DoctorLoginActivity.this, DHomeActivity.class));
                    // Removes the login screen from the back stack, so pressing back on the home
                    // screen does not return here.
                    finish();
                }

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(DoctorLoginActivity.this, "获取医生信息失败", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }


    private void login() {
        number = numberEdit.getText().toString().trim();// 用户名，手机号
        password = passwordEdit.getText().toString().trim();// 密码

        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(password)) {
            showLoading("正在登录中...");

            ApiClient.getInstance().loginDoctor(number, password, new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {

                    // The loading dialog stays up across this second request; it is closed inside
                    // loadDoctorInfo.
                    loadDoctorInfo();
                }

                @Override
                public void onFailure(String error) {
                    // Only the exact error string "login invalid" gets the wrong-credentials
                    // message; every other error gets the generic failure text.
                    if ("login invalid".equals(error)) {
                        Toast.makeText(DoctorLoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DoctorLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                    dismissLoading();
                }

            });
        } else {
            // Reached when either field is empty after trimming, for example a password of only
            // spaces; no request is made.
            Toast.makeText(DoctorLoginActivity.this, "用户名、密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Setting the field to null lets the next showLoading create a new dialog instead of reusing a
     * dismissed one.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_doctorLogin_loginbtn:
                // 登录按钮
                login();
                break;

            case R.id.btn_dLogin_go_register:
                // 注册按钮
                startActivity(new Intent(DoctorLoginActivity.this, DocRegistActivity.class));
                break;

            case R.id.tv_user_agreement:
                Intent intent = new Intent();
                intent.setClass(DoctorLoginActivity.this, ProductIntroductionActivity.class);
                // The agreement title travels to ProductIntroductionActivity under the "TITLE"
                // extra.
                intent.putExtra("TITLE", "医师协议");
                startActivity(intent);
                break;
            case R.id.tv_right:
                //重置密码按钮
                startActivity(new Intent(DoctorLoginActivity.this, DocResetPasswordActivity.class));
                break;

            case R.id.view_back:
                finish();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat notifier every time this screen comes to the front.
        ChatListenerManager.getInstance().getNotifier().reset();
    }

}
