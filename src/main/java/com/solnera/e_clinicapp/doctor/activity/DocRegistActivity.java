/*
 * Registers a doctor in checked steps: the form is validated locally, the server verifies the SMS
 * code, and only inside that success callback is the phone and password registered. A success
 * toast then closes the screen. The code button needs a valid phone, and the countdown starts only
 * after the server accepted the SMS request. Every server failure is reported by a fixed toast,
 * whatever message comes back, and leaves the typed form as it was.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * The doctor's registration: SMS code, its check, then the doctor account. The chat account is
 * made at the first login.
 */
public class DocRegistActivity extends FontAppCompatActivity implements View.OnClickListener {

    /**
     * These are bound in initViews, so they are null until onCreate has set the layout.
     */
    private EditText phoneEdit, codeEdit, passwordEdit;
    private Button codeButton;

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        findViewById(R.id.view_back).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.activity_login_tele);
        codeEdit = (EditText) findViewById(R.id.et_register_yzm);
        passwordEdit = (EditText) findViewById(R.id.et_d_register_pwd);
        codeButton = (Button) findViewById(R.id.btn_give_yzm);
        codeButton.setOnClickListener(this);
        findViewById(R.id.activity_regist_affirm).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    }

    private void sendVerifyCode(String phone) {
        ApiClient.getInstance().requestSmsCode(phone, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // The countdown is started with a 60000 ms total and 1000 ms steps, and only on
                // success, so a refused request leaves the button usable at once.
                new ButtonCountDownTimer(codeButton, 60000, 1000).start();
                Toast.makeText(DocRegistActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(DocRegistActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in order and the first one that fails shows its toast without calling the
     * server. For example, a password of "12345" (5 characters after trim) is refused, and
     * "123456" passes. phone and password are final because the nested callbacks use them.
     */
    private void register() {
        final String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (!ValidateUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (ValidateUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(this, "密码长度必须为6到20位", Toast.LENGTH_SHORT).show();
        } else {
            // The code is checked against the server before anything else; a failed verify shows
            // the wrong-code toast even when the cause is the network.
            ApiClient.getInstance().verifySmsCode(phone, code, new JsonResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    // This nested call runs only after the code was accepted, so an account is
                    // never created with an unverified code.
                    ApiClient.getInstance().registerDoctor(phone, password, new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Toast.makeText(DocRegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // Closing the screen returns the user to the screen that opened it.
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            Toast.makeText(DocRegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    Toast.makeText(DocRegistActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_user_agreement:
                // The TITLE extra selects which server text ProductIntroductionActivity loads,
                // here the doctor agreement.
                Intent intent = new Intent(this, ProductIntroductionActivity.class);
                intent.putExtra("TITLE", "医师协议");
                startActivity(intent);
                break;
            case R.id.btn_give_yzm:
                String phone = phoneEdit.getText().toString().trim();
                // The phone is validated before any request, so an invalid number never reaches
                // the SMS endpoint.
                if (ValidateUtils.isPhoneNumber(phone)) {
                    sendVerifyCode(phone);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_regist_affirm:
                register();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // initViews must come after setContentView, because findViewById only finds views of the
        // inflated layout.
        initViews();
    }
}
