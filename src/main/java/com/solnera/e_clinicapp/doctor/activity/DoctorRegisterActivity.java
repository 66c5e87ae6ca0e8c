/*
 * Drives the doctor registration form. Each of the four inputs has a WarnTextWatcher bound to its
 * own warning view, and failed checks fill in and show those views. "Send code" validates the
 * phone and, if it passes, posts MSG_CHECK_PHONE to a Handler, which re-reads the phone.
 * "Register" reads every field into instance fields and builds a DRegisterBean holding the MD5 of
 * the password. It then arms the shared message with MSG_VERIFY and runs the checks, and only a
 * clean pass sends it so the Handler builds a VerifyCodeBean. The message field links click,
 * validation and Handler: any warning resets its what to 0, which the Handler ignores.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.VerifyCodeBean;
import com.solnera.e_clinicapp.base.utils.Md5Utils;
import com.solnera.e_clinicapp.base.utils.WarnTextWatcher;
import com.solnera.e_clinicapp.doctor.bean.DRegisterBean;

/**
 * 注册
 */
public class DoctorRegisterActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView phoneWarnView, verifyCodeWarnView, passwordWarnView, confirmPasswordWarnView;
    private TextView titleView;
    private EditText phoneEdit,verifyCodeEdit,passwordEdit,confirmPasswordEdit;
    private Button sendCodeButton, registerButton;

    private String phone, verifyCode, password, confirmPassword;
    private DRegisterBean registerBean;

    private String  phoneNumber;
    private VerifyCodeBean verifyCodeBean;

    /**
     * Created in initHandler; onClick calls obtainMessage on it, so it must exist before the first
     * click.
     */
    private Handler handler; // 全局管理器,用来根据点击事件去发送不同code
    /**
     * Each click or handler step obtains a fresh message into this field; the show*Warn helpers
     * then change its what.
     */
    private Message message;

    private final int MSG_CHECK_PHONE = 2;
    private final int MSG_EMPTY = 3;
    private final int MSG_READ_PHONE = 4;
    private final int MSG_VERIFY = 5;

    private final long COUNTDOWN_MILLIS = 60000L;
    private final long INTERVAL_MILLIS = 1000L;

    private void initView() {
        // 标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.register);

        // 输入框
        phoneEdit = (EditText) findViewById(R.id.et_d_register_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_d_register_yzm);
        passwordEdit = (EditText) findViewById(R.id.et_d_register_pwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_d_register_affirm_pwd);
        // 警示
        phoneWarnView = (TextView) findViewById(R.id.activity_register_phoneWarn);
        verifyCodeWarnView = (TextView) findViewById(R.id.activity_register_yzmWarn);
        passwordWarnView = (TextView) findViewById(R.id.activity_register_passwordWarn);
        confirmPasswordWarnView = (TextView) findViewById(R.id.activity_register_affirmPwdWarn);
        // 按钮
        sendCodeButton = (Button) findViewById(R.id.btn_d_give_yzm);
        registerButton = (Button) findViewById(R.id.btn_d_register);

        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new WarnTextWatcher(phoneWarnView));
        verifyCodeEdit.addTextChangedListener(new WarnTextWatcher(verifyCodeWarnView));
        passwordEdit.addTextChangedListener(new WarnTextWatcher(passwordWarnView));
        confirmPasswordEdit.addTextChangedListener(new WarnTextWatcher(confirmPasswordWarnView));

    }


    /**
     * 展示密码帮助信息
     *
     * @param warning
     */
    private void showPasswordWarn(String warning) {
        // Setting what to 0 makes a later send of this message fall through the handler's switch,
        // so one failed check disarms the pending step.
        message.what = 0;
        passwordWarnView.setText(warning);
        passwordWarnView.setVisibility(View.VISIBLE);

    }

    /**
     * 验证密码
     */
    private boolean checkPasswords(String password, String confirmPassword) {
        boolean res = false;

        // Measures the field's current trimmed text, not the argument; 6 to 15 characters
        // inclusive pass, so "abc12" (5) fails and "abc123" (6) passes.
        if (!(passwordEdit.getText().toString().trim().length() >= 6 && passwordEdit.getText().toString().trim().length() <= 15)) {

            showPasswordWarn(getString(R.string.pwd_length_must_6_15));

        } else if (!password.equals(confirmPassword)) {

            // Reached only when the length is valid; both strings were already trimmed in
            // buildRegisterBean.
            showConfirmPasswordWarn(getString(R.string.two_pwd_not_equals));

        } else {
            res = true;
        }

        return res;
    }

    /**
     * 手机号码输入
     */
    private void readPhone() {
        phone = phoneEdit.getText().toString();
    }

    /**
     * 展示确认密码帮助信息
     * @param warning 展示确认密码帮助警告信息
     */
    private void showConfirmPasswordWarn(String warning) {
        message.what = 0;
        confirmPasswordWarnView.setText(warning);
        confirmPasswordWarnView.setVisibility(View.VISIBLE);

    }

    private void initHandler() {
        // A Handler built without a Looper binds to the constructing thread, here the main thread
        // in onCreate, so handleMessage runs on the UI thread.
        handler = new Handler() { // 书写handler接受数据的方法
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CHECK_PHONE: // 检查手机号码状态
                        checkPhone();
                        break;
                    case MSG_EMPTY:
                        handleEmpty();
                        break;
                    case MSG_READ_PHONE:
                        readPhone();
                        break;
                    case MSG_VERIFY: // 读取手机号和验证码
                        prepareVerifyCode();
                        break;
                }

            }
        };
    }


    /**
     * 检查手机号格式
     */
    private boolean checkPhoneFormat(String phone) {

        boolean res = false;
        // matches() requires the whole string to fit: a 1, then 3, 5, 7 or 8, then exactly nine
        // digits. So 13912345678 passes, while 12912345678 and 1391234567 fail.
        if (phone.matches("[1][3578]\\d{9}")) {
            res = true;
        } else {
            showPhoneWarn(getString(R.string.phone_farmat_wrong));
        }

        return res;
    }


    private void prepareVerifyCode() {
        // Obtains a fresh message for any following step before the bean is built from the trimmed
        // code and phone plus phoneNumber.
        message = handler.obtainMessage();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        verifyCodeBean = new VerifyCodeBean(verifyCode, phoneNumber, phone);

    }


    private void showVerifyCodeWarn(String warning) {
        message.what = 0;
        verifyCodeWarnView.setText(warning);
        verifyCodeWarnView.setVisibility(View.VISIBLE);
    }


    private void checkPhone() {
        // Takes a fresh message and re-reads the trimmed phone; nothing is sent from here.
        message = handler.obtainMessage();
        phone = phoneEdit.getText().toString().trim();
        Log.i("TAG", "将要被检查的号码" + phone);

    }
    /**
     * 展示手机号帮助信息
     */
    private void showPhoneWarn(String warning) {
        message.what = 0;
        phoneWarnView.setText(warning);
        phoneWarnView.setVisibility(View.VISIBLE);

    }

    private void handleEmpty() {
    }


    /**
     * 用手机号、密码构建RegisterBean
     */
    private void buildRegisterBean() {
        phone = phoneEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        // Values are trimmed here, so the empty checks in submitRegister see trimmed text.
        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        //密码加密
        registerBean = new DRegisterBean(phone, Md5Utils.md5(password));

    }


    private void submitRegister() {
        // validatePhone returns true for a bad phone, so the negation means the phone is valid; an
        // invalid phone skips every later check.
        if (!validatePhone()){
            // A missing code only shows a warning and the password checks still run, but the
            // warning has set what to 0, so a later send is ignored.
            if (verifyCode == null || verifyCode.trim().isEmpty()) {
                showVerifyCodeWarn(getString(R.string.yzm_not_null));
            }
            if (password != null && !password.trim().isEmpty()) {
                if (confirmPassword != null && !confirmPassword.trim().isEmpty()) {
                    if (checkPasswords(password, confirmPassword)) {
                        // Still carries MSG_VERIFY only if no warning ran during the checks, in
                        // which case the handler calls prepareVerifyCode.
                        handler.sendMessage(message);
                    }
                } else {
                    // An empty confirmation shows the mismatch text rather than an empty-field
                    // message.
                    showConfirmPasswordWarn( getString(R.string.two_pwd_not_equals));
                }
            } else {
                showPasswordWarn( getString(R.string.pwd_not_null));
            }
        }

    }

    /**
     * 验证手机号
     * @return 手机号是否不符合规则
     */
    private boolean validatePhone() {
        // Starts as invalid and becomes false only for a non-empty phone in the right format; an
        // empty phone and a bad format each show their own warning.
        boolean res = true;
        if (phone != null && !phone.trim().isEmpty()) {
            if (checkPhoneFormat(phone)) {// 检查手机号码格式
                res = false;
            }
        } else {
            showPhoneWarn(getString(R.string.phone_not_null));// "手机号码不能为空"
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_d_give_yzm: // “发送验证码”
                // The phone field must be filled before validatePhone, which reads this field
                // rather than the edit text.
                phone = phoneEdit.getText().toString().trim();
                message = handler.obtainMessage();
                if (!validatePhone()) {
                    // Obtained again after validation, so the warning helpers' reset to 0 cannot
                    // affect the message that is sent.
                    message = handler.obtainMessage();
                    message.what = MSG_CHECK_PHONE;
                    handler.sendMessage(message);
                }
                break;
            case R.id.btn_d_register: // “注册”
                // Must run before submitRegister, which tests the fields filled here, including
                // the phone that validatePhone checks.
                buildRegisterBean();
                message = handler.obtainMessage();
                // Armed before the checks, so a clean pass sends MSG_VERIFY while any warning
                // along the way turns it into 0.
                message.what = MSG_VERIFY;
                submitRegister();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView installs the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_doctor_register);
        initView();
        // Runs before any click can arrive, since both click branches call handler.obtainMessage.
        initHandler();
    }


}
