/*
 * Process-wide configuration: static fields hold the current user, doctor and identity plus the
 * chat id prefixes, and a lazily created singleton's init() fills the prefixes and context. init
 * picks release or debug prefixes from isRelease and saves the device id; later calls do nothing
 * because the static initialized flag is already set.
 */
package com.solnera.e_clinicapp.session;

import android.content.Context;

import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.utils.DeviceIdUtils;

/**
 * 应用程序的配置参数类
 *
 */
public class AppConfig {

    /**
     * 是否是上线版本 true线上 false测试or开发版
     */
    public static boolean isRelease = true;


    /**
     * Singleton
     */
    private static AppConfig instance = null;
    /**
     * Application上下文
     */
    public Context context = null;
    /**
     * 是否已经初始化
     */
    public static boolean initialized = false;


    /**
     * Null until init() runs; DMessageActivity prepends encUserPrefix to the chat user id.
     */
    public static String encUserPrefix, encDoctorPrefix, epPrefix;


    /**
     * 当前登录使用者的基本信息对象
     */
    public static UserInfo currentUser = null;


    /**
     * 当前登陆使用者医生的信息对象
     */
    public static DoctorDetails currentDoctor = null;

    /**
     * 当前登陆用户的身份，默认为-1
     */
    public static int currentIdentity = -1;

    /**
     * 获取Singleton实例
     *
     * @return AppConfig实例
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    /**
     * 根据是否是上线版本选择对应的前缀
     */
    private void selectEnvironmentKeys() {
        // isRelease is read only here, so changing it after init() has run leaves the prefixes as
        // they were.
        if (isRelease) {
            encUserPrefix = "en__1_";
            encDoctorPrefix = "en__2_";
            epPrefix = "ep__";
        } else {
            encUserPrefix = "en_debug_1_";
            encDoctorPrefix = "en_debug_2_";
            epPrefix = "ep_debug_";
        }
    }


    /**
     * 初始化应用程序
     */
    public void init() {
        synchronized (this) {
            // Checked under the instance lock, so concurrent calls run the setup only once.
            if (!initialized) {
                // 全局Application的实例对象赋值
                context = ContentApplication.getInstance();

                selectEnvironmentKeys();

                DeviceIdUtils.saveDeviceId(context);

            }
            initialized = true;

        }
    }


}
