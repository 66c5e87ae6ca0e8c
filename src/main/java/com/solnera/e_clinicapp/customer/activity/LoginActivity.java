/*
 * Logs a patient in with phone and password. login() checks the fields, shows a loading dialog and
 * calls the login API. On success, loadUserInfo() fetches the user by phone; only when that parses
 * does it store the credentials and identity 0, set the session's current user, start the chat
 * login and open HomeActivity, closing this screen. Every path that ends a request closes the
 * loading dialog through dismissLoading. The other buttons open registration, password reset or
 * the user agreement, or close the screen.
 */
package com.solnera.e_clinicapp.customer.activity;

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
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.ChatListenerManager;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * The patient's login: phone and password, then the user's data, the stored login that
 * LaunchActivity retries, the chat login and the home screen. The only way into registration and
 * password reset.
 */
public class LoginActivity extends FontAppCompatActivity implements View.OnClickListener {

    private EditText phoneEdit, passwordEdit;

    /**
     * login() captures these when the button is clicked, and loadUserInfo's callback reads them
     * later. What gets stored is therefore what was sent to the server, not what the fields hold
     * by then.
     */
    private String phone, password;

    private LoadingDialog loadingDialog = null;

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        TextView forgetPasswordView = (TextView) findViewById(R.id.tv_right);
        forgetPasswordView.setText("忘记密码");
        forgetPasswordView.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.view_back)).setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.activity_login_tele);
        passwordEdit = (EditText) findViewById(R.id.activity_login_password);
        ((Button) findViewById(R.id.activity_login_loginbtn)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_login_go_register)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_user_agreement)).setOnClickListener(this);
    }

    /**
     * Nulls the field after dismissing, so a second call from another callback does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The second step of the login, called only from the login request's success callback. It
     * fetches the user record by the phone captured in login().
     */
    private void loadUserInfo() {
        ApiClient.getInstance().fetchUser(phone, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                UserInfo userInfo = new JsonUtils<UserInfo>().parseObject(response, UserInfo.class);
                // When the response does not parse into a UserInfo, the dialog is already gone and
                // the screen stays as it is, with no message.
                if (userInfo != null) {
                    SharedPrefsUtil.putStringPreference(getApplicationContext(), "User", "id", phone);
                    SharedPrefsUtil.putStringPreference(getApplicationContext(), "User", "passwd", password);
                    AppConfig.currentUser = userInfo;
                    // Identity 0 marks a patient session. The same value is written to the
                    // "isUser" preferences below.
                    AppConfig.currentIdentity = 0;
                    // The older screens (paid-consult questionnaire) read the login from here.
                    ((ContentApplication) getApplication()).setCustomerBean(new CustomerBean(phone, password));
                    SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 0);
                    // The chat login uses AppConfig.encUserPrefix and AppConfig.epPrefix, each
                    // followed by the user's id. Home opens right away without waiting for it, and
                    // its callback only writes the identity again.
                    ChatHelper.login(new ChatHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 0);
                        }
                    }, AppConfig.encUserPrefix + userInfo.getId(), AppConfig.epPrefix + userInfo.getId(), LoginActivity.this, 0);
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing removes the login screen, so going back from home does not return
                    // here.
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(LoginActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both fields are trimmed, so a password with leading or trailing spaces is sent without them.
     */
    private void login() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名、密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in the field so that either request callback can close it.
        loadingDialog = LoadingDialog.show(this, "正在登录中...");
        loadingDialog.show();
        ApiClient.getInstance().login(phone, password, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                loadUserInfo();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                // Only the error string "login invalid" is reported as a wrong user name or
                // password; any other failure gets the general login-failed message.
                if ("login invalid".equals(error)) {
                    Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_loginbtn:
                login();
                break;
            case R.id.btn_login_go_register:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            // tv_right is the title bar's right label, which initView sets to the forgot-password
            // text.
            case R.id.tv_right:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(this, ProductIntroductionActivity.class);
                intent.putExtra("TITLE", "用户协议");
                startActivity(intent);
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat notifier each time this screen comes to the front.
        ChatListenerManager.getInstance().getNotifier().reset();
    }
}
