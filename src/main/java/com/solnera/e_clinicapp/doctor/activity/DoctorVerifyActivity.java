/*
 * Lets a doctor view and replace six credential photos, then submit the updated record. On create
 * it binds the views and loads into their slots any image names already stored on
 * AppConfig.currentDoctor. Tapping a slot opens a one-photo picker with a request code from 1000
 * to 1005. onActivityResult maps that code back to the slot and uploads the picked file. That
 * slot's callback then writes the returned server name into the shared doctorDetails and shows the
 * new image. The next button sends doctorDetails, with every name gathered so far, through
 * updateDoctor.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特别说明:
 * --------------------------
 * 医生上传资质界面
 * --------------------------
 */
public class DoctorVerifyActivity extends FontAppCompatActivity implements View.OnClickListener {

    /**
     * The six image slots, bound to iv_image1 through iv_image6 in this order. Each one is both
     * the click target that opens the picker and the preview of the image stored for that slot.
     */
    private ImageView imgPaper;
    private ImageView imgZige;
    private ImageView imgYishi;
    private ImageView imgWorkcard;
    private ImageView imgIdcardA;
    private ImageView imgIdcardB;
    private Button btnNext;
    private LinearLayout viewBack;
    private TextView tvTitle;

    //职称证件图片
    private File paperFile;
    /**
     * Local files last picked for each slot, handed to uploadFile. What is later submitted is the
     * server name returned by the upload, not the file.
     */
    private File zigeFile;
    private File yishiFile;
    private File workcardFile;
    private File idcardAFile;
    private File idcardBFile;

    /**
     * Shared by every upload callback and by the submit step. It is set from
     * AppConfig.currentDoctor in loadImages, changed by each successful upload and sent as it
     * stands by updateDoctor. It holds the same reference, so upload results also show through
     * AppConfig.currentDoctor.
     */
    private DoctorDetails doctorDetails;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each submit builds a
     * fresh dialog.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Must run after setContentView, because every lookup reads the activity_doc_verify layout.
     * The activity is the one click listener for the six slots, the next button and the back area,
     * and onClick tells them apart by view id.
     */
    private void initViews() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("");
        viewBack = (LinearLayout) findViewById(R.id.view_back);
        viewBack.setOnClickListener(this);

        imgPaper = (ImageView) findViewById(R.id.iv_image1);
        imgZige = (ImageView) findViewById(R.id.iv_image2);
        imgYishi = (ImageView) findViewById(R.id.iv_image3);
        imgWorkcard = (ImageView) findViewById(R.id.iv_image4);
        imgIdcardA = (ImageView) findViewById(R.id.iv_image5);
        imgIdcardB = (ImageView) findViewById(R.id.iv_image6);
        btnNext = (Button) findViewById(R.id.btn_next);

        imgPaper.setOnClickListener(this);
        imgZige.setOnClickListener(this);
        imgYishi.setOnClickListener(this);
        imgWorkcard.setOnClickListener(this);
        imgIdcardA.setOnClickListener(this);
        imgIdcardB.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Fills each slot whose stored name is non-empty, loading the fixed server base URL followed
     * by that name. Slots with an empty name keep whatever the layout gives them. With no current
     * doctor nothing is loaded and doctorDetails stays null.
     */
    private void loadImages() {
        doctorDetails = AppConfig.currentDoctor;
        if (doctorDetails != null && doctorDetails.getDoctor() != null) {
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_paper())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_paper(), imgPaper);
            }
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_zige())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_zige(), imgZige);
            }
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_yishi())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_yishi(), imgYishi);
            }
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_workcard())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_workcard(), imgWorkcard);
            }
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_idcard_a())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_idcard_a(), imgIdcardA);
            }
            if (!ValidateUtils.isEmpty(doctorDetails.getDoctor().getImg_idcard_b())) {
                SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_idcard_b(), imgIdcardB);
            }
        }
    }

    /**
     * Reuses the existing dialog if one is held, otherwise creates one first.
     */
    private void showLoading(){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.show(this,"");
        }
        loadingDialog.show();
    }

    /**
     * A second call does nothing, because the field is already null after the first.
     */
    private void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Upload handler for slot 1. The response must be a JSON object with a name field. For a body
     * of {"name":"abc.jpg"}, setImg_paper stores abc.jpg and the slot reloads from the base URL
     * plus abc.jpg. A missing name field throws JSONException, which is only printed: no toast
     * appears and the slot and stored name stay as they were. An empty name is also ignored.
     */
    JsonResponseCallback paperCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    // Relies on doctorDetails and its doctor being non-null, as read in
                    // loadImages. The name stored here is what updateDoctor later submits.
                    doctorDetails.getDoctor().setImg_paper(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_paper(), imgPaper);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same pattern as paperCallback for slot 2, writing img_zige and refreshing imgZige.
     */
    JsonResponseCallback zigeCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    doctorDetails.getDoctor().setImg_zige(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_zige(), imgZige);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Same pattern for slot 3, writing img_yishi and refreshing imgYishi.
     */
    JsonResponseCallback yishiCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    doctorDetails.getDoctor().setImg_yishi(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_yishi(), imgYishi);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Same pattern for slot 4, writing img_workcard and refreshing imgWorkcard.
     */
    JsonResponseCallback workcardCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    doctorDetails.getDoctor().setImg_workcard(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_workcard(), imgWorkcard);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same pattern for slot 5, writing img_idcard_a and refreshing imgIdcardA.
     */
    JsonResponseCallback idcardACallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    doctorDetails.getDoctor().setImg_idcard_a(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_idcard_a(), imgIdcardA);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same pattern for slot 6, writing img_idcard_b and refreshing imgIdcardB.
     */
    JsonResponseCallback idcardBCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                String imageName = json.getString("name");
                if(!TextUtils.isEmpty(imageName)){
                    doctorDetails.getDoctor().setImg_idcard_b(imageName);
                    SimpleImageLoader.loadArticleImage(getApplicationContext(), "http://203.0.113.10/" + doctorDetails.getDoctor().getImg_idcard_b(), imgIdcardB);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Routes picker results back to a slot by request code; the codes must match those onClick
     * passes to PhotoPicker. A result that is not RESULT_OK, a null intent or an empty
     * SELECTED_PHOTOS list starts no upload. Only the first path is used, matching the picker's
     * photo count of 1. Example: code 1003 with path list [p] sets workcardFile to p and uploads
     * it with workcardCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 1000:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            paperFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(paperFile, paperCallback);
                        }
                    }
                    break;
                case 1001:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            zigeFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(zigeFile, zigeCallback);
                        }
                    }
                    break;

                case 1002:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            yishiFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(yishiFile, yishiCallback);
                        }
                    }
                    break;

                case 1003:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            workcardFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(workcardFile, workcardCallback);
                        }
                    }
                    break;
                case 1004:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            idcardAFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(idcardAFile, idcardACallback);
                        }
                    }
                    break;

                case 1005:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photos != null && photos.size() > 0){
                            idcardBFile = new File(photos.get(0));
                            ApiClient.getInstance().uploadFile(idcardBFile, idcardBCallback);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A slot tap opens the picker for one photo, with the camera offered. The request code is 999
     * plus the slot number, so iv_image1 maps to 1000 and iv_image6 to 1005.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_image1:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1000);
                break;

            case R.id.iv_image2:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1001);
                break;
            case R.id.iv_image3:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1002);
                break;
            case R.id.iv_image4:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1003);
                break;
            case R.id.iv_image5:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1004);
                break;
            case R.id.iv_image6:
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, 1005);
                break;

            case R.id.btn_next:
                // Submission is blocked only when all six slots have no drawable; one filled slot
                // is enough to go on. The check reads the views, not doctorDetails, so any
                // drawable on a view counts, whatever set it.
                if(imgPaper.getDrawable() == null &&
                        imgZige.getDrawable() == null &&
                        imgYishi.getDrawable() == null &&
                        imgWorkcard.getDrawable() == null &&
                        imgIdcardA.getDrawable() == null &&
                        imgIdcardB.getDrawable() == null){
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }else {
                    // The loading dialog stays up until one of the two callbacks hides it.
                    showLoading();
                    ApiClient.getInstance().updateDoctor(doctorDetails, new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(getApplicationContext(),"" , Toast.LENGTH_SHORT).show();
                            hideLoading();
                            // When currentIdentity is 1 the flow goes on to RecordActivity; any
                            // other value just closes this screen.
                            if(AppConfig.currentIdentity == 1){
                                Intent intent = new Intent(DoctorVerifyActivity.this, RecordActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                            // On failure the screen stays open with the picked images, so the
                            // doctor can submit again.
                            Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                }
                break;

            case R.id.view_back:
                finish();
                break;
        }
    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and the views
     * must exist before loadImages draws into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_verify);
        initViews();
        loadImages();
    }
}
