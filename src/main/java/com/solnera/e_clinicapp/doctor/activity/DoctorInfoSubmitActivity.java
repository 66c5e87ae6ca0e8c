/*
 * Lets a doctor review and complete their profile before verification. It fetches the doctor's
 * details using the id in the launching intent, shows each field, and sends edits through a
 * separate edit screen whose results come back as EventBus events handled by messageListener. The
 * doctorDetails field is shared state: the fetch fills it, the listener updates it and Next
 * submits it. On Next, required fields are checked in order. If a new portrait was picked and
 * compressed, it is uploaded first and the returned name is stored before the profile update;
 * otherwise the profile is updated directly, and either result of that update opens
 * DoctorVerifyActivity and closes this screen.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.ImageCompressor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.session.AppConfig;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoSubmitActivity extends FontAppCompatActivity implements
        View.OnClickListener {

    // VIEWS
    private LinearLayout backView;
    private TextView titleView;
    private TextView nextButton;
    private RelativeLayout nameRow;
    private RelativeLayout areaRow;
    private RelativeLayout hospitalRow;
    private RelativeLayout officeRow;
    private RelativeLayout jobTitleRow;
    private RelativeLayout schoolRow;
    private TextView specialtyView;
    private LinearLayout specialtyRow;
    private RelativeLayout portraitRow;
    private CircleImageView portraitImage;
    private TextView nameView;
    private TextView nameSummaryView;
    private TextView hospitalView;
    private TextView officeView;
    private TextView jobTitleView;
    private TextView schoolView;
    private TextView areaView;

    // DATA
    private String doctorId;
    /**
     * Null until the fetch in loadDoctorInfo succeeds. The edit listener and Next both read and
     * write this one object, which on a successful update is also published as
     * AppConfig.currentDoctor.
     */
    private DoctorDetails doctorDetails;
    /**
     * Starts as the picked photo and is replaced by its compressed copy in processPhoto; it is
     * uploaded on Next only when hasNewPortrait is set.
     */
    private File selectedPhotoFile;
    /**
     * Set once a photo is picked and compressed; it chooses between upload-then-update and a
     * direct update on Next.
     */
    private boolean hasNewPortrait = false;

    // event codes match the TYPE handed to EditDataActivity in onClick
    ResultListener messageListener = new ResultListener() {
        @Override
        public void onResult(int what, int arg1, int arg2, Object data) {
            // Each case casts data to String, writes it into doctorDetails and refreshes the
            // matching view; codes not listed are ignored. Example: after the name row opens the
            // edit page with type 20482, an event with that code and the new text updates the name
            // and both name views. The cases rely on doctorDetails being non-null, which onClick
            // ensures before any edit page opens.
            switch (what) {
                case 20482:
                    doctorDetails.getDoctor().setName((String) data);
                    nameView.setText(doctorDetails.getDoctor().getName());
                    nameSummaryView.setText(doctorDetails.getDoctor().getName());
                    break;
                case 20483:
                    doctorDetails.getDoctor().setAddress((String) data);
                    areaView.setText(doctorDetails.getDoctor().getAddress());
                    break;
                case 20484:
                    doctorDetails.getDoctor().setHospital((String) data);
                    hospitalView.setText(doctorDetails.getDoctor().getHospital());
                    break;
                case 20485:
                    doctorDetails.getDoctor().setOffice((String) data);
                    officeView.setText(doctorDetails.getDoctor().getOffice());
                    break;
                case 20486:
                    doctorDetails.getDoctor().setTitle((String) data);
                    jobTitleView.setText(doctorDetails.getDoctor().getTitle());
                    break;
                case 20487:
                    doctorDetails.getDoctor().setSchool((String) data);
                    schoolView.setText(doctorDetails.getDoctor().getSchool());
                    break;
                case 20481:
                    doctorDetails.getDoctor().setSpecial((String) data);
                    specialtyView.setText(doctorDetails.getDoctor().getSpecial());
                    break;
            }
        }
    };

    /**
     * Runs after uploadFile on Next. The reply's name field becomes the doctor's image name and
     * then triggers the profile update, so the update carries the new portrait.
     */
    JsonResponseCallback uploadPhotoCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when name is absent; that is caught below and
                // only printed, so no update is sent and no message is shown.
                String photoName = jsonObject.getString("name");

                // An empty name also stops here without a message, leaving the screen open with
                // the old image name.
                if (!TextUtils.isEmpty(photoName)) {
                    doctorDetails.getDoctor().setImg(photoName);
                    ApiClient.getInstance().updateDoctor(doctorDetails, submitCallback);
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            // Upload failure only shows a message; the screen stays open and no profile update is
            // sent, so Next can be pressed again.
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    JsonResponseCallback submitCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            // Published only on success, together with event 8195, so listeners on that code see
            // the updated doctor.
            AppConfig.currentDoctor = doctorDetails;
            EventBus.getInstance().post(8195, 0, 0, 0);
            startActivity(new Intent(DoctorInfoSubmitActivity.this, DoctorVerifyActivity.class));
            finish();
        }

        @Override
        public void onFailure(String error) {
            // On failure the verification screen still opens, but AppConfig.currentDoctor and the
            // event are left untouched.
            startActivity(new Intent(DoctorInfoSubmitActivity.this, DoctorVerifyActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_doc);
        // initViews must come first, because the fetch callback and the event listener write into
        // the views it looks up.
        initViews();
        loadDoctorInfo();
        registerMessageListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These seven codes must match registerMessageListeners so the listener does not stay
        // registered after the activity is gone.
        EventBus.getInstance().unregister(20482, messageListener);
        EventBus.getInstance().unregister(20483, messageListener);
        EventBus.getInstance().unregister(20484, messageListener);
        EventBus.getInstance().unregister(20485, messageListener);
        EventBus.getInstance().unregister(20486, messageListener);
        EventBus.getInstance().unregister(20487, messageListener);
        EventBus.getInstance().unregister(20481, messageListener);
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("填写医生信息");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        // The toolbar's right-hand text acts as the Next button that validates and submits.
        nextButton = (TextView) findViewById(R.id.tv_right);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);

        portraitRow = (RelativeLayout) findViewById(R.id.rl_doctor_portrait);
        portraitImage = (CircleImageView) findViewById(R.id.activity_record_portrait);
        nameView = (TextView) findViewById(R.id.activity_record_name);
        // Also shows the name; both the fetch and the name event set it together with nameView.
        nameSummaryView = (TextView) findViewById(R.id.activity_record_num);
        hospitalView = (TextView) findViewById(R.id.activity_record_hospital);
        officeView = (TextView) findViewById(R.id.activity_record_office);
        schoolView = (TextView) findViewById(R.id.activity_record_school);
        jobTitleView = (TextView) findViewById(R.id.activity_record_title);
        areaView = (TextView) findViewById(R.id.activity_record_area);
        specialtyView = (TextView) findViewById(R.id.tv_record_good);
        specialtyRow = (LinearLayout) findViewById(R.id.ll_good);
        nameRow = (RelativeLayout)findViewById(R.id.rl_name);
        areaRow = (RelativeLayout)findViewById(R.id.rl_area);
        hospitalRow = (RelativeLayout)findViewById(R.id.rl_hospital);
        officeRow = (RelativeLayout)findViewById(R.id.rl_office);
        jobTitleRow = (RelativeLayout)findViewById(R.id.rl_zhicheng);
        schoolRow = (RelativeLayout)findViewById(R.id.rl_school);

        specialtyRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        hospitalRow.setOnClickListener(this);
        officeRow.setOnClickListener(this);
        jobTitleRow.setOnClickListener(this);
        schoolRow.setOnClickListener(this);
        portraitRow.setOnClickListener(this);
    }

    private void loadDoctorInfo() {
        // With no doctorId extra, or an empty one, nothing is fetched and doctorDetails stays
        // null, so onClick only answers the portrait and back rows.
        doctorId = getIntent().getStringExtra("doctorId");
        if (!ValidateUtils.isEmpty(doctorId)) {
            // The same id is passed as both arguments of fetchDoctor.
            ApiClient.getInstance().fetchDoctor(doctorId, doctorId, new JsonResponseCallback() {
                @Override
                public void onSuccess(String rawData) {
                    // When parsing yields null, the views keep their layout defaults and the field
                    // stays null.
                    doctorDetails = new JsonUtils<DoctorDetails>().parseObject(rawData, DoctorDetails.class);
                    if (doctorDetails != null) {
                        // The avatar URL is a fixed server base followed by the stored image name,
                        // and that name is what a successful upload later replaces.
                        String photoUrl = "http://203.0.113.10/" + doctorDetails.getDoctor().getImg();
                        SimpleImageLoader.loadAvatarImage(getApplicationContext(), photoUrl, portraitImage);
                        nameView.setText(doctorDetails.getDoctor().getName());
                        nameSummaryView.setText(doctorDetails.getDoctor().getName());
                        areaView.setText(doctorDetails.getDoctor().getAddress());
                        hospitalView.setText(doctorDetails.getDoctor().getHospital());
                        officeView.setText(doctorDetails.getDoctor().getOffice());
                        jobTitleView.setText(doctorDetails.getDoctor().getTitle());
                        schoolView.setText(doctorDetails.getDoctor().getSchool());
                        specialtyView.setText(doctorDetails.getDoctor().getSpecial());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // After a failed fetch doctorDetails stays null, so the field rows and Next
                    // remain blocked.
                    Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerMessageListeners() {
        // One listener handles all seven edit codes, and onDestroy unregisters exactly this set.
        EventBus.getInstance().register(20482, messageListener);
        EventBus.getInstance().register(20483, messageListener);
        EventBus.getInstance().register(20484, messageListener);
        EventBus.getInstance().register(20485, messageListener);
        EventBus.getInstance().register(20486, messageListener);
        EventBus.getInstance().register(20487, messageListener);
        EventBus.getInstance().register(20481, messageListener);
    }

    /**
     * Started with startActivity, not for a result, so the edited value reaches this screen only
     * through the EventBus code passed as TYPE. max goes over as the MAX extra.
     */
    public void openEditPage(String title, String value, int max, int type) {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", value);
        intent.putExtra("MAX", max);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker.REQUEST_CODE is the request code used when opening the photo picker
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // Only the first path is used; the picker is opened with a count of one anyway.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    String photoPath = photos.get(0);
                    selectedPhotoFile = new File(photoPath);
                    if (selectedPhotoFile != null) {
                        processPhoto(selectedPhotoFile);
                    } else {
                        Toast.makeText(getApplicationContext(), "选择图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void processPhoto(File file) {
        // Example: a picked file named a.jpg is compressed to temp_a.jpg in the app's private
        // files directory, with 80 as the quality argument.
        String destPhotoPath = getApplicationContext().getFilesDir() + "/" + "temp_" + file.getName();
        String compressedPhotoPath = ImageCompressor.compress(file.getPath(), destPhotoPath, 80);

        // The compressed path becomes selectedPhotoFile and is previewed in portraitImage.
        // hasNewPortrait then makes the next Next press upload it before updating the profile.
        File compressedFile = new File(compressedPhotoPath);
        if (compressedFile.exists()) {
            selectedPhotoFile = compressedFile;
            SimpleImageLoader.loadFileImage(getApplicationContext(), compressedFile, portraitImage);
            hasNewPortrait = true;
        } else {
            selectedPhotoFile = compressedFile;
            SimpleImageLoader.loadFileImage(getApplicationContext(), compressedFile, portraitImage);
            hasNewPortrait = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The field rows and Next read doctorDetails, which is null until the fetch succeeds.
        if (doctorDetails == null && v.getId() != R.id.rl_doctor_portrait && v.getId() != R.id.view_back) return;
        switch (v.getId()) {
            case R.id.rl_doctor_portrait:
                // The request code here must match the check in onActivityResult, or the
                // picked photo is ignored.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.rl_name:
                // Each field row opens the edit page with its current value, a length limit and
                // the event code the listener handles for that field. The specialty row allows 300
                // characters, the name 10 and the rest 30.
                openEditPage("我的姓名", doctorDetails.getDoctor().getName(), 10, 20482);
                break;
            case R.id.rl_area:
                openEditPage("工作地点", doctorDetails.getDoctor().getAddress(), 30, 20483);
                break;
            case R.id.rl_hospital:
                openEditPage("所在医院", doctorDetails.getDoctor().getHospital(), 30, 20484);
                break;
            case R.id.rl_office:
                openEditPage("所在科室", doctorDetails.getDoctor().getOffice(), 30, 20485);
                break;
            case R.id.rl_zhicheng:
                openEditPage("医生职称", doctorDetails.getDoctor().getTitle(), 30, 20486);
                break;
            case R.id.rl_school:
                openEditPage("毕业学校", doctorDetails.getDoctor().getSchool(), 30, 20487);
                break;
            case R.id.ll_good:
                openEditPage("我的擅长", doctorDetails.getDoctor().getSpecial(), 300, 20481);
                break;
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                // Checks run in this order, and the first failure shows its message and stops. The
                // portrait check only needs some drawable, so an avatar already shown from the
                // fetch passes without a new pick. The specialty is not required.
                if (portraitImage.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getName())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getAddress())) {
                    Toast.makeText(getApplicationContext(), "请填写工作地点", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getHospital())) {
                    Toast.makeText(getApplicationContext(), "请填写所在医院", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getOffice())) {
                    Toast.makeText(getApplicationContext(), "请填写所在科室", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getTitle())) {
                    Toast.makeText(getApplicationContext(), "请填写我的职称", Toast.LENGTH_SHORT).show();
                } else if (ValidateUtils.isEmpty(doctorDetails.getDoctor().getSchool())) {
                    Toast.makeText(getApplicationContext(), "请填写毕业学校", Toast.LENGTH_SHORT).show();
                } else {
                    // With a new portrait, uploadPhotoCallback chains into the update once the
                    // upload returns a name; otherwise the existing image name is sent unchanged.
                    if (hasNewPortrait) {
                        ApiClient.getInstance().uploadFile(selectedPhotoFile, uploadPhotoCallback);
                    } else {
                        ApiClient.getInstance().updateDoctor(doctorDetails, submitCallback);
                    }
                }
                break;
        }
    }
}
