/*
 * Lets a user reset a password in two network steps: request an SMS code for a phone number, then
 * submit phone, code and new password. onCreate loads the registration layout and initViews
 * relabels it for resetting and routes every click to onClick. The get-code branch checks the
 * phone and calls requestVerificationCode, which starts a button countdown only after the server
 * accepts. The submit branch reads all inputs through readInputs, runs local checks, then chains
 * verifySmsCode into updateUserPassword.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.utils.ButtonCountDownTimer;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

public class ResetPasswordActivity extends FontAppCompatActivity implements View.OnClickListener {

    private LinearLayout backView;
    private TextView titleView;

    // 手机号
    private EditText phoneInput;

    private EditText codeInput;
    private EditText passwordInput;

    // 重置按钮
    private Button submitButton;

    // 获取验证码按钮
    private Button getCodeButton;

    // 用户协议
    private TextView agreementView;

    /**
     * Filled from the inputs, by readInputs on submit and by the get-code branch of onClick for
     * phone alone; the submit callbacks read phone and password from these fields.
     */
    private String phone;
    private String code;
    private String password;

    // 倒计时的总时长
    private final long codeTimeoutMillis = 1000 * 60;
    /**
     * Step length handed to ButtonCountDownTimer together with the 60,000 ms total above each time
     * a code request succeeds.
     */
    private final long codeIntervalMillis = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 去除标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above is made before super.onCreate and setContentView, because
        // window features have to be requested before the content view is installed.
        super.onCreate(savedInstanceState);

        // Reuses the registration layout; initViews changes the title and the submit button text
        // so the same phone, code and password fields serve the reset flow.
        setContentView(R.layout.activity_regist);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("重置密码");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.activity_login_tele);
        codeInput = (EditText) findViewById(R.id.et_register_yzm);
        passwordInput = (EditText) findViewById(R.id.et_d_register_pwd);
        getCodeButton = (Button) findViewById(R.id.btn_give_yzm);
        submitButton = (Button) findViewById(R.id.activity_regist_affirm);
        agreementView = (TextView) findViewById(R.id.tv_user_agreement);

        agreementView.setOnClickListener(this);

        submitButton.setText("重置");
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 申请发送验证码
     */
    private void requestVerificationCode(String phone) {
        // Only the phone is sent. The countdown on getCodeButton starts only in onSuccess, so a
        // failed request shows a toast and leaves the button untouched.
        ApiClient.getInstance().requestSmsCode(phone, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // 启动倒计时
                ButtonCountDownTimer mCountDownTimer = new ButtonCountDownTimer(
                        ResetPasswordActivity.this.getCodeButton,
                        codeTimeoutMillis,
                        codeIntervalMillis);
                mCountDownTimer.start();
                Toast.makeText(ResetPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(ResetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes all three inputs, trimmed, into the fields; the submit branch calls it before any
     * check. Surrounding spaces in the password are dropped, so " abc123 " is checked and sent as
     * "abc123".
     */
    private void readInputs() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                // 用户协议
                Intent agreement = new Intent();
                agreement.setClass(this, ProductIntroductionActivity.class);
                agreement.putExtra("TITLE", "用户协议");
                startActivity(agreement);
                break;
            case R.id.btn_give_yzm:
                // 申请验证码
                phone = phoneInput.getText().toString().trim();

                // Emptiness is tested before format, so a blank field gets the "enter phone"
                // message rather than the "invalid phone" one.
                if (!ValidateUtils.isEmpty(phone)) {
                    if (ValidateUtils.isPhoneNumber(phone)) {
                        requestVerificationCode(phone);

                    } else {
                        Toast.makeText(ResetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            // Checks run in a fixed order: phone empty, phone format, code empty, password empty,
            // password length. The first failure shows a toast and returns from onClick, so no
            // request is sent until every check passes.
            case R.id.activity_regist_affirm:
                // 校验验证码后重置密码
                readInputs();

                // 输入校验

                if (phone == null || phone.trim().isEmpty()) {
                    Toast.makeText(ResetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ValidateUtils.isPhoneNumber(phone)) {
                    Toast.makeText(ResetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (code == null || code.trim().isEmpty()) {
                    Toast.makeText(ResetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (password == null || password.trim().isEmpty()) {
                    Toast.makeText(ResetPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Counted on the trimmed text: 6 and 20 characters pass, 5 or 21 fail.
                if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(ResetPasswordActivity.this, "密码长度必须为6到20位", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 这里失败时，不提示错误信息，统一提示为“请输入正确的验证码”
                ApiClient.getInstance().verifySmsCode(phone, code, new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Runs only inside verifySmsCode's success callback, so the password
                        // update is sent only after the code is accepted. Success closes the
                        // screen; failure keeps it open with the inputs still filled.
                        ApiClient.getInstance().updateUserPassword(phone, password , new JsonResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(ResetPasswordActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                Toast.makeText(ResetPasswordActivity.this, "重置失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(ResetPasswordActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // The back view only closes the screen; any code request or countdown already started
            // is not cancelled here.
            case R.id.view_back:
                finish();
                break;
        }
    }
}
