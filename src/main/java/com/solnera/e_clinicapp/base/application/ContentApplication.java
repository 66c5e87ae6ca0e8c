/*
 * Sets up process-wide services at startup and exposes the Application through static fields.
 * onCreate stores this instance, then configures the shared OkHttpUtils client and a Picasso
 * singleton, sets the log collector's debug mode, and initializes HuanxinManager and AppConfig in
 * that order. It also keeps one CustomerBean and one DoctorBean in memory, which other components
 * read through getInstance(). The synchronized init method starts EMClient at most once per
 * instance, and only in the process whose name equals the package name.
 */
package com.solnera.e_clinicapp.base.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.qihoo.linker.logcollector.LogCollector;
import com.qihoo.linker.logcollector.upload.HttpParameters;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.HttpClientFactory;
import com.solnera.e_clinicapp.base.utils.OkHttpDownloader;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContentApplication extends Application {
    private static ContentApplication instance;

    /**
     * Set in onCreate. getAppName dereferences it, so getAppName and init both need onCreate to
     * have run first.
     */
    public static Context applicationContext;
    /**
     * Becomes true only after EMClient.init has been called, so later calls to init return true
     * without doing anything.
     */
    private boolean sdkInited = false;
    private CustomerBean customerBean;
    private DoctorBean doctorBean;

    boolean isDebug = true;

    /**
     * Walks the running processes and returns the name of the one whose pid matches, or null when
     * none does. init compares the result with the package name.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        Iterator iterator = processes.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public static ContentApplication getInstance() {
        return instance;
    }

    /**
     * 初始化日志收集
     */
    private void initLogCollector() {
        new HttpParameters().add("type", "log");
        LogCollector.setDebugMode(isDebug);
    }


    /**
     * okhttp配置
     */
    private void initOkHttpUtils() {

        InputStream[] inputStreams = new InputStream[0];

         OkHttpUtils.getInstance().setCertificates(inputStreams);
         // Sets a 20-second connect timeout on the shared OkHttpUtils client, which ArticleApiImpl
         // also uses for its requests.
         OkHttpUtils.getInstance().setConnectTimeout(20, TimeUnit.SECONDS);

        HttpClientFactory factory = new HttpClientFactory(this);
        Picasso picasso = new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttpDownloader(factory.getClient()))
                .build();
        // Picasso accepts a singleton only once per process and throws if one already exists. So
        // this must run once, and before any Picasso.with call creates a default instance.
        picasso.setSingletonInstance(picasso);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public DoctorBean getDoctorBean() {
        return doctorBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static fields are set before anything else because HuanxinManager.init below
        // receives applicationContext and getAppName reads it.
        applicationContext = this;
        instance = this;
        MultiDex.install(this);

        //okhttp
        initOkHttpUtils();

        //日志收集
        initLogCollector();

        //环信
        HuanxinManager.getInstance().init(applicationContext);

        AppConfig.getInstance().init();
    }

    /**
     * These are the options init uses when its caller passes null: read acks are requested and
     * delivery acks are not.
     */
    protected EMOptions initChatOptions(){
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);
        return options;
    }
    /**
     * Returns true when the SDK was already initialized or is initialized now. Returns false when
     * the process name is unknown or differs from the package name. Example: a call from a
     * differently named second process returns false and leaves sdkInited false, so a later call
     * in the main process still initializes. synchronized keeps two threads from both passing the
     * sdkInited check.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        boolean isSuccess = true;
        if (!sdkInited) {
            String processAppName = getAppName(android.os.Process.myPid());
            // 如果APP启用了远程的service，此application:onCreate会被调用2次
            // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
            // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

            if (processAppName == null
                    || !processAppName.equalsIgnoreCase(applicationContext.getPackageName())) {
                isSuccess = false;
            } else {
                // 初始化环信SDK,一定要先调用init()
                if(options == null){
                    EMClient.getInstance().init(context, initChatOptions());
                }else{
                    EMClient.getInstance().init(context, options);
                }
                // 初始化成功
                sdkInited = true;
                isSuccess = true;
            }
        }
        return isSuccess;
    }


    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public void setDoctorBean(DoctorBean doctorBean) {
        this.doctorBean = doctorBean;
    }


}
