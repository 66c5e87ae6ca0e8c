/*
 * Edits a customer's record in a form and shows the toolbar's "finish" item only while something
 * differs from the values first loaded. fillForm fills the views from the CustomerBean in the
 * intent and saves each starting text. addChangeWatchers then attaches one watcher per field. The
 * watchers share phoneChanged, otherChanged and changeCount with the activity and call
 * invalidateOptionsMenu, so onCreateOptionsMenu can decide whether the item is visible. submit
 * builds a new CustomerBean from the form and posts a message to handler unless a changed phone
 * number fails validation.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.CustomerBean;

/**
 * 病例编辑页
 */
public class EditRecordActivity extends BaseAppCompatActivity {



    /**
     * sexView is a plain TextView; its value is picked from a dialog rather than typed, but it
     * still takes a TextWatcher like the EditTexts.
     */
    private EditText nameEdit, ageEdit, phoneEdit, personalInfoEdit, addressEdit, familyHistoryEdit, otherInfoEdit,heightEdit,weightEdit;
    private TextView sexView,phoneWarnView;

    /**
     * 各输入框的原始内容
     */
    private String originalPhone,originalName,originalSex,originalAge,originalHeight,originalWeight, originalAddress, originalPersonalInfo, originalFamilyHistory, originalOtherInfo;
    /**
     * 电话号码是否发生改变
     */
    private boolean phoneChanged = false;
    /**
     * Set by validatePhone on every phone edit; submit reads it only together with phoneChanged.
     */
    private boolean phoneInvalid = false;
    /**
     * 个人信息,家庭病史,其他特征,病历描述是否发生改变
     */
    private boolean otherChanged = false;
    /**
     * Holds the bean read from the intent; submit replaces it with a fresh bean built from the
     * form.
     */
    private CustomerBean customerBean;
    //用户id
    private int userId = 0;
    /**
     * userId, userPwd and userImage are not shown in the form; they are kept from the incoming
     * bean so submit can copy them unchanged into the new bean.
     */
    private String userPwd = null;
    private String userImage = null;
    //1 加上内容与原值不同的输入框个数（电话号码除外）
    private int changeCount = 1;
    /**
     * Reused by every submit; handler.obtainMessage supplies a new Message each time.
     */
    private Message message;

    /**
     * Each watcher captures its field's original text when it is built, so this must run after
     * fillForm. Run earlier, every original would still be null and any text would count as
     * changed.
     */
    private void addChangeWatchers() {
        // The phone field tracks its own flag, phoneChanged, and does not touch changeCount.
        phoneEdit.addTextChangedListener(new PhoneChangeWatcher(phoneWarnView));
        sexView.addTextChangedListener(new FieldChangeWatcher(originalSex));
        ageEdit.addTextChangedListener(new FieldChangeWatcher(originalAge));
        nameEdit.addTextChangedListener(new FieldChangeWatcher(originalName));
        heightEdit.addTextChangedListener(new FieldChangeWatcher(originalHeight));
        weightEdit.addTextChangedListener(new FieldChangeWatcher(originalWeight));
        addressEdit.addTextChangedListener(new FieldChangeWatcher(originalAddress));
        personalInfoEdit.addTextChangedListener(new FieldChangeWatcher(originalPersonalInfo));
        familyHistoryEdit.addTextChangedListener(new FieldChangeWatcher(originalFamilyHistory));
        otherInfoEdit.addTextChangedListener(new FieldChangeWatcher(originalOtherInfo));
    }


    /**
     * The texts are set before any watcher is attached, so filling the form does not mark fields
     * as changed.
     */
    private void fillForm() {
        //读取传入的CustomerBean并填充表单
        Bundle data = getIntent().getExtras();
        // With no extras the views keep their layout text, and userId, userPwd and userImage keep
        // their defaults of 0 and null.
        if (data != null) {
            customerBean = (CustomerBean) data.get("CustomerBean");
            userId = customerBean.getUId();
            userPwd = customerBean.getUPwd();
            userImage = customerBean.getUImage();
            phoneEdit.setText(customerBean.getUPhone());
            sexView.setText(customerBean.getUSex());
            ageEdit.setText(customerBean.getUAge());
            nameEdit.setText(customerBean.getUName());
            heightEdit.setText(customerBean.getTall());
            weightEdit.setText(customerBean.getWeight());
            addressEdit.setText(customerBean.getLocation());
            personalInfoEdit.setText(customerBean.getPersonalInformation());
            familyHistoryEdit.setText(customerBean.getFamilyMedicalHistory());
            otherInfoEdit.setText(customerBean.getOtherInformation());
        }
        // The originals are read back from the views rather than from the bean, so each one is
        // exactly the text the watchers will later compare against.
        originalPhone = phoneEdit.getText().toString();
        originalAge=ageEdit.getText().toString();
        originalName=nameEdit.getText().toString();
        originalSex=sexView.getText().toString();
        originalHeight=heightEdit.getText().toString();
        originalWeight=weightEdit.getText().toString();
        originalAddress = addressEdit.getText().toString();
        originalPersonalInfo = personalInfoEdit.getText().toString();
        originalFamilyHistory = familyHistoryEdit.getText().toString();
        originalOtherInfo = otherInfoEdit.getText().toString();
    }


    /**
     * The pattern needs exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more. For example,
     * "13812345678" passes, while "12812345678" and "1381234567" show the warning.
     */
    private void validatePhone() {
        String phone = phoneEdit.getText().toString();
        if (!(phone.matches("[1][3578]\\d{9}"))) {
            phoneInvalid = true;
            phoneWarnView.setText(getString(R.string.phone_farmat_wrong));
            phoneWarnView.setVisibility(View.VISIBLE);

        } else {
            phoneInvalid = false;
            //如果格式正确，设置为隐藏
            phoneWarnView.setVisibility(View.GONE);
        }
    }

    /**
     * Choice 0 sets the male string; any other index sets the female string. The new text fires
     * sexView's FieldChangeWatcher like a typed edit.
     */
    private void showSexDialog() {
        String[] sexs = {getResources().getString(R.string.male), getResources().getString(R.string.female)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setItems(sexs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://男
                                sexView.setText(R.string.male);
                                break;
                            default://女
                                sexView.setText(R.string.female);
                                break;
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void bindViews() {
        nameEdit = (EditText)findViewById(R.id.activity_recordEdit_name);
        sexView = (TextView) findViewById(R.id.activity_recordEdit_sex);
        ageEdit = (EditText) findViewById(R.id.activity_recordEdit_age);
        phoneEdit = (EditText) findViewById(R.id.activity_recordEdit_phone);
        personalInfoEdit = (EditText) findViewById(R.id.activity_recordEdit_perosonal);
        addressEdit = (EditText) findViewById(R.id.activity_recordEdit_address);
        familyHistoryEdit = (EditText) findViewById(R.id.activity_recordEdit_family);
        otherInfoEdit = (EditText) findViewById(R.id.activity_recordEdit_other);
        heightEdit = (EditText)findViewById(R.id.activity_recordEdit_height);
        weightEdit = (EditText)findViewById(R.id.activity_recordEdit_weight);
        phoneWarnView = (TextView)findViewById(R.id.activity_recordEdit_telewarn);
        // The sex field opens the chooser on tap instead of taking keyboard input.
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
    }

    /**
     * Name is the only field trimmed, so trailing spaces on the name are dropped, while the other
     * fields are copied exactly as typed.
     */
    private void submit() {
        Log.i("EditRecordActivity", "----submit");
        String phone = phoneEdit.getText().toString();
        customerBean = new CustomerBean();
        customerBean.setUId(userId);
        customerBean.setUPwd(userPwd);
        customerBean.setUName(nameEdit.getText().toString().trim());
        customerBean.setUSex(sexView.getText().toString());
        customerBean.setUPhone(phone);
        customerBean.setUAge(ageEdit.getText().toString());
        customerBean.setTall(heightEdit.getText().toString());
        customerBean.setWeight(weightEdit.getText().toString());
        customerBean.setLocation(addressEdit.getText().toString());
        customerBean.setPersonalInformation(personalInfoEdit.getText().toString());
        customerBean.setFamilyMedicalHistory(familyHistoryEdit.getText().toString());
        customerBean.setOtherInformation(otherInfoEdit.getText().toString());
        customerBean.setUImage(userImage);
        Log.i("CustomerBean",customerBean.toString());
        // The message is held back only when the phone was edited and the new number is invalid.
        // An unchanged phone lets the submit go through whatever its format.
        if (!(phoneChanged && phoneInvalid)) {
            message = handler.obtainMessage();
            message.what = 0;
            this.handler.sendMessage(message);
        }

    }

    /**
     * Receives the what=0 message posted by submit and logs every message it gets.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            Log.i("HandleMessage", msg.toString());
            switch (msg.what) {
            }
        }
    };


    @Override
    public String getToolbarTitleName() {
        return "编辑";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_edit_pat;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_grean;
    }

    @Override
    public Toolbar getToolbar() {
        return super.getToolbar();
    }

    /**
     * Views must be bound before fillForm writes to them. fillForm must finish before
     * addChangeWatchers so the watchers get the loaded originals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        fillForm();
        addChangeWatchers();
        // Every toolbar item click is consumed by returning true; only menu_finish triggers
        // submit.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_finish:
                        Log.i("Eidt","提交");
                        submit();
                        Log.i("Eidt","提交2");
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Runs again after every invalidateOptionsMenu from the watchers. The item is visible when the
     * phone or any other field differs from its original.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_record_finish, menu);
        MenuItem finishItem = menu.findItem(R.id.menu_finish);
        if (phoneChanged || otherChanged) {
            //让“完成”菜单可见
            finishItem.setVisible(true);
        } else {
            //让“完成”菜单不可见
            finishItem.setVisible(false);
        }
        return true;
    }

    /**
     * 电话号码编辑监听器
     */
    private class PhoneChangeWatcher implements TextWatcher {


        private View warnView;

        private PhoneChangeWatcher(View warnView) {
            this.warnView = warnView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The phone state is recomputed from scratch on each edit, so typing the original number
         * back hides the finish item if no other field differs. The format warning is refreshed
         * after the flag is set.
         */
        @Override
        public void afterTextChanged(Editable s) {

            Log.i("COUNT",""+changeCount);
            if (s.toString().equals(originalPhone)) {
                Log.i("COUNT tele","false");
                phoneChanged = false;
                invalidateOptionsMenu();
            } else {
                Log.i("COUNT tele","true");
                phoneChanged = true;
                invalidateOptionsMenu();
            }
            System.out.print("COUNT isTeleChange:"+phoneChanged);
            validatePhone();
        }
    }

    /**
     * 个人信息，病历描述等所有的需要编辑的除了电话号码之外内容的编辑框的监听器
     */
    private class FieldChangeWatcher implements TextWatcher {

        /**
         * The text this field had after fillForm.
         */
        private String originalText;
        //该输入框的内容是否与原值不同
        private boolean changed = false;

        private FieldChangeWatcher(String originalText) {
            this.originalText = originalText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * This runs before afterTextChanged, so changeCount is already current when that method
         * checks it. The flag flips only when it disagrees with the comparison. For example,
         * original "Li" edited to "Lix": changed false, equals false, so changed becomes true and
         * changeCount goes from 1 to 2. Back to "Li": changed true, equals true, so it flips to
         * false and the count returns to 1.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (changed == s.toString().equals(originalText))
            {changed = !changed;
            changeCount += changed ? 1 : -1;}
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("COUNT",""+changeCount);
            // Matching its own original clears otherChanged only when changeCount is back to 1,
            // meaning no other field still differs.
            if (s.toString().equals(originalText)) {
                if (changeCount==1)
                {Log.i("COUNT other","false");
                otherChanged = false;
                invalidateOptionsMenu();}
            } else {
                Log.i("COUNT other","true");
                otherChanged = true;
                //每次编辑框的内容发生改变，就会调用invalidateOptionsMenu()，该方法会重新绘制选项菜单，系统会检测是否存在需要可见与不可见的菜单。
                invalidateOptionsMenu();
            }
            System.out.print("COUNT isOtherChange:"+otherChanged);
        }
    }
}
