/*
 * Lets a doctor compose and publish an article with a title, body, category and cover image.
 * Tapping the cover starts PhotoPicker. onActivityResult passes the picked file to uploadCover,
 * which compresses and uploads it, and uploadCallback stores the server's returned name in
 * coverUrl and previews the local file. Tapping the type row fetches the categories into a dialog
 * whose choice fills selectedType. Publishing checks type, cover, title and content in that order,
 * shows a loading dialog and sends everything with the current doctor's id; leaving with typed
 * text asks for confirmation first.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.ArticleClassify;
import com.solnera.e_clinicapp.base.utils.ImageCompressor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticlesActivity extends FontAppCompatActivity implements View.OnClickListener {

    private LinearLayout backView;

    private TextView titleView;

    private TextView publishButton;

    private EditText titleInput;

    private EditText contentInput;

    private RelativeLayout typeLayout;

    private TextView typeText;

    private ImageView coverImage;

    /**
     * Read again from the input each time a publish or an exit is attempted, together with
     * content.
     */
    private String title;

    private String content;

    /**
     * The local file last picked; it is used for the preview once the upload succeeds.
     */
    private File coverFile;

    /**
     * Set from the upload response's "name" field, and publishArticle stops while it is empty, so
     * a cover counts as chosen only after a successful upload.
     */
    private String coverUrl;

    private List<ArticleClassify> classifies;

    /**
     * Holds the category's display name rather than an id and is sent to publishArticle as is.
     */
    private String selectedType;

    /**
     * Shared by every cover upload. If the response has no "name" field, getString throws before
     * the assignment, the exception is only printed, coverUrl keeps its previous value and no
     * message is shown.
     */
    JsonResponseCallback uploadCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                coverUrl = jsonObject.getString("name");
                // An empty name counts as a failure; coverUrl is then empty, which blocks
                // publishing.
                if (!TextUtils.isEmpty(coverUrl)) {
                    SimpleImageLoader.loadLargeFileImage(getApplicationContext(), coverFile, coverImage);
                } else {
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String responseString) {
            Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    };

    private void uploadCover(File file) {
        // The compressed copy is written to the app's files directory as temp_ plus the original
        // name, so photo.jpg becomes .../temp_photo.jpg, and that copy is the one uploaded.
        String compressedPath = ImageCompressor.compress(file.getPath(), this.getApplicationContext().getFilesDir() + "/temp_" + file.getName(), 80);
        File compressFile = new File(compressedPath);
        if (compressFile.exists()) {
            ApiClient.getInstance().uploadImage(compressFile, uploadCallback);
        } else {
            ApiClient.getInstance().uploadImage(compressFile, uploadCallback);
        }
    }

    /**
     * Null whenever no dialog is live; dismissLoading resets it so that the next showLoading
     * creates a dialog with the new message.
     */
    private LoadingDialog loadingDialog = null;

    private void showLoading(String message) {
        // An existing dialog is reused as is and keeps its original message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, message);
        }
        loadingDialog.show();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("发表文章");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        publishButton = (TextView) findViewById(R.id.tv_right);
        publishButton.setText("发表");
        titleInput = (EditText) findViewById(R.id.et_article_title);
        contentInput = (EditText) findViewById(R.id.et_article_content);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        typeText = (TextView) findViewById(R.id.tv_select_type);
        coverImage = (ImageView) findViewById(R.id.iv_article_img);
        coverImage.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * 发表文章
     */
    private void publishArticle() {
        title = titleInput.getText().toString().trim();
        content = contentInput.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so only one toast shows;
        // with no type chosen, the user sees the type prompt even if every other field is empty.
        if (ValidateUtils.isEmpty(selectedType)) {
            Toast.makeText(getApplicationContext(), "请选择类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            Toast.makeText(getApplicationContext(), "请选择封面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidateUtils.isEmpty(title)) {
            Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidateUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在发表...");
        // Both callbacks dismiss the loading dialog. On success the screen closes, and on failure
        // the server's text is shown if it has any, else a generic message.
        ApiClient.getInstance().publishArticle(AppConfig.currentDoctor.getDoctor().getId(), title, content, coverUrl, selectedType, new JsonResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                dismissLoading();
                Toast.makeText(getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                dismissLoading();
                if (!ValidateUtils.isEmpty(responseString)) {
                    Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "发表失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Categories are fetched again on each tap of the type row, and the dialog opens only when the
     * list is non-empty.
     */
    private void loadClassifies() {
        ApiClient.getInstance().fetchArticleTypes(new JsonResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                JsonUtils<ArticleClassify> jsonUtils = new JsonUtils<ArticleClassify>();
                classifies = jsonUtils.parseList(responseString, ArticleClassify.class);
                if (classifies != null && classifies.size() > 0) {
                    showClassifyDialog(classifies);
                }
            }

            @Override
            public void onFailure(String responseString) {
                Toast.makeText(getApplicationContext(), "获取分类失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing when no dialog exists, and clears the field so that showLoading builds a fresh
     * one.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void initData() {

    }

    /**
     * 展示分类选择对话框
     */
    public void showClassifyDialog(final List<ArticleClassify> classifies) {
        // The dialog entries follow list order, so which indexes both names and classifies.
        final String[] names = new String[classifies.size()];
        for (int i = 0; i < classifies.size(); i++) {
            names[i] = classifies.get(i).getName();
        }
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        dialog.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = names[which];
                typeText.setText(selectedType);
            }
        });
        dialog.create().show();
    }

    /**
     * 确认退出
     */
    public void confirmExit() {
        // The negative button only closes the dialog and keeps the draft.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("文章还未提交,是否真的要离开?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker.REQUEST_CODE is the request code passed when the cover image is tapped. Only
        // the first returned photo is used.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    coverFile = new File(photos.get(0));
                    if (coverFile != null) {
                        uploadCover(coverFile);
                    } else {
                        Toast.makeText(getApplicationContext(), "选择图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                // The title-bar back button asks for confirmation only when the title or body has
                // text; a chosen type or cover alone does not count.
                title = titleInput.getText().toString().trim();
                content = contentInput.getText().toString().trim();
                if (ValidateUtils.isEmpty(title) && ValidateUtils.isEmpty(content)) {
                    finish();
                } else {
                    confirmExit();
                }
                break;
            case R.id.tv_right:
                publishArticle();
                break;
            case R.id.rl_type:
                loadClassifies();
                break;
            case R.id.iv_article_img:
                // The request code PhotoPicker.REQUEST_CODE is the one onActivityResult checks.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this, PhotoPicker.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back view. A repeat count
        // of 0 reacts only to the first key-down of a press, and returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            title = titleInput.getText().toString().trim();
            content = contentInput.getText().toString().trim();
            if (ValidateUtils.isEmpty(title) && ValidateUtils.isEmpty(content)) {
                // With both fields empty, the default back behaviour runs and finishes the
                // activity.
                this.onBackPressed();
            } else {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
