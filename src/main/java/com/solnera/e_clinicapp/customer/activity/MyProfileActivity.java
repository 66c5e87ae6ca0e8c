/*
 * Shows the user's profile on two tabs, personal details and medical history, and sends each
 * change to the server. onCreate builds the views, sizes the tab underline, fetches the user whose
 * id arrives in the intent extra "user_id", and registers one listener for eight event codes.
 * Tapping a row opens an editor activity and passes it one of those codes. When an event with that
 * code arrives, updateListener writes the value into the shared userInfo, refreshes its text view
 * and calls updateUser. The portrait runs through PhotoPicker, compression, file upload and then
 * updateUserImage, each step started from the previous callback, and onDestroy unregisters the
 * same eight codes.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.ImageCompressor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends FontAppCompatActivity implements View.OnClickListener {
    private String userId;
    private TextView baseInfoTab;
    private TextView medicalHisTab;
    private CircleImageView portraitView;
    private LinearLayout baseInfoPage;
    private LinearLayout medicalHisPage;
    private ImageView tabLine;
    /**
     * Display width in pixels, set in initTabLine. The tab underline is half of it wide and shifts
     * by half of it when the tab changes.
     */
    private int screenWidth;
    private LinearLayout.LayoutParams tabLineParams;
    private LinearLayout backView;
    private TextView titleText;
    private TextView userNameText;
    private RelativeLayout portraitLayout;
    private LinearLayout infoPage;
    private LinearLayout medicalHistoryPage;

    private TextView nameText;
    private TextView genderText;
    private TextView ageText;
    private TextView heightText;
    private TextView weightText;
    private TextView phoneText;
    private TextView addressText;

    private RelativeLayout nameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout addressLayout;

    private TextView selfDiseaseText;
    private TextView familyDiseaseText;
    private TextView otherText;
    private RelativeLayout familyMedicalLayout;
    private RelativeLayout personalInfoLayout;
    private RelativeLayout otherLayout;

    /**
     * Profile parsed from the fetch response. It stays null until that response arrives, and every
     * edit changes this one object before sending it whole with updateUser.
     */
    private UserInfo userInfo;
    /**
     * Server-side name of the uploaded avatar. It is kept between uploadCallback and
     * avatarCallback so the second can display and store it.
     */
    private String imagePath;

    /**
     * Looks up the header, tabs and both pages and wires their clicks to this activity. It hides
     * the medical history page so the base info tab starts selected. It must run after
     * setContentView and before initTabLine and loadUserInfo, which use the fields it sets.
     */
    private void initViews() {
        userId = getIntent().getStringExtra("user_id");

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的资料");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        this.tabLine = (ImageView) findViewById(R.id.tab_line_iv);
        this.userNameText = (TextView) findViewById(R.id.tv_user_name);
        this.portraitView = (CircleImageView) findViewById(R.id.activity_personal_portrait);
        this.portraitLayout = (RelativeLayout) findViewById(R.id.rl_personal_portrait);

        this.baseInfoTab = (TextView) findViewById(R.id.base_info_tv);
        this.medicalHisTab = (TextView) findViewById(R.id.medical_his_tv);

        this.baseInfoPage = (LinearLayout) findViewById(R.id.id_base_info);
        this.medicalHisPage = (LinearLayout) findViewById(R.id.id_medical_his);

        this.infoPage = (LinearLayout) findViewById(R.id.ll_my_info);
        this.medicalHistoryPage = (LinearLayout) findViewById(R.id.ll_medical_history);
        this.medicalHistoryPage.setVisibility(View.GONE);

        this.portraitLayout.setOnClickListener(this);

        this.baseInfoTab.setOnClickListener(this);
        this.medicalHisTab.setOnClickListener(this);

        initInfoViews();
        initMedicalViews();

        // Runs last because it disables layouts that the two init methods above look up; calling
        // it before them would reach null fields.
        disableEditsIfLocked();
    }

    /**
     * Compresses the picked image into the app's files directory under a name prefixed with
     * "temp_", passing 80 to ImageCompressor. It then uploads the file at the path the compressor
     * returns, and the flow continues in uploadCallback.
     */
    private void uploadAvatar(File file) {
        String targetPath = getApplicationContext().getFilesDir() + "/temp_" + file.getName();
        String compressedPath = ImageCompressor.compress(file.getPath(), targetPath, 80);
        File targetFile = new File(compressedPath);
        if (targetFile.exists()) {
            ApiClient.getInstance().uploadFile(targetFile, uploadCallback);
        } else {
            ApiClient.getInstance().uploadFile(targetFile, uploadCallback);
        }
    }

    /**
     * Reads the display width and makes the underline half of it, one tab wide; onClick later
     * moves it by setting leftMargin to 0 or screenWidth / 2. For example, a screen 1080 px wide
     * gives a 540 px underline, which is shifted 540 px to sit under the medical history tab.
     */
    private void initTabLine() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        tabLineParams = (LinearLayout.LayoutParams) tabLine
                .getLayoutParams();
        tabLineParams.width = screenWidth / 2;
        tabLine.setLayoutParams(tabLineParams);
    }

    /**
     * Finds the personal detail text views and their tappable rows. The phone text has no row
     * listener, so it is shown here but never opens an editor.
     */
    private void initInfoViews() {
        this.nameText = (TextView) findViewById(R.id.tv_my_name);
        this.genderText = (TextView) findViewById(R.id.tv_my_gender);
        this.ageText = (TextView) findViewById(R.id.tv_my_age);
        this.heightText = (TextView) findViewById(R.id.tv_my_height);
        this.weightText = (TextView) findViewById(R.id.tv_my_weight);
        this.phoneText = (TextView) findViewById(R.id.tv_my_phone);
        this.addressText = (TextView) findViewById(R.id.tv_my_address);

        this.nameLayout = (RelativeLayout) findViewById(R.id.my_name_layout);
        this.genderLayout = (RelativeLayout) findViewById(R.id.my_gender_layout);
        this.ageLayout = (RelativeLayout) findViewById(R.id.my_age_layout);
        this.heightLayout = (RelativeLayout) findViewById(R.id.my_height_layout);
        this.weightLayout = (RelativeLayout) findViewById(R.id.my_weight_layout);
        this.addressLayout = (RelativeLayout) findViewById(R.id.my_address_layout);

        this.nameLayout.setOnClickListener(this);
        this.genderLayout.setOnClickListener(this);
        this.ageLayout.setOnClickListener(this);
        this.addressLayout.setOnClickListener(this);
        this.heightLayout.setOnClickListener(this);
        this.weightLayout.setOnClickListener(this);
    }

    /**
     * Finds the three medical history text views and their rows, and sends the rows' clicks to
     * onClick, which maps them to codes 16400, 16401 and 16402.
     */
    private void initMedicalViews() {
        this.selfDiseaseText = (TextView) findViewById(R.id.tv_crime);
        this.familyDiseaseText = (TextView) findViewById(R.id.tv_family_med_his);
        this.otherText = (TextView) findViewById(R.id.tv_other);

        this.personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_personal_info);
        this.familyMedicalLayout = (RelativeLayout) findViewById(R.id.rl_family_medical);
        this.otherLayout = (RelativeLayout) findViewById(R.id.rl_other);

        this.familyMedicalLayout.setOnClickListener(this);
        this.personalInfoLayout.setOnClickListener(this);
        this.otherLayout.setOnClickListener(this);
    }

    /**
     * A disabled view gets no clicks, so onClick never opens an editor or PhotoPicker for this
     * identity. Back and the two tabs stay enabled.
     */
    private void disableEditsIfLocked() {
        // Identity 1 may only view the profile, not edit it
        if (AppConfig.currentIdentity == 1) {
            this.portraitLayout.setEnabled(false);
            this.nameLayout.setEnabled(false);
            this.genderLayout.setEnabled(false);
            this.ageLayout.setEnabled(false);
            this.heightLayout.setEnabled(false);
            this.weightLayout.setEnabled(false);
            this.addressLayout.setEnabled(false);
            this.personalInfoLayout.setEnabled(false);
            this.familyMedicalLayout.setEnabled(false);
            this.otherLayout.setEnabled(false);
        }
    }

    /**
     * Fetches the profile only when a user id was passed. Without one, userInfo stays null and
     * onClick keeps ignoring the portrait and every row. On success the response is parsed into
     * userInfo and copied into the header and both pages. If parsing yields null, the views keep
     * their layout values.
     */
    private void loadUserInfo() {
        if (!ValidateUtils.isEmpty(userId)) {
            ApiClient.getInstance().fetchUser(userId, new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    userInfo = new JsonUtils<UserInfo>().parseObject(response, UserInfo.class);
                    if (userInfo != null) {
                        SimpleImageLoader.loadAvatarImage(getApplicationContext(),
                                "http://203.0.113.10/" + userInfo.getImg(), portraitView);
                        userNameText.setText(userInfo.getName());

                        nameText.setText(userInfo.getName());
                        // Gender code 1 shows as 男 and any other value as 女, the same 1/2 split
                        // the gender dialog in onClick writes.
                        genderText.setText(userInfo.getGender() == 1 ? "男" : "女");
                        ageText.setText(userInfo.getAge() + "岁");
                        heightText.setText(userInfo.getHigh() + "cm");
                        weightText.setText(userInfo.getWeight() + "kg");
                        // The phone row shows the user id, turned into text by appending an empty
                        // string.
                        phoneText.setText(userInfo.getId() + "");
                        addressText.setText(userInfo.getAddress());

                        selfDiseaseText.setText(userInfo.getDesease_self());
                        familyDiseaseText.setText(userInfo.getDesease_family());
                        otherText.setText(userInfo.getOther());
                    }
                }

                @Override
                public void onFailure(String response) {
                    Toast.makeText(getApplicationContext(), "获取资料失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Subscribes the single updateListener to each code that onClick hands to an editor. This list
     * must match the one in onDestroy and the cases in updateListener.
     */
    private void registerListeners() {
        EventBus.getInstance().register(16385, updateListener);
        EventBus.getInstance().register(16390, updateListener);
        EventBus.getInstance().register(16391, updateListener);
        EventBus.getInstance().register(16392, updateListener);
        EventBus.getInstance().register(16386, updateListener);
        EventBus.getInstance().register(16400, updateListener);
        EventBus.getInstance().register(16401, updateListener);
        EventBus.getInstance().register(16402, updateListener);
    }

    /**
     * Applies an edited value. Each case stores it in userInfo, refreshes the matching text view
     * with its unit suffix, and sends the whole userInfo with updateUser. Name, address and
     * medical texts are cast to String. Age, height and weight are parsed from the value's string
     * form, so "175" becomes 175, while a non-numeric value throws NumberFormatException. Codes
     * not listed fall to default and do nothing.
     */
    ResultListener updateListener = new ResultListener() {
        @Override
        public void onResult(int type, int arg1, int arg2, Object object) {
            switch (type) {
                case 16385:
                    userInfo.setName((String) object);
                    userNameText.setText(userInfo.getName());
                    nameText.setText(userInfo.getName());
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16390:
                    userInfo.setAge(Integer.parseInt(String.valueOf(object)));
                    ageText.setText(userInfo.getAge() + "岁");
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16391:
                    userInfo.setHigh(Integer.parseInt(String.valueOf(object)));
                    heightText.setText(userInfo.getHigh() + "cm");
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16392:
                    userInfo.setWeight(Integer.parseInt(String.valueOf(object)));
                    weightText.setText(userInfo.getWeight() + "kg");
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16386:
                    userInfo.setAddress((String) object);
                    addressText.setText(userInfo.getAddress());
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16400:
                    userInfo.setDesease_self((String) object);
                    selfDiseaseText.setText(userInfo.getDesease_self());
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16401:
                    userInfo.setDesease_family((String) object);
                    familyDiseaseText.setText(userInfo.getDesease_family());
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                case 16402:
                    userInfo.setOther((String) object);
                    otherText.setText(userInfo.getOther());
                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every field update and by the gender dialog. On success the edited userInfo
     * becomes AppConfig.currentUser and event 8195 is posted with zero arguments. On failure a
     * toast is shown.
     */
    JsonResponseCallback updateCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            AppConfig.currentUser = userInfo;
            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
            EventBus.getInstance().post(8195, 0, 0, 0);
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reads the stored file name from the "name" key of the upload response. When that name is
     * non-empty, it asks the server to set it as this user's image. A response without that key
     * throws JSONException, which is only printed, so no toast appears.
     */
    JsonResponseCallback uploadCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                imagePath = json.getString("name");
                if (!TextUtils.isEmpty(imagePath)) {
                    ApiClient.getInstance().updateUserImage(userInfo.getId(), imagePath, avatarCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs only after updateUserImage succeeds, so the portrait and userInfo.img change only once
     * the server has accepted the new image. It posts the same 8195 event as updateCallback, but
     * shows no success toast.
     */
    JsonResponseCallback avatarCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            SimpleImageLoader.loadAvatarImage(getApplicationContext(),
                    "http://203.0.113.10/" + imagePath, portraitView);
            userInfo.setImg(imagePath);
            AppConfig.currentUser = userInfo;
            EventBus.getInstance().post(8195, 0, 0, 0);
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens EditMedicalRecordsActivity with the title, the current text under "data" and the event
     * code under "TYPE". It is started with startActivity, so onActivityResult gets nothing back;
     * this screen picks up the change only through updateListener.
     */
    public void editMedicalRecord(String title, String content, int type) {
        Intent intent = new Intent();
        intent.setClass(this, EditMedicalRecordsActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", content);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /**
     * Works like editMedicalRecord but opens EditDataActivity and adds "MAX". onClick sets MAX per
     * field: 13 for name, 2 for age, 3 for height and weight, and 40 for address.
     */
    public void editData(String title, String content, int max, int type) {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", content);
        intent.putExtra("MAX", max);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("MyProfileActivity", requestCode + "--" + resultCode);

        // PhotoPicker.REQUEST_CODE is the request code PhotoPicker is started with in onClick. Only
        // the first selected path is used.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // With no result intent there is no selection to read.
            if (data == null) return;
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // A missing or empty list leaves the avatar unchanged and shows no message.
            boolean available = photos != null && photos.size() > 0;
            if (available) {
                File file = new File(photos.get(0));
                if (file != null) {
                    uploadAvatar(file);
                } else {
                    Toast.makeText(getApplicationContext(), "选择图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The portrait and the rows change the loaded profile, so until it has come only back
        // and the two tabs act.
        if (userInfo == null && view != backView && view != baseInfoTab && view != medicalHisTab) {
            return;
        }
        // Only the rows found in the two init methods, back and the tabs have this activity as
        // their listener, so the case ids cover every view that can reach here.
        switch (view.getId()) {
            case R.id.view_back:
                this.finish();
                break;
            case R.id.rl_personal_portrait:
                // The request code must match the one checked in onActivityResult.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).start(MyProfileActivity.this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.base_info_tv:
                tabLineParams = (LinearLayout.LayoutParams) tabLine
                        .getLayoutParams();
                // A margin of 0 puts the underline under the left tab.
                tabLineParams.leftMargin = 0;
                tabLine.setLayoutParams(tabLineParams);
                infoPage.setVisibility(View.VISIBLE);
                medicalHistoryPage.setVisibility(View.GONE);
                break;
            case R.id.medical_his_tv:
                tabLineParams = (LinearLayout.LayoutParams) tabLine
                        .getLayoutParams();
                // Half the screen width moves the underline under the right tab, matching the
                // width set in initTabLine.
                tabLineParams.leftMargin = screenWidth / 2;
                tabLine.setLayoutParams(tabLineParams);
                infoPage.setVisibility(View.GONE);
                medicalHistoryPage.setVisibility(View.VISIBLE);
                break;
            case R.id.my_name_layout:
                editData("我的姓名", userInfo.getName(), 13, 16385);
                break;
            case R.id.my_gender_layout:
                // Index 0 is female and index 1 is male, so which == 1 maps to gender 1 and any
                // other choice to 2. These are the same codes loadUserInfo displays.
                final String[] genders = new String[] {
                        getResources().getString(R.string.female),
                        getResources().getString(R.string.male)
                };
                new AlertDialog.Builder(this).setItems(genders, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends an update only when the choice differs from the stored
                                // gender, so picking the current one does nothing.
                                if (userInfo.getGender() != (which == 1 ? 1 : 2)) {
                                    switch (which) {
                                        case 1:
                                            userInfo.setGender(1);
                                            genderText.setText(R.string.male);
                                            break;
                                        default:
                                            userInfo.setGender(2);
                                            genderText.setText(R.string.female);
                                            break;
                                    }
                                    ApiClient.getInstance().updateUser(userInfo, updateCallback);
                                }
                            }
                        }).create().show();
                break;
            case R.id.my_age_layout:
                editData("我的年龄", String.valueOf(userInfo.getAge()), 2, 16390);
                break;
            case R.id.my_height_layout:
                editData("我的身高", String.valueOf(userInfo.getHigh()), 3, 16391);
                break;
            case R.id.my_weight_layout:
                editData("我的体重", String.valueOf(userInfo.getWeight()), 3, 16392);
                break;
            case R.id.my_address_layout:
                editData("我的地址", userInfo.getAddress(), 40, 16386);
                break;
            case R.id.rl_personal_info:
                editMedicalRecord("个人情况 ", userInfo.getDesease_self(), 16400);
                break;
            case R.id.rl_family_medical:
                editMedicalRecord("家族史 ", userInfo.getDesease_family(), 16401);
                break;
            case R.id.rl_other:
                editMedicalRecord("其他 ", userInfo.getOther(), 16402);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The views must exist before initTabLine sizes the underline and before
     * the fetch callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        initViews();
        initTabLine();

        loadUserInfo();
        registerListeners();
    }

    /**
     * Unregisters the same eight codes as registerListeners, so later events no longer reach this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(16385, updateListener);
        EventBus.getInstance().unregister(16390, updateListener);
        EventBus.getInstance().unregister(16391, updateListener);
        EventBus.getInstance().unregister(16392, updateListener);
        EventBus.getInstance().unregister(16386, updateListener);
        EventBus.getInstance().unregister(16400, updateListener);
        EventBus.getInstance().unregister(16401, updateListener);
        EventBus.getInstance().unregister(16402, updateListener);
    }
}
