/*
 * Collects a patient questionnaire made of text fields, eight radio groups and two photo lists,
 * one for the affected area and one for the tongue, then hands it all to
 * QuestionnaireUploadService. onCreate checks the login, then wires the views, and the radio
 * answers are cached in String fields that onCheckedChanged keeps up to date. Photos arrive
 * through onActivityResult from the picker, the camera or the preview screen. compressImages
 * decodes each one on a background task, saves a JPEG copy to internal storage and appends it to
 * patFiles or tonFiles, which the two adapters display. currentImgType is set by adapter clicks
 * and decides which list each result updates. On submit, buildQuestionnaire fills the beans and
 * submitToService passes them with both file lists as Intent extras before closing the screen.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.QuestionMessage;
import com.solnera.e_clinicapp.base.utils.ImageUtils;
import com.solnera.e_clinicapp.base.utils.PhotoHelper;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.customer.net.CustomerApiImpl;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireImageAdapter;
import com.solnera.e_clinicapp.customer.bean.Question;
import com.solnera.e_clinicapp.customer.service.QuestionnaireUploadService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 问卷填写界面Activity类
 */
public class QuestionnaireActivity extends FontAppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView titleView, submitView;
    private LinearLayout backView;
    private RadioButton mSelectedRadioButton;
    /**
     * All eight groups use this activity as their listener, and onCheckedChanged tells them apart
     * by the group's view id.
     */
    private RadioGroup isGroup, sexGroup, marryGroup,
            fiveAGroup, fiveBGroup, fiveCGroup, fiveDGroup, fiveEGroup;
    /**
     * Each field holds the text of the checked RadioButton, not its index or id. initRadioGroups
     * seeds it, onCheckedChanged overwrites it, and buildQuestionnaire copies it into the
     * Question.
     */
    private String isFirstAnswer, sexAnswer, marryAnswer,
            optionAAnswer, optionBAnswer, optionCAnswer, optionDAnswer, optionEAnswer;
    private Question question;//问卷bean类
    private QuestionMessage messageBean;//发送问卷请求的bean类
    private EditText nameEdit, phoneEdit, addressEdit, ageEdit, lastPeriodEdit, describeEdit,
            bloodPressureEdit, heartRateEdit, temperatureEdit, weightEdit, anamnesisEdit;
    /**
     * These hold the compressed copies in internal storage, not the user's originals. The same
     * list objects are given to the adapters, so adding to them and then notifying the adapter is
     * what refreshes the grid. They are also the lists serialized to the upload service.
     */
    private List<File> patFiles, tonFiles;
    private PicUploader questionnaireApi;
    private ContentApplication app;
    private PhotoHelper photoHelper;
    /**
     * Assigned by each compression task's background step, so concurrent tasks overwrite it. Each
     * task saves the Bitmap handed to its own onPostExecute rather than reading this field.
     */
    private Bitmap bitmap;
    /**
     * A scratch list reused for every batch. loadSelectedFiles and the camera branch clear and
     * refill it right before compressImages starts its tasks.
     */
    private ArrayList<File> selectedFiles;
    private RecyclerView patRecyclerView, tonRecyclerView;
    private QuestionnaireImageAdapter patAdapter, tonAdapter;
    private LoadingDialog loadingDialog;
    /**
     * patImagePaths and tonImagePaths hold the paths of the saved compressed files. They are what
     * the preview screen shows, and their sizes are compared when the preview returns.
     */
    private List<String> patImagePaths, tonImagePaths, patTempPaths, tonTempPaths;
    private StringBuffer answerBuffer;
    /**
     * Set whenever an add button or thumbnail is clicked. Every later activity result and finished
     * compression batch checks it. While it is null, each PAT_IMG comparison fails and the tongue
     * list is used.
     */
    private QuestionnaireImageAdapter.ImgType currentImgType;
    private String cameraFileName = "";
    /**
     * Shared by every compression task. It is only touched in onPostExecute on the main thread,
     * and it goes back to 0 when a batch completes.
     */
    private int compressedCount = 0;

    /**
     * The lists are created before the adapters so that each adapter wraps the same list objects
     * that later code mutates. setupImageList attaches the adapters to the RecyclerViews
     * afterwards.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("病例填写");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        loadingDialog = LoadingDialog.show(this, "网络不稳定,正在上传问卷内容");
        patFiles = new ArrayList<>();//患处照片列表
        tonFiles = new ArrayList<>();//舌苔照片列表
        selectedFiles = new ArrayList<>();//已选择照片列表(用于暂存)
        photoHelper = new PhotoHelper();//照片选择Helper类
        patImagePaths = new ArrayList<>();
        tonImagePaths = new ArrayList<>();
        questionnaireApi = new CustomerApiImpl();//问卷api请求类
        patTempPaths = new ArrayList<>();
        tonTempPaths = new ArrayList<>();
        answerBuffer = new StringBuffer();
        patRecyclerView = (RecyclerView) findViewById(R.id.questionnaire_RecyclerView1);
        patAdapter = new QuestionnaireImageAdapter(patFiles, this, QuestionnaireImageAdapter.ImgType.PAT_IMG);
        tonAdapter = new QuestionnaireImageAdapter(tonFiles, this, QuestionnaireImageAdapter.ImgType.TON_IMG);
        tonRecyclerView = (RecyclerView) findViewById(R.id.questionnaire_RecyclerView2);
    }


    /**
     * 检查并提示登录
     */
    private void checkLogin() {
        // finish() only schedules the close, so onCreate still runs the rest of its setup after
        // this returns without a customer.
        app = (ContentApplication) getApplication();
        if (app.getCustomerBean() == null) {
            Toast.makeText(getApplicationContext(), "请先登录，再填写问卷",
                    Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 绑定EditText资源文件
     */
    private void bindEditTexts() {
        nameEdit = (EditText) findViewById(R.id.et_questionnaire_name);//姓名
        phoneEdit = (EditText) findViewById(R.id.et_questionnaire_phonenumber);//联系方式
        addressEdit = (EditText) findViewById(R.id.et_questionnaire_address);//住址
        ageEdit = (EditText) findViewById(R.id.et_questionnaire_age);//年龄
        lastPeriodEdit = (EditText) findViewById(R.id.et_questionnaire_women_need_to_fill);//末次月经
        describeEdit = (EditText) findViewById(R.id.et_questionnaire_three);//患者描述
        bloodPressureEdit = (EditText) findViewById(R.id.et_blood_pressure);//血压
        heartRateEdit = (EditText) findViewById(R.id.et_heart_rate);//心率
        temperatureEdit = (EditText) findViewById(R.id.et_temperature);//体温
        weightEdit = (EditText) findViewById(R.id.et_weight);//体重
        anamnesisEdit = (EditText) findViewById(R.id.et_questionnaire_four);//病史
    }

    /**
     * 显示图片源对话框（相机上传或相册上传）
     */
    private void showImageSourceDialog(final int maxCount) {
        // Replaces the helper created in initViews, so the picker or camera is opened through a
        // fresh PhotoHelper each time the dialog is shown.
        photoHelper = new PhotoHelper();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择上传图片方式");
        final String[] items = {"本地相册上传", "拍照上传"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The switch matches on the item text, so the case labels must stay identical to
                // the strings in items. maxCount is the number of slots still free in the clicked
                // list.
                switch (items[which]) {
                    case "本地相册上传":
                        photoHelper.openPicker(QuestionnaireActivity.this, maxCount);
                        break;
                    case "拍照上传":
                        photoHelper.openCamera(QuestionnaireActivity.this);
                        break;
                }
            }
        });
        builder.show();
    }

    private void openPhotoPreview(int index, ArrayList<String> paths) {
        // Request code 11 is what onActivityResult checks to read back the photos kept after the
        // preview. The paths passed here are the saved compressed copies.
        PhotoPreview.builder().setPhotos(paths).setCurrentItem(index).start(QuestionnaireActivity.this, 11);
    }

    /**
     * 配置单个图片列表(绑定监听器)
     *
     * @param imgRecyclerView 对应的图片列表RecyclerView
     */
    private void setupImageList(RecyclerView imgRecyclerView, QuestionnaireImageAdapter imgAdapter) {
        // The thumbnails are laid out four per row.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imgAdapter.setOnImageClickListener(new QuestionnaireImageAdapter.OnImageClickListener() {
            @Override
            public void onAddClick(int remainder, QuestionnaireImageAdapter.ImgType imgType) {
                currentImgType = imgType;
                // Only devices above API 19 get the choice between album and camera. On API 19 and
                // below the album picker opens directly. In both cases the remaining slot count
                // caps the selection.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {// Android 4.4 SDK_INT = 19
                    showImageSourceDialog(remainder);
                } else {
                    photoHelper.openPicker(QuestionnaireActivity.this, remainder);
                }
            }

            //imgRecyclerView点击事件
            @Override
            public void onImageClick(File image, int position, QuestionnaireImageAdapter.ImgType imgType) {
                currentImgType = imgType;
                if (imgType == QuestionnaireImageAdapter.ImgType.PAT_IMG) {
                    // The cast holds because these lists are created as ArrayList and are only
                    // ever replaced by the ArrayList returned from the preview intent.
                    openPhotoPreview(position, (ArrayList<String>) patImagePaths);
                } else {
                    openPhotoPreview(position, (ArrayList<String>) tonImagePaths);
                }
            }
        });
        imgRecyclerView.setAdapter(imgAdapter);
    }

    /**
     * 把原图加入到选择照片列表
     */
    private void loadSelectedFiles(List<String> paths) {
        // Clearing first stops files from an earlier batch being compressed again alongside the
        // new ones.
        selectedFiles.clear();
        for (String path : paths) {
            Log.i("ImageAdapter", path);
            selectedFiles.add(new File(path));
        }
    }

    /**
     * 判断EditText是否为空
     *
     * @param editTexts 需要判断的EditText数组
     * @return 是否有不为空的EditText
     */
    private boolean hasAnyFilled(EditText[] editTexts) {
        // Returns true as soon as one field is non-blank after trimming. Fields holding only
        // spaces count as empty, and an empty array returns false.
        boolean result = false;
        for (int i = 0; i < editTexts.length; i++) {
            if (!"".equals(editTexts[i].getText().toString().trim())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /*
    初始化RadioGroups组，默认取第一个RadioButton的值
     */
    public void initRadioGroups() {
        isGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_is);
        assert isGroup != null;
        // The first child's text is the default answer, so a group the user never touches still
        // submits its first option. Child 0 must be a RadioButton, or the cast throws
        // ClassCastException.
        mSelectedRadioButton = (RadioButton) isGroup.getChildAt(0);
        isFirstAnswer = mSelectedRadioButton.getText().toString();

        sexGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_sex);
        assert sexGroup != null;
        mSelectedRadioButton = (RadioButton) sexGroup.getChildAt(0);
        sexAnswer = mSelectedRadioButton.getText().toString();

        marryGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_marry);
        assert marryGroup != null;
        mSelectedRadioButton = (RadioButton) marryGroup.getChildAt(0);
        marryAnswer = mSelectedRadioButton.getText().toString();

        fiveAGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_five_a);
        assert fiveAGroup != null;
        mSelectedRadioButton = (RadioButton) fiveAGroup.getChildAt(0);
        optionAAnswer = mSelectedRadioButton.getText().toString();

        fiveBGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_five_b);
        assert fiveBGroup != null;
        mSelectedRadioButton = (RadioButton) fiveBGroup.getChildAt(0);
        optionBAnswer = mSelectedRadioButton.getText().toString();

        fiveCGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_five_c);
        assert fiveCGroup != null;
        mSelectedRadioButton = (RadioButton) fiveCGroup.getChildAt(0);
        optionCAnswer = mSelectedRadioButton.getText().toString();

        fiveDGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_five_d);
        assert fiveDGroup != null;
        mSelectedRadioButton = (RadioButton) fiveDGroup.getChildAt(0);
        optionDAnswer = mSelectedRadioButton.getText().toString();

        fiveEGroup = (RadioGroup) findViewById(R.id.rg_questionnaire_five_e);
        assert fiveEGroup != null;
        mSelectedRadioButton = (RadioButton) fiveEGroup.getChildAt(0);
        optionEAnswer = mSelectedRadioButton.getText().toString();

        // From here on, every change in any group goes to onCheckedChanged, which keeps the answer
        // fields in step with the UI.
        isGroup.setOnCheckedChangeListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        marryGroup.setOnCheckedChangeListener(this);
        fiveAGroup.setOnCheckedChangeListener(this);
        fiveBGroup.setOnCheckedChangeListener(this);
        fiveCGroup.setOnCheckedChangeListener(this);
        fiveDGroup.setOnCheckedChangeListener(this);
        fiveEGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 将原图压缩后加入到待发送照片列表 1.异步线程压缩 2.存到应用内部存储目录
     *
     * @param sourceList 原图list
     * @param targetList 加到哪个列表上（患处or舌苔）
     * @param tempPaths  临时路径列表
     */
    public void compressImages(final List<File> sourceList, final List<File> targetList, final List<String> tempPaths) {
        // Starts one AsyncTask per file. onPostExecute runs on the main thread, so the list
        // additions and compressedCount updates are not concurrent. Tasks can finish in any order,
        // so targetList may not follow the selection order.
        for (final File file : sourceList) {
            new AsyncTask<Void, Void, Bitmap>() {
                protected Bitmap doInBackground(Void... voids) {
                    // Decoding happens off the main thread. Saving happens in onPostExecute, on
                    // the main thread.
                    bitmap = ImageUtils.loadBitmapFromUri(Uri.fromFile(file), QuestionnaireActivity.this);
                    return bitmap;
                }

                protected void onPostExecute(Bitmap bmp) {
                    Log.i("QuestionnaireActivity", "onPostExecute() -->" + bmp);
                    super.onPostExecute(bmp);
                    try {
                        String fileName = ImageUtils.getCurrentTimeString() + ".jpg";
                        //保存文件到内部存储空间/data/data/包名/files/
                        ImageUtils.saveBitmap(QuestionnaireActivity.this, fileName, bmp);
                        //该路径为手机路径
                        String filePath = getFilesDir() + "/" + fileName;
                        targetList.add(new File(filePath));
                        // The preview branch passes null here because it has already replaced the
                        // path list with the paths the preview returned.
                        if (tempPaths != null) {
                            tempPaths.add(filePath);
                        }
                        // compressedCount counts finished images across all tasks of the
                        // current batch. It is only incremented after a save succeeds, so a file
                        // that throws IOException is never counted.
                        compressedCount++;
                        //当前selectedList长度等于已压缩图片数量
                        if (compressedCount == sourceList.size()) {
                            // The adapter to refresh is chosen from currentImgType at the moment
                            // the batch completes, not from which list targetList is.
                            if (QuestionnaireImageAdapter.ImgType.PAT_IMG == currentImgType) {
                                patAdapter.notifyDataSetChanged();
                            } else {
                                tonAdapter.notifyDataSetChanged();
                            }
                            compressedCount = 0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    /**
     * 封装问卷bean类
     */
    public void buildQuestionnaire() {
        // A new Question is built from the current field values on every submit, so nothing
        // carries over from an earlier attempt.
        question = new Question();
        //将问卷内容封装到Question类
        question.setIsFirst(isFirstAnswer);
        question.setName(nameEdit.getText().toString().trim());
        question.setPhone(phoneEdit.getText().toString().trim());
        question.setAddress(addressEdit.getText().toString().trim());
        question.setSex(sexAnswer);
        // Age is parsed only when the field is non-empty. Text that is not a valid int makes
        // Integer.parseInt throw NumberFormatException.
        if (ageEdit.getText().toString().trim() != null && !"".equals(ageEdit.getText().toString().trim()))
            question.setAge(Integer.parseInt(ageEdit.getText().toString().trim()));
        question.setBPressure(bloodPressureEdit.getText().toString().trim());
        question.setHRate(heartRateEdit.getText().toString().trim());
        question.setAHeat(temperatureEdit.getText().toString().trim());
        question.setWeight(weightEdit.getText().toString().trim());
        question.setAnamnesis(anamnesisEdit.getText().toString().trim());
        question.setIsMarried(marryAnswer);
        question.setLastPeriod(lastPeriodEdit.getText().toString().trim());
        question.setDescribe(describeEdit.getText().toString().trim());
        question.setOptionA(optionAAnswer);
        question.setOptionB(optionBAnswer);
        question.setOptionC(optionCAnswer);
        question.setOptionD(optionDAnswer);
        question.setOptionE(optionEAnswer);

        messageBean = new QuestionMessage();
        // The DNumber extra comes from the Intent that opened this screen, and getStringExtra
        // gives null if it was not supplied.
        messageBean.setDNumber(getIntent().getStringExtra("DNumber"));
        // A logged-in customer bean is required here. The submit handler checks this before
        // calling this method.
        messageBean.setUId(app.getCustomerBean().getUId());
        // The timestamp is the device's local date and time, with the date and the time of day
        // joined by a hyphen.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        messageBean.setTime(simpleDateFormat.format(new Date()));
        messageBean.setSender(1);
    }


    /**
     * 填写完毕后，提交事件的监听处理
     */
    public void initSubmitButton() {
        submitView = (TextView) findViewById(R.id.tv_questionnaire_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText[] editTexts = new EditText[]{
                        nameEdit, phoneEdit, addressEdit, ageEdit, describeEdit
                };
                /**
                 * 提交前参数检查
                 * 若姓名、联系方式、住址、年龄、患者描述至少填写一项,才允许提交
                 */
                if (hasAnyFilled(editTexts)) {//当前有任一项被填写
                    // Login is checked again at submit time because the customer bean lives in the
                    // Application and can be null by then.
                    if (app.getCustomerBean() != null && !"".equals(app.getCustomerBean())) {
                        // Must come before submitToService, which serializes the question and
                        // messageBean fields this call assigns.
                        buildQuestionnaire();
                        submitToService();
                    } else {
                        Toast.makeText(getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(QuestionnaireActivity.this, LoginActivity.class));
                    }
                } else {//全部未填写
                    Toast.makeText(getApplicationContext(), "问卷为空，不能提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 把问卷内容提交给service,后台上传
     */
    private void submitToService() {
        Intent intent = new Intent(QuestionnaireActivity.this, QuestionnaireUploadService.class);
        Bundle bundle = new Bundle();
        // The lists are cast to raw ArrayList so they can be stored with putSerializable. The
        // service gets the compressed copies, not the originals.
        bundle.putSerializable("patFiles", (ArrayList) patFiles);
        bundle.putSerializable("tonFiles", (ArrayList) tonFiles);
        bundle.putSerializable("messageBean", messageBean);
        bundle.putSerializable("question", question);
        intent.putExtras(bundle);
        // The upload continues in the service, so the activity closes right away and the toast
        // only reports that the hand-off happened.
        startService(intent);
        Toast.makeText(getApplicationContext(), "提交成功,正在上传", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.i("QuestionnaireActivity", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("QuestionnaireActivity", "onRestoreInstanceState");
    }

    /**
     * The branches are picked by request code: the picker's REQUEST_CODE, 1 with RESULT_OK for the
     * camera, and 11 for the preview. Each branch routes to the list chosen by currentImgType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册选择返回
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            // The picker branch does not check resultCode and acts whenever a result Intent is
            // returned.
            if (data != null) {
                if (QuestionnaireImageAdapter.ImgType.PAT_IMG == currentImgType) {
                    loadSelectedFiles(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    compressImages(selectedFiles, patFiles, patImagePaths);
                } else {
                    loadSelectedFiles(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    compressImages(selectedFiles, tonFiles, tonImagePaths);
                }
            }
        }
        //拍照返回
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.i("onActivityResult", Environment.getExternalStorageDirectory().getPath());
            // The camera result is read back from the external storage root under
            // PhotoHelper.photoFileName rather than from the result Intent. A cancelled capture
            // wrote no picture and adds nothing.
            File file = new File(Environment.getExternalStorageDirectory(), PhotoHelper.photoFileName);
            if (file != null) {
                if (QuestionnaireImageAdapter.ImgType.PAT_IMG == currentImgType) {
                    selectedFiles.clear();
                    selectedFiles.add(file);
                    compressImages(selectedFiles, patFiles, patImagePaths);
                } else {
                    selectedFiles.clear();
                    selectedFiles.add(file);
                    compressImages(selectedFiles, tonFiles, tonImagePaths);
                }
            }
        }
        //点击已选图片后返回
        else if (requestCode == 11 && data != null) {
            // Photos kept after the preview that openPhotoPreview opened with request code 11. An
            // empty or null list means every photo was removed; a preview left with no answer
            // changes nothing.
            ArrayList<String> imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Log.i("QuestionnaireActivity", String.valueOf(imagePaths));
            if (imagePaths != null && imagePaths.size() != 0) {
                if (QuestionnaireImageAdapter.ImgType.PAT_IMG == currentImgType) {
                    // The list is rebuilt only when the number of kept photos differs from what is
                    // shown. For example, with 3 shown and 1 removed, 2 paths come back, 2 differs
                    // from 3, and the remaining two files are compressed again into a cleared
                    // list.
                    if (imagePaths.size() != patImagePaths.size()) {
                        patFiles.clear();
                        // The path list is replaced before compressing, so it already matches what
                        // will be shown, and null is passed for tempPaths.
                        patImagePaths = imagePaths;
                        loadSelectedFiles(imagePaths);
                        compressImages(selectedFiles, patFiles, null);
                    }
                } else {
                    if (imagePaths.size() != tonImagePaths.size()) {
                        tonFiles.clear();
                        tonImagePaths = imagePaths;
                        loadSelectedFiles(imagePaths);
                        compressImages(selectedFiles, tonFiles, null);
                    }
                }
            } else {
                //如果点击的是患处列表
                if (QuestionnaireImageAdapter.ImgType.PAT_IMG == currentImgType) {
                    // Both the files and their paths are cleared, so the grid and the next preview
                    // both start empty.
                    patFiles.clear();
                    patImagePaths.clear();
                    patAdapter.notifyDataSetChanged();
                } else {
                    tonFiles.clear();
                    tonImagePaths.clear();
                    tonAdapter.notifyDataSetChanged();
                }
            }
        }
        // super runs after the handling above so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A back press asks for confirmation, and only the positive button closes the screen. The
        // negative button has no listener and simply dismisses the dialog.
        new AlertDialog.Builder(QuestionnaireActivity.this)
                .setMessage("您的问卷还未提交,是否离开?")
                .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("不,我还想继续填写", null)
                .show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // findViewById(checkedId) looks up the checked RadioButton from its id, and its label
        // becomes the stored answer for that group.
        switch (radioGroup.getId()) {
            case R.id.rg_questionnaire_is:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                isFirstAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_sex:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                sexAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_marry:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                marryAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_five_a:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                optionAAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_five_b:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                optionBAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_five_c:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                optionCAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_five_d:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                optionDAnswer = mSelectedRadioButton.getText().toString();
                break;
            case R.id.rg_questionnaire_five_e:
                mSelectedRadioButton = (RadioButton) findViewById(checkedId);
                optionEAnswer = mSelectedRadioButton.getText().toString();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view closes the screen directly, without the confirmation dialog that
            // onBackPressed shows.
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before any findViewById, initViews creates the
        // adapters that setupImageList attaches, and bindEditTexts must run before the submit
        // handler reads the EditTexts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        checkLogin();
        initViews();
        setupImageList(patRecyclerView, patAdapter);
        setupImageList(tonRecyclerView, tonAdapter);
        bindEditTexts();
        initRadioGroups();
        initSubmitButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
