/*
 * Routes the user at launch to the customer or doctor home screen, using saved credentials and a
 * stored identity. onCreate calls redirectByIdentity: identity 0 runs the customer chain loginUser
 * → loadUserInfo, identity 1 runs the doctor chain loginDoctor → loadDoctorInfo. For any other
 * value the two buttons stay on screen. Each chain logs in to the server, fetches the profile into
 * AppConfig and the application object, starts the chat login, then opens the home screen.
 * Credential or login failures go to the matching login screen; a profile fetch failure only shows
 * a toast.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.doctor.activity.DHomeActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.session.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class LaunchActivity extends FontAppCompatActivity implements View.OnClickListener {
    private Button userButton;
    private Button doctorButton;
    private String loginId;
    private String loginPassword;
    /**
     * -1 is the fallback passed to the preference read, so it is what redirectByIdentity sees when
     * no identity is stored.
     */
    private int identity = -1;
    private boolean loginPending = false;

    private void initViews() {
        userButton = (Button) findViewById(R.id.activity_launch_user);
        doctorButton = (Button) findViewById(R.id.activity_launch_doctor);
        userButton.setOnClickListener(this);
        doctorButton.setOnClickListener(this);
    }

    /**
     * 跳转到指定activity
     *
     * @param targetClass 目标activity
     */
    private void startTargetActivity(Class targetClass) {
        this.startActivity(new Intent(this, targetClass));
    }

    /**
     * 根据身份重定向到身份的主页面
     */
    private void redirectByIdentity() {
        // Reads the "identity" value from the "isUser" preference file. Only 0 and 1 trigger a
        // login; any other value leaves the launch screen and its buttons in place.
        identity = SharedPrefsUtil.getIntPreference(this, "isUser", "identity", identity);
        Log.i("LaunchActivity", " identity  " + identity);
        if (identity == 0) {
            Log.i("LaunchActivity", " USER_LOGIN");
            loginUser();
        }
        if (identity == 1) {
            Log.i("LaunchActivity", " DOCTOR_LOGIN");
            loginDoctor();
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Runs only after a successful server login. It parses the response into UserInfo and, on
        // a null parse, does nothing, so the screen stays as it is.
        ApiClient.getInstance().fetchUser(loginId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonUtils<UserInfo> userInfoResultBeanJsonUtils = new JsonUtils<>();
                final UserInfo userInfo = userInfoResultBeanJsonUtils.parseObject(response, UserInfo.class);
                if (userInfo != null) {
                    // These globals must be set before HomeActivity starts, because the activity
                    // opens right after them.
                    AppConfig.currentUser = userInfo;
                    AppConfig.currentIdentity = 0;
                    ((ContentApplication) getApplication()).setCustomerBean(new CustomerBean(loginId, loginPassword));
                    // Chat credentials are the user prefix plus the user id, and the ep prefix
                    // plus the same id. Identity 0 is saved only when the chat login reports
                    // success.
                    ChatHelper.login(new ChatHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 0);
                        }
                    }, AppConfig.encUserPrefix + userInfo.getId(), AppConfig.epPrefix + userInfo.getId(), LaunchActivity.this, 0);
                    // 登录成功，跳转到主页面
                    startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                    // HomeActivity is started without waiting for the chat login to finish; the
                    // login callback may run after this activity has finished.
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the activity neither navigates nor finishes, so the user stays on the
                // launch screen.
                Toast.makeText(LaunchActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登录系统
     */
    private void loginUser() {
        //1.从sharedPerference中获取id和passwd
        loginId = SharedPrefsUtil.getStringPreference(this, "User", "id");
        // The server login is tried only when neither stored value equals "0"; otherwise the user
        // is sent to LoginActivity.
        loginPassword = SharedPrefsUtil.getStringPreference(this, "User", "passwd");
        //id和密码存在
        if (!"0".equals(loginId) && !"0".equals(loginPassword)) {
            //2.使用id和密码登录到服务器
            ApiClient.getInstance().login(loginId, loginPassword, new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // 3.获取用户信息
                    loadUserInfo();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(LaunchActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    // A rejected login sends the user to the customer login screen, and this
                    // activity finishes so Back does not return to it.
                    startTargetActivity(LoginActivity.class);
                    finish();
                }
            });
        } else {
            startTargetActivity(LoginActivity.class);
            finish();
        }
    }

    /**
     * 加载医生信息
     */
    private void loadDoctorInfo() {
        // Same flow as loadUserInfo, but the doctor record comes from DoctorDetails.getDoctor(),
        // with the doctor prefixes and identity 1.
        ApiClient.getInstance().fetchDoctor(loginId, loginId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonUtils<DoctorDetails> doctorDetailsJsonUtils = new JsonUtils<>();
                final DoctorDetails doctorDetails = doctorDetailsJsonUtils.parseObject(response, DoctorDetails.class);
                if (doctorDetails != null) {
                    AppConfig.currentDoctor = doctorDetails;
                    ((ContentApplication) getApplication()).setDoctorBean(new DoctorBean(loginId, loginPassword));
                    AppConfig.currentIdentity = 1;
                    ChatHelper.login(new ChatHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            SharedPrefsUtil.putIntPreference(getApplicationContext(), "isUser", "identity", 1);
                        }
                    }, AppConfig.encDoctorPrefix + doctorDetails.getDoctor().getId(), AppConfig.epPrefix + doctorDetails.getDoctor().getId(), LaunchActivity.this, 1);

                    // 登录成功，跳转到主页面
                    startActivity(new Intent(LaunchActivity.this, DHomeActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(LaunchActivity.this, "获取医生信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Doctor credentials come from the "Doctor" preference file under doctorId and doctorPasswd,
     * with the same "0" check and fallback as loginUser.
     */
    private void loginDoctor() {
        loginId = SharedPrefsUtil.getStringPreference(this, "Doctor", "doctorId");
        loginPassword = SharedPrefsUtil.getStringPreference(this, "Doctor", "doctorPasswd");
        if (!"0".equals(loginId) && !"0".equals(loginPassword)) {
            ApiClient.getInstance().loginDoctor(loginId, loginPassword,
                    new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            loadDoctorInfo();
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(LaunchActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            startTargetActivity(DoctorLoginActivity.class);
                            finish();
                        }
                    });
        } else {
            startTargetActivity(DoctorLoginActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_launch_user:
                // Clears the stored identity and that role's credentials before calling the login
                // chain, so the login runs on the values left after clearing.
                SharedPrefsUtil.clearPreferences(this, "isUser");
                SharedPrefsUtil.clearPreferences(this, "User");
                loginUser();
                break;
            case R.id.activity_launch_doctor:
                SharedPrefsUtil.clearPreferences(this, "isUser");
                SharedPrefsUtil.clearPreferences(this, "Doctor");
                loginDoctor();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //隐藏标题栏
        // The no-title request must come before setContentView on the next line, or Android
        // rejects it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    //全屏
        setContentView(R.layout.activity_launch);
        initViews();
        redirectByIdentity();
        // Sets the analytics scenario type; the onPause and onResume pair below reports each
        // session for this screen.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
