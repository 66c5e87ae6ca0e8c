/*
 * Settings screen for both patients and doctors, with the "TYPE" intent extra choosing which rows
 * it shows. For a patient, the share switch edits AppConfig.currentUser and sends each toggle to
 * the server through ApiClient.updateUser. For a doctor, it shows the fee and registration count
 * from AppConfig.currentDoctor, and tapping either row opens EditDataActivity with an event code.
 * Edited values come back through dataListener, which is registered on the EventBus in onCreate
 * and removed in onDestroy; it updates the label, sends the value to the server and, on success,
 * stores the doctor back in AppConfig. The screen also shows the external cache size and clears
 * part of that cache.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.FileUtils;
import com.solnera.e_clinicapp.base.utils.LogoutUtils;
import com.solnera.e_clinicapp.base.view.ReWriteSwitchButton;
import com.solnera.e_clinicapp.customer.activity.AboutWeActivity;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.customer.activity.ResetPasswordActivity;
import com.solnera.e_clinicapp.doctor.activity.DocResetPasswordActivity;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActivity extends FontAppCompatActivity  implements View.OnClickListener{

    private TextView titleText;
    private LinearLayout backView;

    private RelativeLayout logoutLayout,passwordLayout,aboutLayout,cleanCacheLayout,feeLayout,registrationLayout,readPermissionLayout;
    private TextView cacheSizeText;
    private LinearLayout numberLayout;
    /**
     * Holds the last formatted cache size; it stays null until refreshCacheSize succeeds once.
     */
    private String cacheSize = null;

    private TextView feeText;
    private TextView registrationText;
    /**
     * Set only in the doctor branch of initViews, yet the fee and registration click cases and
     * dataListener all dereference it and its inner doctor object.
     */
    private DoctorDetails doctorDetails;
    //读取权限开关
    private ReWriteSwitchButton shareSwitch;
    //判断是否是病人还是医生
    private String type;
    private UserInfo userInfo;
    /**
     * Packs the title, the current value as a string, the MAX limit and an event code into the
     * intent; the TYPE code passed here is one of the two codes dataListener is registered for,
     * which is how its switch tells a fee edit from a registration edit.
     */
    private void openEditPage(String title,String data,int max,int type ) {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", data);
        intent.putExtra("MAX", max);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);

        titleText.setText("设置");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        cleanCacheLayout = (RelativeLayout)findViewById(R.id.activity_setting_clean);
        logoutLayout = (RelativeLayout)findViewById(R.id.activity_setting_logout);
        passwordLayout = (RelativeLayout)findViewById(R.id.activity_setting_password);
        aboutLayout = (RelativeLayout)findViewById(R.id.rl_personal_about);
        cacheSizeText  =(TextView)findViewById(R.id.setting_cache_size);
        numberLayout = (LinearLayout) findViewById(R.id.ll_setting_number);
        feeLayout = (RelativeLayout) findViewById(R.id.rl_my_fee);
        registrationLayout = (RelativeLayout) findViewById(R.id.rl_registration);
        readPermissionLayout = (RelativeLayout)findViewById(R.id.rl_read_permission);

        shareSwitch = (ReWriteSwitchButton)findViewById(R.id.switch_btn);
        // Encodes checked as 1 and unchecked as 0 in userInfo, then sends the whole user object;
        // the same 1/0 encoding is read back below when the switch is first set.
        shareSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton view, boolean isChecked) {
                if (isChecked){
                    userInfo.setShared(1);
                }else {
                    userInfo.setShared(0);
                }
                ApiClient.getInstance().updateUser(userInfo, new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // On success the global current user is pointed at userInfo, which in user
                        // mode is already the same object.
                        AppConfig.currentUser = userInfo;
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        feeText =(TextView)findViewById(R.id.tv_fee_number);
        registrationText =(TextView)findViewById(R.id.tv_registration_number);

        logoutLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feeLayout.setOnClickListener(this);
        registrationLayout.setOnClickListener(this);

        shareSwitch.setOnClickListener(this);
        // Any value other than "user" selects the doctor layout, and onClick reuses this field to
        // pick the reset-password screen.
        type = getIntent().getStringExtra("TYPE");
        if (type.equals("user")){
            numberLayout.setVisibility(View.GONE);
            // userInfo refers to the same object as AppConfig.currentUser, so the switch
            // listener's setShared changes that object before the server replies. The switch
            // row shows only when a user is loaded.
            userInfo = AppConfig.currentUser;
            if (userInfo!=null){
                readPermissionLayout.setVisibility(View.VISIBLE);
                // Only a stored value of exactly 1 turns the switch on; any other value leaves it
                // off.
                if (userInfo.getShared() == 1){
                    shareSwitch.setChecked(true);
                }else {
                    shareSwitch.setChecked(false);
                }
            }
        }else {

            doctorDetails = AppConfig.currentDoctor;
            // Both the doctor details and the inner doctor must be present before the rows are
            // filled; otherwise this method changes neither row's visibility.
            if (doctorDetails!=null && doctorDetails.getDoctor()!=null){
                numberLayout.setVisibility(View.VISIBLE);
                readPermissionLayout.setVisibility(View.GONE);
                // For example, a cost of 50 shows "50元/次" and a left_num of 8 shows "8个".
                feeText.setText(doctorDetails.getDoctor().getCost()+"元/次");
                registrationText.setText(doctorDetails.getDoctor().getLeft_num()+"个");
            }

        }



    }
    /**
     * Formats the size of the app's external cache directory through FileUtils; any exception
     * shows a toast and leaves the label as it was.
     */
    private void refreshCacheSize() {
            try {
                cacheSize = FileUtils.getFormattedFolderSize(getExternalCacheDir());
                cacheSizeText.setText(cacheSize);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "获取缓存大小失败", Toast.LENGTH_SHORT).show();
            }


    }
    // 28673：诊金修改，28674：挂号数量修改
    private void registerListeners() {
        // One listener serves both codes, and onDestroy unregisters the same two, so it receives
        // no events after the screen is gone.
        EventBus.getInstance().register(28673, dataListener);
        EventBus.getInstance().register(28674, dataListener);
    }
    /**
     * Clears only the two named subfolders of the external cache, so anything else stored there
     * still counts toward the size shown afterwards.
     */
    public void clearCache() {
        FileUtils.clearDirectory(new File(getExternalCacheDir(), "PicassoCache"));
        FileUtils.clearDirectory(new File(getExternalCacheDir(), "TempImgs"));
        Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show();
        refreshCacheSize();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_back:
                finish();
                break;
            case R.id.activity_setting_clean:
                clearCache();
                break;
            case R.id.activity_setting_logout:
                 // Logout runs only after the user confirms; the negative button has no listener
                 // and just closes the dialog.
                 new AlertDialog.Builder(this)
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogoutUtils.logout(SettingActivity.this);
                    }
                })
                         .setNegativeButton("取消",null)
                         .show();
                break;
            case R.id.activity_setting_password:
                startActivity(new Intent(this, type.equals("user") ? ResetPasswordActivity.class : DocResetPasswordActivity.class));
                break;
            case R.id.rl_personal_about:
                startActivity(new Intent(this, AboutWeActivity.class));
                break;
            case R.id.rl_my_fee:
                // The fee uses a MAX of 3 and the registration count a MAX of 2; each passes the
                // current value from doctorDetails as a string.
                openEditPage("我的诊金", String.valueOf(doctorDetails
                        .getDoctor()
                        .getCost()), 3, 28673);
                break;
            case R.id.rl_registration:
                openEditPage("挂号数量", String.valueOf(doctorDetails
                        .getDoctor()
                        .getLeft_num()), 2, 28674);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        refreshCacheSize();
        registerListeners();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(28673, dataListener);
        EventBus.getInstance().unregister(28674, dataListener);
    }

    /**
     * Converts obj with String.valueOf and then Integer.parseInt, so obj "60" under code 28673
     * sets the cost to 60, shows "60元/次" and sends updateDoctorCost(id, "60"); a non-numeric obj
     * makes parseInt throw NumberFormatException. Any other code is ignored.
     */
    ResultListener dataListener = new ResultListener() {
        @Override
        public void onResult(int code, int param1, int param2, Object obj) {
            switch (code) {
                case 28673:
                    // The local model and label change before the server call, and
                    // AppConfig.currentDoctor is reassigned only in saveCallback's success path.
                    doctorDetails.getDoctor().setCost(Integer.parseInt(String
                            .valueOf(obj)));
                    feeText
                            .setText(doctorDetails.getDoctor().getCost()
                                    + "元/次");
                    ApiClient.getInstance().updateDoctorCost(doctorDetails.getDoctor().getId(), String.valueOf(doctorDetails.getDoctor().getCost()),saveCallback );
                    break;
                case 28674:
                    doctorDetails.getDoctor().setLeft_num(
                            Integer.parseInt(String.valueOf(obj)));
                    registrationText.setText(doctorDetails.getDoctor()
                            .getLeft_num() + "个");
                    ApiClient.getInstance().updateDoctorLeftNum(doctorDetails.getDoctor().getId(), String.valueOf(doctorDetails.getDoctor().getLeft_num()),saveCallback );
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shared by both doctor updates. On success it publishes doctorDetails as the current doctor
     * and posts event 8195 with all-zero arguments for other EventBus listeners; a failure only
     * shows a toast.
     */
    JsonResponseCallback saveCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            AppConfig.currentDoctor = doctorDetails;
            EventBus.getInstance().post(8195, 0, 0, 0);
        }

        @Override
        public void onFailure(String error) {
            Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    };
}
