package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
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
 * 关于我们页面
 */
public class DoctorAboutWeActivity extends BaseActivity {

    private TextView versionView, progressTextView;
    private RelativeLayout checkUpdateLayout, shareLayout;
    private ProgressBar progressBar;

    /**
     * 更新描述
     */
    private String updateDescription;
    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 处理消息
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // what values set by checkUpdate's worker thread: 1000 for a non-200 response, 1001
            // for a bad URL or missing string resource, 1002 for an I/O error, 1003 for a JSON
            // error, 1004 when the versions differ. 0 (versions equal) matches no case and is
            // ignored.
            switch (message.what) {
                case 1000:
                    Toast.makeText(DoctorAboutWeActivity.this.getApplicationContext(), "获取更新信息失败，错误码：1000", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1001:
                    Toast.makeText(DoctorAboutWeActivity.this.getApplicationContext(), "获取更新信息失败，错误码：1001", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1002:
                    Toast.makeText(DoctorAboutWeActivity.this.getApplicationContext(), "网络不给啊，再试下", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1003:
                    Toast.makeText(DoctorAboutWeActivity.this.getApplicationContext(), "获取更新信息失败，错误码：1003", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1004:
                    showUpdateDialog();
                    break;
            }
        }
    };

    /**
     * 初始化组件
     */
    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setVisibility(View.INVISIBLE);
        versionView = (TextView) findViewById(R.id.tv_version);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.tv_check_update);
        progressTextView = (TextView) findViewById(R.id.tv_splash_progress);

        // getVersionName returns an empty string if the package lookup fails.
        String app_version = getVersionName();
        versionView.setText("版本号：" + app_version);

        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        shareLayout = (RelativeLayout) findViewById(R.id.shared);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersionName() {

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String version = "";

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 弹出提示更新的对话框
     */
    private void showUpdateDialog() {

        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // 对话框标题
        builder.setTitle(R.string.update_dialog);
        // 对话框描述内容
        builder.setMessage(updateDescription);
        // 确定按钮
        builder.setPositiveButton(R.string.sheng_ji, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The bar stays visible after a successful download. It is hidden again only on
                // failure or a signature mismatch.
                progressBar.setVisibility(View.VISIBLE);

                // 获取Afinal提供的Http网络请求框架
                FinalHttp afinal = new FinalHttp();
                afinal.download(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath() + "/e_clinic.apk", false,
                        new AjaxCallBack<File>() {

                            @Override
                            public void onLoading(long count, long current) {

                                super.onLoading(count, current);

                                // Percent of bytes received, computed in long before the int cast.
                                // For example, 2,500,000 of 10,000,000 gives 25.
                                int progress = (int) (current * 100 / count);

                                progressTextView.setText("下载进度：" + progress + "%");

                            }

                            @Override
                            public void onSuccess(File t) {

                                super.onSuccess(t);
                                // The installer is launched only for an archive whose package name
                                // and signatures match this app. Any other file is deleted and
                                // reported as a failed download.
                                if (!isSignedLikeThisApp(t)) {
                                    t.delete();
                                    Toast.makeText(DoctorAboutWeActivity.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                Toast.makeText(DoctorAboutWeActivity.this, R.string.download_success, Toast.LENGTH_SHORT).show();

                                // setDataAndType replaces the data set just before it. The APK
                                // MIME type routes the file to the system package installer.
                                Intent intent = new Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT)
                                        .setData(Uri.fromFile(t)).setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");

                                startActivity(intent);

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                Toast.makeText(DoctorAboutWeActivity.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });

        // 取消按钮
        builder.setNegativeButton(R.string.shao_hou_zai_shuo, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * 判断下载的安装包是否与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        // A null file, an archive that cannot be parsed, or one without signatures all count as a
        // mismatch.
        if (apk == null) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order. The same
            // certificates in a different order do not match.
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查是否需要更新
     */
    private void checkUpdate() {

        // The update check runs off the main thread because Android rejects network calls there.
        // Results go back through messageHandler, or through runOnUiThread for the up-to-date
        // toast.
        new Thread() {

            @Override
            public void run() {

                // what stays 0 on the up-to-date path. The handler ignores 0, since that toast is
                // posted directly.
                Message message = Message.obtain();

                try {
                    URL url = new URL(getResources().getString(R.string.url));

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");

                    // The 2 s limit applies to connecting only.
                    connection.setConnectTimeout(2000);

                    if (connection.getResponseCode() == 200) {

                        InputStream is = connection.getInputStream();

                        String result = StreamUtils.readStreamToString(is);

                        JSONObject jsonObject = new JSONObject(result);

                        // The response must carry "version", "description" and "path". A missing
                        // key throws JSONException, which reports code 1003.
                        String version = (String) jsonObject.get("version");

                        // These fields are written here and read by the dialog after the 1004
                        // message reaches the UI thread.
                        updateDescription = (String) jsonObject.get("description");

                        downloadUrl = jsonObject.getString("path");

                        // Any difference in the version name triggers the dialog, not only a
                        // higher version.
                        if (getVersionName().equals(version)) {
                            // Toasts must be shown from the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DoctorAboutWeActivity.this, R.string.best_new, Toast.LENGTH_SHORT).show();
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

                messageHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 分享给好友
     */
    private void shareApp() {

        // The SDK is initialised on every share tap and stopped in onDestroy.
        ShareSDK.initSDK(this);

        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("快点快点红包在这里");
        oks.setText("e门诊,点这里");
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/mhT0QXV9iaNAyWe50iaL7PibBib6NLK2UtPUobibicAQlhzgjuoPZBMHXaJLurObT4dFJ2XWMlnbwUcvLMg7ibX7uia1iaQ/0?wx_fmt=png");
        oks.setUrl("http://android.myapp.com/");
        oks.show(this);
    }

    @Override
    public String getToolbarTitleName() {
        return "关于";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_doctor_about_we);

        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onDestroy() {

        ShareSDK.stopSDK(getBaseContext());

        super.onDestroy();
    }
}
