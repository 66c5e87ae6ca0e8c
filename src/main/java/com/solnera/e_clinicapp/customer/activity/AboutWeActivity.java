/*
 * Runs the "about us" screen: it shows the installed version name, opens
 * ProductIntroductionActivity with different titles, offers sharing and checks for updates. The
 * update check runs on a plain thread that reads a JSON document from the URL in a string
 * resource, stores its description and download path in fields, and posts a result code to the
 * main-thread Handler. The Handler shows a Toast for error codes; for code 1004 it opens the
 * update dialog. That dialog's confirm button downloads the package with FinalHttp, checks it
 * against this app's package name and signatures, and only then opens the system installer.
 * ShareSDK is started when the user shares and stopped in onDestroy.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 *
 */

public class AboutWeActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout productLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout lawLayout;
    private LinearLayout backView;
    // 版本号
    private TextView versionView;
    // 更新进度条
    private ProgressBar progressBar;
    // 显示下载进度
    private TextView splashProgressView;
    /**
     * Set from the update JSON on the worker thread in checkUpdate, then used by showUpdateDialog
     * as the dialog message.
     */
    private String updateDesc;
    /**
     * Download location from the update JSON's path key; it only has a value after checkUpdate has
     * read a 200 response.
     */
    private String downloadUrl;
    private RelativeLayout checkUpdateView;
    private RelativeLayout shareLayout;


    //跳转意图
    private Intent intent;


    /**
     * Looks up each view and wires its clicks; onCreate calls it after setContentView because
     * every findViewById result is used at once.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("关于我们");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Stays hidden until the user accepts an update; the download callbacks hide it again on
        // failure.
        progressBar.setVisibility(View.INVISIBLE);

        /**
         * 添加--点击产品介绍--事件
         */
        productLayout= (RelativeLayout) findViewById(R.id.rl_product_introduction);
        productLayout.setOnClickListener(this);

        /**
         * 添加--点击联系我们--事件
         */
        contactLayout= (RelativeLayout) findViewById(R.id.rl_contact_us);
        contactLayout.setOnClickListener(this);

        /**
         * 添加--点击法律条文--事件
         */
        lawLayout= (RelativeLayout) findViewById(R.id.rl_law);
        lawLayout.setOnClickListener(this);

        /**
         * 展示当前版本号
         */
        versionView = (TextView) findViewById(R.id.tv_version);
        // Read from the installed package, so the label reflects the running build rather than the
        // server's version.
        String currVersion = getVersionName();
        versionView.setText("版本号：" + currVersion);
        /**
         * 点击 检查更新
         */
        checkUpdateView = (RelativeLayout) findViewById(R.id.tv_check_update);
        // The update row has its own listener instead of a case in onClick(View).
        checkUpdateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        splashProgressView = (TextView) findViewById(R.id.tv_splash_progress);
        shareLayout = (RelativeLayout) findViewById(R.id.shared);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        // Returned as is if getPackageInfo throws NameNotFoundException.
        String versionName = "";
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 校验下载的安装包与当前程序包名、签名一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        // Reads the downloaded archive's package name and signing certificates without installing
        // it.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        // Rejects the file if it can't be parsed, if it has no signature data or if its package
        // name differs from this app's, before any certificates are compared.
        if (archive == null || archive.signatures == null
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] own = installed.signatures;
            // Arrays.equals needs the same number of signatures, equal one by one in the same
            // order. If the installed app reports no signatures the result is false, so two empty
            // arrays never count as a match.
            return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created as an Activity field, so it is bound to the main thread's looper and handleMessage
     * runs on the UI thread. checkUpdate's worker thread reports through it with 1000 for a
     * non-200 response, 1001 for a bad URL or missing resource, 1002 for I/O errors, 1003 for JSON
     * errors and 1004 when the versions differ.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Any other code, including 0 when the versions match, matches no case and does
            // nothing.
            switch (msg.what) {
                case 1000:
                    Toast.makeText(
                            getApplicationContext(),
                            "获取更新信息失败，错误码：1000",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1001:
                    Toast.makeText(
                            getApplicationContext(),
                            "获取更新信息失败，错误码：1001",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    Toast.makeText(getApplicationContext(),
                            "网络不给啊，再试下", Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    Toast.makeText(
                            getApplicationContext(),
                            "获取更新信息失败，错误码：1003",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1004:

                    // By now updateDesc and downloadUrl were set on the worker thread, before the
                    // message was sent.
                    showUpdateDialog();
                    break;
            }
        }
    };

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Cancelling only closes the dialog; nothing is downloaded.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.setTitle(R.string.update_dialog);
        builder.setMessage(updateDesc);
        // 参1：按钮的文字 参2：按钮的点击事件
        builder.setPositiveButton(R.string.sheng_ji,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Progress is shown only once the user agrees to upgrade.
                        progressBar.setVisibility(View.VISIBLE);
                        FinalHttp fh = new FinalHttp();

                        // The package is saved under a fixed file name at the root of external
                        // storage, so each download targets the same path.
                        fh.download(downloadUrl, Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/e_clinic2.0.apk",
                                false, new AjaxCallBack<File>() {

                                    @Override
                                    public void onLoading(long total, long current) {
                                        super.onLoading(total, current);
                                        // 已下载大小占文件总大小的百分比
                                        int result = (int) (current * 100 / total);
                                        splashProgressView.setText("下载进度:" + result
                                                + "%");
                                    }

                                    @Override
                                    public void onSuccess(File t) {
                                        super.onSuccess(t);
                                        // The file goes to the installer only when it has this
                                        // app's package name and signatures. Otherwise it is
                                        // deleted (if present), a failure Toast shows and the
                                        // progress bar is hidden.
                                        if (t == null || !isSignedLikeThisApp(t)) {
                                            if (t != null) {
                                                t.delete();
                                            }
                                            Toast.makeText(AboutWeActivity.this,
                                                    R.string.download_fail,
                                                    Toast.LENGTH_SHORT).show();
                                            progressBar
                                                    .setVisibility(View.INVISIBLE);
                                            return;
                                        }
                                        /**
                                         * 下载文件成功,打开安装界面
                                         */
                                        Toast.makeText(AboutWeActivity.this,
                                                R.string.download_success,
                                                Toast.LENGTH_SHORT).show();
                                        // setDataAndType replaces the data set just before it with
                                        // the same file URI and adds the package-archive MIME
                                        // type, which makes ACTION_VIEW open the system package
                                        // installer.
                                        Intent it = new Intent()
                                                .setAction(
                                                        Intent.ACTION_VIEW)
                                                .addCategory(
                                                        Intent.CATEGORY_DEFAULT)
                                                .setData(Uri.fromFile(t))
                                                .setDataAndType(
                                                        Uri.fromFile(t),
                                                        "application/vnd.android.package-archive");
                                        startActivity(it);

                                    }

                                    @Override
                                    public void onFailure(
                                            Throwable t,
                                            int errorNo,
                                            String strMsg) {
                                        // Reports the failure and hides the progress bar; the user
                                        // can start another check from the update row.
                                        super.onFailure(t, errorNo,
                                                strMsg);
                                        Toast.makeText(AboutWeActivity.this,
                                                R.string.download_fail,
                                                Toast.LENGTH_SHORT).show();
                                        progressBar
                                                .setVisibility(View.INVISIBLE);
                                    }
                                });

                    }
                });
        // 参1：按钮的文字 参2：按钮的点击事件
        builder.setNegativeButton(R.string.shao_hou_zai_shuo,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        builder.show();
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // Network access happens on a new thread; results go back to the UI through runOnUiThread
        // or the handler.
        new Thread() {
            public void run() {
                // Taken from the message pool with what 0. Every handled outcome sets what except
                // the same-version branch, which leaves 0, so the handler ignores it.
                Message message = Message.obtain();
                try {
                    // 版本信息地址
                    URL url = new URL(getResources().getString(
                            R.string.url));
                    // 打开 Http 连接
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    // 设置请求方式
                    connection.setRequestMethod("GET");
                    // 设置连接超时时间
                    connection.setConnectTimeout(2000);
                    // 响应码
                    int code = connection.getResponseCode();
                    // Any status other than 200 is reported as 1000 and the body is not read.
                    if (code == 200) {
                        // 请求服务器成功
                        InputStream inputStream = connection
                                .getInputStream();
                        // 读取流里面的信息（文本）
                        String text = StreamUtils.readStreamToString(inputStream);

                        JSONObject jsonObject = new JSONObject(text);
                        // version and description are cast to String, so the JSON must hold them
                        // as strings; a missing key throws JSONException, which is reported as
                        // 1003.
                        String version = (String) jsonObject.get("version");
                        updateDesc = (String) jsonObject.get("description");
                        downloadUrl = jsonObject.getString("path");
                        Log.i("AboutWeActivity", "version" + version);
                        Log.i("AboutWeActivity", "description" + updateDesc);
                        Log.i("AboutWeActivity", "path" + downloadUrl);
                        // Plain string equality with the installed version name: any difference,
                        // older or newer, counts as an update. For example, installed "2.0" and
                        // server "2.1" lead to code 1004.
                        if (getVersionName().equals(version)) {
                            // 版本号相同，Toast 需在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AboutWeActivity.this,
                                            R.string.best_new, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        } else {
                            Log.i("AboutWeActivity", "版本号不相同，弹出更新提醒对话框");

                            message.what = 1004;
                        }

                    } else {
                        message.what = 1000;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    message.what = 1001;

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    message.what = 1001;

                } catch (IOException e) {
                    e.printStackTrace();
                    message.what = 1002;

                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 1003;

                }
                // Posts the outcome code to the main-thread handler after the try/catch.
                handler.sendMessage(message);
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        // The three list rows all open ProductIntroductionActivity and differ only in the TITLE
        // extra.
        switch (v.getId()) {
            case R.id.rl_product_introduction:

                intent = new Intent();
                intent.setClass(this, ProductIntroductionActivity.class);

                intent.putExtra("TITLE","产品介绍");
                startActivity(intent);


                break;

            case R.id.rl_law:

                intent = new Intent();
                intent.setClass(this, ProductIntroductionActivity.class);

                intent.putExtra("TITLE","法律条文");
                startActivity(intent);


                break;
            case R.id.rl_contact_us:

                    intent = new Intent();
                    intent.setClass(this, ProductIntroductionActivity.class);

                    intent.putExtra("TITLE", "客服");
                    startActivity(intent);
                    break;

            case R.id.view_back:
                finish();
                break;
            case R.id.shared:
                // ShareSDK is started on each share tap and stopped once in onDestroy.
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("e门诊");
                oks.setText("e门诊,点这里");
                oks.setUrl("http://android.myapp.com/");
                oks.show(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come after setContentView because it finds its views in this layout.
        setContentView(R.layout.activity_about_we);
        initViews();
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(getBaseContext());
        super.onDestroy();
    }
}
