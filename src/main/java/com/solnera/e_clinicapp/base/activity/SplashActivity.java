/*
 * Entry screen that sends the app into the patient or doctor flow based on a stored identity.
 * checkIdentity reads the "identity" int from the "isUser" preferences: 0 runs loginUser, 1 runs
 * loginDoctor, and any other value shows two buttons that call the same methods. Each login method
 * looks for a saved non-zero account id. If one is found, it starts a presenter with the saved
 * credentials; if not, it opens the home or doctor login screen and finishes itself.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.net.CustomerPresenter;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.doctor.presenter.base.DoctorPresenter;

/**
 * App启动界面，用于区别身份，并跳转
 */
public class SplashActivity extends FontAppCompatActivity implements View.OnClickListener {

    private Button userButton;
    private Button doctorButton;
    /**
     * The initial -1 is passed as the preference default, so a missing key leaves identity at -1
     * and the choice buttons are shown.
     */
    private int identity = -1;


    private void bindViews() {
        userButton = (Button) findViewById(R.id.activity_launch_user);
        doctorButton = (Button) findViewById(R.id.activity_launch_doctor);
        userButton.setOnClickListener(this);
        doctorButton.setOnClickListener(this);
    }

    /**
     * Finishing after startActivity removes the splash screen from the back stack.
     */
    private void launch(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    // 身份：0 为用户，1 为医生，其他值时显示选择按钮
    private void checkIdentity() {
        identity = SharedPrefsUtil.getIntPreference(this, "isUser", "identity", identity);
        Log.i("SplashActivity", " identity  " + identity);
        if (identity == 0 || identity == 1){
            hideButtons();
            if (identity == 0) {
                Log.i("SplashActivity"," USER_LOGIN");
                loginUser();
            }
            if (identity == 1) {
                Log.i("SplashActivity"," DOCTOR_LOGIN");
                loginDoctor();
            }
        } else {
            showButtons();
        }
    }

    private void hideButtons() {
        doctorButton.setVisibility(View.GONE);
        userButton.setVisibility(View.GONE);
    }

    private void showButtons() {
        doctorButton.setVisibility(View.VISIBLE);
        userButton.setVisibility(View.VISIBLE);
    }

    private void loginUser() {
        // An id of 0 counts as "no saved customer" and sends the user to HomeActivity without
        // logging in.
        int id = SharedPrefsUtil.getIntPreferenceOrZero(this, "CustomerBean", "UId");
        if (id != 0) {
            // 已保存账号时用保存的信息自动登录
            CustomerPresenter customerPresenter = new CustomerPresenter(SplashActivity.this,
                    new CustomerBean(
                            SharedPrefsUtil.getStringPreference(this, "CustomerBean", "UPhone"),
                            SharedPrefsUtil.getStringPreference(this, "CustomerBean", "UPwd")))
            {
            };
            customerPresenter.start();
        } else {
            launch(HomeActivity.class);
        }

    }

    private void loginDoctor() {
        // Same flow as loginUser but for doctors, using the DId, DNumber and DPwd keys; with no
        // saved id the doctor login screen opens.
        int id = SharedPrefsUtil.getIntPreferenceOrZero(this, "DoctorBean", "DId");
        if (id != 0) {
            // 已保存账号时用保存的信息自动登录
            final DoctorPresenter doctorPresenter = new DoctorPresenter(
                    SplashActivity.this,
                    new DoctorBean(
                            SharedPrefsUtil.getStringPreference(this, "DoctorBean", "DNumber"),
                            SharedPrefsUtil.getStringPreference(this, "DoctorBean", "DPwd")))
            {
            };
            doctorPresenter.start();
        } else {
            launch(DoctorLoginActivity.class);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_launch_user:
                loginUser();
                break;
            case R.id.activity_launch_doctor:
                loginDoctor();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        bindViews();
        checkIdentity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

}
