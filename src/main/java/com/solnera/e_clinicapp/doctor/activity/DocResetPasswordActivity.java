package com.solnera.e_clinicapp.doctor.activity;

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
import com.solnera.e_clinicapp.customer.activity.ProductIntroductionActivity;

/**
 * Password reset screen for doctors. It reuses the registration layout, changes the title and
 * relabels the confirm button.
 */
public class DocResetPasswordActivity extends FontAppCompatActivity implements View.OnClickListener {

    private LinearLayout backView;
    private TextView titleView, agreementView;
    private EditText phoneInput, codeInput, passwordInput;
    private Button sendCodeButton, resetButton;

    /** 电话号码 **/
    private String phone;
    /** 验证码 **/
    private String code;
    /** 密码 **/
    private String password;

    /**
     * Resend countdown: 1000 * 60 = 60,000 ms, ticking every 1000 ms, so the send button counts
     * down 60 times.
     */
    private final long countdownMillis = 1000 * 60;
    private final long countdownInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this has to stay
        // ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        initViews();
    }

    /**
     * <p>初始化组件</p>
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("重置密码");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.activity_login_tele);
        codeInput = (EditText) findViewById(R.id.et_register_yzm);
        passwordInput = (EditText) findViewById(R.id.et_d_register_pwd);

        sendCodeButton = (Button) findViewById(R.id.btn_give_yzm);
        resetButton = (Button) findViewById(R.id.activity_regist_affirm);
        agreementView = (TextView) findViewById(R.id.tv_user_agreement);
        agreementView.setOnClickListener(this);


        resetButton.setText("重置");
        sendCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * <p>发送验证码</p>
     *
     * @param phone 电话号码
     */
    private void sendCode(String phone) {
        ApiClient.getInstance().requestSmsCode(phone, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The countdown starts only after the server accepts the request. On failure the
                // button stays enabled for an immediate retry.
                new ButtonCountDownTimer(sendCodeButton, countdownMillis, countdownInterval).start();
                Toast.makeText(DocResetPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String response) {
                Toast.makeText(DocResetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * <p>读取输入数据</p>
     */
    private void readInputs() {
        // All three values are trimmed. Whitespace-only input therefore counts as empty, and
        // surrounding spaces in the password are never sent.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.btn_give_yzm:
                // This branch reads only the phone field. The code and password fields are not
                // touched until reset is tapped.
                phone = phoneInput.getText().toString().trim();
                if (!ValidateUtils.isEmpty(phone)) {
                    if (ValidateUtils.isPhoneNumber(phone)) {
                        sendCode(phone);
                    } else {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_regist_affirm:
                readInputs();
                // Checks run in a fixed order: phone present, phone format, code present, password
                // present, then password length. The first failure shows its toast and stops.
                if (phone == null || phone.trim().isEmpty()) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtils.isPhoneNumber(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code == null || code.trim().isEmpty()) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password == null || password.trim().isEmpty()) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length is measured after trimming, so "  abc123  " counts as 6 and passes.
                if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(this, "密码长度必须为6到20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password update is chained inside the code check's success callback. A code
                // the server rejects never reaches updateDoctorPassword.
                ApiClient.getInstance().verifySmsCode(phone, code, new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ApiClient.getInstance().updateDoctorPassword(phone, password, new JsonResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(DocResetPasswordActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                                // The screen closes only on a successful update. On failure the
                                // inputs stay filled so the user can retry.
                                DocResetPasswordActivity.this.finish();
                            }

                            @Override
                            public void onFailure(String response) {
                                Toast.makeText(DocResetPasswordActivity.this, "重置失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String response) {
                        Toast.makeText(DocResetPasswordActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent();
                intent.setClass(this, ProductIntroductionActivity.class);
                intent.putExtra("TITLE", "用户协议");
                startActivity(intent);

        }
    }
}
