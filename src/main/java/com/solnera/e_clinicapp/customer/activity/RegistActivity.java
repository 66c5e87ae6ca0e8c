/*
 * Registers a new user by phone number in chained steps. The code button checks the phone, asks
 * the server for an SMS code and, on success, starts a 60-second countdown on the button. The
 * register button reads and checks the inputs, verifies the SMS code, and registers the account
 * with the server. Only after both succeed does it create a matching chat account through the
 * Hyphenate EMClient SDK. Each step starts from the previous step's success callback, so a failure
 * anywhere stops the chain with a toast; once the chat account is created the activity closes.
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
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class RegistActivity extends FontAppCompatActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button codeButton;
    private Button registButton;
    private TextView agreementText;

    /**
     * Filled by readInputs just before validation; phone is also set when a code is requested.
     * createChatAccount later reads phone from a background thread.
     */
    private String phone;
    private String code;
    private String password;

    /**
     * Countdown length and tick for the code button: 60000 ms in 1000 ms steps, which gives 60
     * ticks.
     */
    private final long countdownMillis = 60000;
    private final long countdownInterval = 1000;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("");

        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.activity_login_tele);
        codeEdit = (EditText) findViewById(R.id.et_register_yzm);
        passwordEdit = (EditText) findViewById(R.id.et_d_register_pwd);
        codeButton = (Button) findViewById(R.id.btn_give_yzm);
        registButton = (Button) findViewById(R.id.activity_regist_affirm);
        agreementText = (TextView) findViewById(R.id.tv_user_agreement);


        agreementText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed request leaves
     * the button as it was.
     */
    private void sendVerifyCode(String phone) {
        ApiClient.getInstance().requestSmsCode(phone, new JsonResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                new ButtonCountDownTimer(codeButton, countdownMillis, countdownInterval).start();
                Toast.makeText(RegistActivity.this, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String responseString) {
                Toast.makeText(RegistActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trimming means a password typed as " abc123 " is checked and sent as "abc123".
     */
    private void readInputs() {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
    }

    /**
     * EMClient.createAccount runs on a new thread so the call stays off the main thread. Every UI
     * change afterwards (dialog, toasts, finish) is posted back through runOnUiThread.
     */
    private void createChatAccount() {
        final LoadingDialog loadingDialog = LoadingDialog.show(RegistActivity.this, "");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用sdk注册方法
                try {
                    // The chat ID and its password are both built from the phone with fixed
                    // AppConfig prefixes, not from the password the user typed.
                    final String encId = AppConfig.encUserPrefix + phone;
                    final String pswd = AppConfig.epPrefix + phone;
                    EMClient.getInstance().createAccount(encId, pswd);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog is dismissed only while the activity is not finishing,
                            // because the thread may complete after the user has left.
                            if (!RegistActivity.this.isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            // 保存用户名
                            HuanxinManager.getInstance().setCurrentUser(encId);
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            RegistActivity.this.finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!RegistActivity.this.isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            // The Hyphenate error code picks the toast: network failure, user
                            // already exists, or any other error.
                            int errorCode = e.getErrorCode();
                            if (errorCode == EMError.NETWORK_ERROR) {
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                                Toast.makeText(getApplicationContext(), "\u7528\u6237\u5df2\u5b58\u5728\uff01", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent();
                intent.setClass(this, ProductIntroductionActivity.class);
                intent.putExtra("TITLE", "用户协议");
                startActivity(intent);
                break;
            case R.id.btn_give_yzm:
                //发送验证码
                phone = phoneEdit.getText().toString().trim();

                // An empty phone gets its own message, then the format is checked; only a valid
                // number triggers the request.
                if (ValidateUtils.isEmpty(phone)) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                } else {
                    if (ValidateUtils.isPhoneNumber(phone)) {
                        sendVerifyCode(phone);
                    }else{
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.activity_regist_affirm:
                //注册

                readInputs();

                // Checks run in order and only the first failure is reported: phone present, phone
                // format, code present, password present, password length.
                if (phone == null || phone.trim().isEmpty()) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtils.isPhoneNumber(phone)) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                } else if (code == null || code.trim().isEmpty()) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                } else if (password == null || password.trim().isEmpty()) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(this, "\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u4e3a6\u523020\u4f4d", Toast.LENGTH_SHORT).show();
                } else {
                    //检查验证码
                    ApiClient.getInstance().verifySmsCode(phone, code, new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String responseString) {
                            //手机验证码验证成功，注册账号
                            ApiClient.getInstance().registerUser(phone, password, new JsonResponseCallback() {
                                @Override
                                public void onSuccess(String responseString) {

                                    //注册环信账号
                                    // String responseString 无效
                                    createChatAccount();
                                }

                                @Override
                                public void onFailure(String responseString) {
                                    Toast.makeText(RegistActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String responseString) {
                            Toast.makeText(RegistActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, so it comes
        // before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initViews();
    }

}
