/*
 * Lets a logged-in doctor compose an article from a title field, a cover image and a rich-text
 * body edited in a WebView page loaded from the app's assets. Pictures picked from the gallery are
 * copied into the MediaStore and sent to a crop activity. onActivityResult chains request codes
 * from pick to crop to result before the picture is saved and shown. Publishing takes two steps:
 * the report button fills title and writer and asks the page to generate its HTML, and the page's
 * answer arrives in onRichTextGenerated, which validates the shared ArticleBean on the UI thread.
 * Back presses and the toolbar arrow both go through a leave-confirmation dialog.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.ArticleType;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.HtmlUtils;
import com.solnera.e_clinicapp.base.utils.ImageUtils;
import com.solnera.e_clinicapp.doctor.bean.ArticleBean;
import com.solnera.e_clinicapp.doctor.bean.picBean;

import java.io.File;
import java.util.List;

/**
 * 名称: EditorActivity
 * 描述: 文章编辑界面
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_article_cover;
    private EditText et_article_title;
    private WebView webView;
    private HtmlUtils htmlUtils;
    private ImageButton ib_font, ib_img, ib_report;
    /**
     * Editor page inside the APK assets; initWebview loads it through HtmlUtils after registering
     * the JavaScript bridge.
     */
    private String Url = "file:///android_asset/article_editor/editor.html";
    /**
     * Collects the article's fields across callbacks: writer in onCreate, type in openDialog,
     * title on report and content in onRichTextGenerated; it is the object validated before
     * publishing.
     */
    private ArticleBean articleBean = new ArticleBean();
    private picBean picBean;
    private DoctorBean doctorBean;
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity,
     * the main thread; onRichTextGenerated posts through it so it can touch views.
     */
    private Handler handler = new Handler();
    /**
     * One temp name shared by cover and content crops, so each crop overwrites the previous one;
     * cases 4 and 5 of onActivityResult read it back right after the crop returns.
     */
    private String image_file_name = "editor_temp.jpg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editor);
        initView();
        initWebview();
        super.onCreate(savedInstanceState);
        // Without a logged-in doctor the writer cannot be set, so the user is sent to the login
        // screen and this editor closes.
        doctorBean = ((ContentApplication)getApplication()).getDoctorBean();
        if(doctorBean!=null){
            articleBean.setHWriter(doctorBean.getDNumber());
        }else{
            Toast.makeText(this,"登录失败，请重新登录",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, DoctorLoginActivity.class));
            finish();
        }

        getArticleType();
        // The toolbar arrow asks for confirmation instead of closing straight away, the same as
        // the back key in onKeyDown.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    public void getArticleType(){
    }

    @Override
    public String getToolbarTitleName() {
        return "发表文章";
    }

    /**
    * 名称: openDialog
    * 描述: 文章类型选择弹窗
     * @param list 文章类型列表
    */
    public void openDialog(List<ArticleType> list){
        // Names are copied in list order, so index i in the dialog matches list.get(i).
        String[] articleNames = new String[list.size()];
        for(int x = 0;x < list.size();x++){
            articleNames[x] = list.get(x).getHTName();
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请选择要发表的文章类型：")
                .setSingleChoiceItems(articleNames, -1, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the index plus 2, so picking the first entry gives HTId 2 and the
                        // third gives 4; after any pick it is at least 2, never the 0 that
                        // onRichTextGenerated treats as no type chosen.
                        articleBean.setHTId(i + 2);
                        Log.i("msg","当前选中："+articleBean.getHTId()+i);
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        //用户单击“确认”按钮，退出对话框
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 名称: initView
     * 描述: 初始化view组件
     */
    private void initView() {
        iv_article_cover = (ImageView) findViewById(R.id.iv_article_cover);
        et_article_title = (EditText) findViewById(R.id.et_article_title);
        webView = (WebView) findViewById(R.id.webView);
        ib_font = (ImageButton) findViewById(R.id.ib_font);
        ib_img = (ImageButton) findViewById(R.id.ib_img);
        ib_report = (ImageButton) findViewById(R.id.ib_report);

        // ib_font is looked up but given no listener, so only cover, image and report taps reach
        // onClick.
        iv_article_cover.setOnClickListener(this);
        ib_img.setOnClickListener(this);
        ib_report.setOnClickListener(this);
    }

    /**
     * 名称: onClick
     * 描述: 监听点击事件
     *
     * @param v 点击视图对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_img: //内容图片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("crop", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 2);
                break;
            case R.id.ib_report:
                // Title and writer are refreshed on each tap, so edits made after the screen
                // opened are picked up; the content is not read here because it lives in the page.
                articleBean.setHTitle(et_article_title.getText().toString());
                articleBean.setHWriter(doctorBean.getDNumber());
                // Returns at once; the generated HTML comes back later through
                // onRichTextGenerated, where validation and publishing continue.
                webView.loadUrl("javascript:generateRichText()");
                break;
            case R.id.iv_article_cover:
                Intent img_intent = new Intent(Intent.ACTION_GET_CONTENT);
                img_intent.setType("image/*");
                img_intent.putExtra("crop", true);
                img_intent.putExtra("return-data", true);
                startActivityForResult(img_intent, 3);
                break;
        }
    }

    /**
     * 名称: initWebview
     * 描述: 初始化webview
     */
    protected void initWebview() {
        // The activity is registered as "android" before the page loads, so the page's script can
        // call onRichTextGenerated, the only @JavascriptInterface method here.
        webView.addJavascriptInterface(this, "android");
        htmlUtils = new HtmlUtils(webView, this);
        htmlUtils.loadUrl(Url);
    }


    /**
     * 名称: onKeyDown
     * 描述: 退出事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the dialog to the first key-down, so holding back does not
        // open several; returning true keeps the system from closing the activity itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 名称: onRichTextGenerated
     * 描述: 监听富文本生成事件
     *
     * @param data 富文本content
     */
    @JavascriptInterface
    public void onRichTextGenerated(final String data) {
        // Bridge calls arrive on a WebView background thread, so the work is posted to the
        // main-thread handler before any toast or dialog is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("mes", data);

                articleBean.setHContent(data);

                // Checks run in a fixed order and stop at the first failure, so only one message
                // is shown: content, cover, title, type, then writer.
                if ("".equals(articleBean.getHContent().trim())) {
                    Toast.makeText(EditorActivity.this, "请填写文章内容", Toast.LENGTH_LONG).show();
                }else if ("".equals(articleBean.getHImage().trim())) {
                    Toast.makeText(EditorActivity.this, "请上传封面照片", Toast.LENGTH_LONG).show();
                } else if ("".equals(articleBean.getHTitle().trim())) {
                    Toast.makeText(EditorActivity.this, "请填写文章标题", Toast.LENGTH_LONG).show();
                } else if (articleBean.getHTId() == 0) {
                    getArticleType();
                } else if ("".equals(articleBean.getHWriter().trim())) {
                    Toast.makeText(EditorActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(EditorActivity.this, DoctorLoginActivity.class));
                } else {
                    Log.i("mes", articleBean.toString());
                    // Reached only when every field passes; the progress dialog is shown through
                    // HtmlUtils.
                    htmlUtils.startProgressDialog("正在发表中....");
                }
            }
        });
    }


    /**
     * 名称: onActivityResult
     * 描述: 监听回调结果
     * 1图片裁剪
     * 2内容图片添加
     * 3裁剪封面
     * 4封面结果
     * 5添加文章图片
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据包
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flow: code 2 is cropped 2:1 and comes back as 5. Code 3 is cropped 1000:618 and comes
        // back as 4. Code 1 is cropped 1:1 and goes to 2. A cancelled pick or crop is ignored.
        // Exceptions are only printed.
        if (resultCode != RESULT_OK) return;
        try {
            // Cases 4 and 5 read the crop result, stored under image_file_name, from this folder
            // of the external cache directory.
            File tempDir = new File(getExternalCacheDir(), "TempImgs");
            Bitmap image;
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        resizeImage(data.getData(), 1, 1, 2);//图像裁剪，2编辑内容图片添加
                    }
                    break;
                case 2://内容图片添加
                    if (data != null) {
                        resizeImage(data.getData(), 2, 1, 5);
                    }
                    break;
                case 3: //裁剪封面
                    resizeImage(data.getData(), 1000, 618, 4);
                    break;
                case 4://封面结果
                    File image_file = new File(tempDir, image_file_name);
                    // Case 4 example: a cover cropped at 1000:618 is decoded, compressed, saved as
                    // cover.jpg, passed to uploadCoverPic and shown in the cover view.
                    image = BitmapFactory.decodeFile(image_file.getPath());
                    image = ImageUtils.compressBitmap(image);
                    ImageUtils.saveBitmap(this, "cover.jpg", image);
                    // The path is rebuilt from the files directory using the same name given to
                    // saveBitmap just above.
                    uploadCoverPic(new File(getFilesDir() + "/cover.jpg"));
                    iv_article_cover.setImageBitmap(image);
                    break;
                case 5://添加文章图片
                    File image_files = new File(tempDir, image_file_name);
                    image = BitmapFactory.decodeFile(image_files.getPath());
                    image = ImageUtils.compressBitmap(image);
                    // A new picBean per inserted image supplies the id used both as its file name
                    // and as the first argument to the page's insertImage, so the page and the
                    // upload refer to the same picture.
                    picBean = new picBean();
                    ImageUtils.saveBitmap(this, picBean.getId() + ".jpg", image);
                    String imagePath = getFilesDir() + "/" + picBean.getId() + ".jpg";
                    webView.loadUrl("javascript:insertImage('" + picBean.getId() + "', '" + imagePath + "')");
                    uploadContentPic(new File(imagePath));
                    break;
            }
        } catch (Exception e) {
            // A failure in decoding, saving or launching is printed and the image is dropped; the
            // user sees no message.
            e.printStackTrace();
        }
    }


    /**
     * 名称: resizeImage
     * 描述: 图片裁剪
     *
     * @param uri         图片路径
     * @param x           裁剪x轴
     * @param y           裁剪y轴
     * @param requestCode 请求码
     */
    public void resizeImage(Uri uri, int x, int y, int requestCode) {
        // The picked image is re-inserted into the MediaStore to get a content URI that the crop
        // activity can open; each call adds another copy to the device's image store.
        Bitmap bitmap = ImageUtils.loadBitmapFromUri(uri, EditorActivity.this);
        uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, null, null));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY set the crop ratio, for example 1000 and 618 for covers, roughly
        // 1.62 to 1.
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        intent.putExtra("output", ImageUtils.getTempImageUri(this, image_file_name));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // With return-data false the crop writes to the output URI instead of returning a bitmap
        // in the intent, which is why cases 4 and 5 read a file.
        intent.putExtra("return-data", false);
        // The crop result comes back under the requestCode passed in, for example 4 for covers and
        // 5 for content pictures.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 名称: showDialog
     * 描述: 弹出退出提示
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the positive button finishes the activity; the negative button has no listener and
        // just closes the dialog.
        builder.setMessage("您的文章还未提交,是否离开?").setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 名称: uploadContentPic
     * 描述: 内容图片上传
     * @param file 文件路径
     */
    public void uploadContentPic(File file) {
        // Only logs the file path; by the time this runs, case 5 has already inserted the picture
        // into the page.
        Log.i("msg", file.toString());
    }

    /**
     * 名称: uploadCoverPic
     * 描述: 上传封面图片
     *
     * @param file 文件路径
     */
    public void uploadCoverPic(File file) {
        // Shows a progress dialog through HtmlUtils; the file argument is not read.
        htmlUtils.startProgressDialog("正在上传封面中....");
    }

}
