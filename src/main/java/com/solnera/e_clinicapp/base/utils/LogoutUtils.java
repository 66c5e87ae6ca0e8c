/*
 * Tears the session down on every layer that keeps it before any new screen starts: the chat SDK,
 * HuanxinManager, the stored preferences, AppConfig's static fields and the ContentApplication
 * beans. LaunchActivity therefore begins with nobody logged in.
 */
package com.solnera.e_clinicapp.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.solnera.e_clinicapp.base.activity.LaunchActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * Logs out of chat, forgets the stored login and the session, and goes back to the role choice
 * with the back stack cleared.
 */
public class LogoutUtils {

    public static void logout(Activity activity) {
        EMClient.getInstance().logout(true);
        HuanxinManager.getInstance().setCurrentUser(null);
        SharedPrefsUtil.clearPreferences(activity, "isUser");
        SharedPrefsUtil.clearPreferences(activity, "User");
        SharedPrefsUtil.clearPreferences(activity, "Doctor");
        AppConfig.currentUser = null;
        AppConfig.currentDoctor = null;
        // -1 is neither 0 nor 1, so ChatHelper.putSender afterwards adds no sender attributes and
        // returns false.
        AppConfig.currentIdentity = -1;
        ContentApplication.getInstance().setCustomerBean(null);
        ContentApplication.getInstance().setDoctorBean(null);
        Intent intent = new Intent(activity, LaunchActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back cannot
        // reach a screen that still shows the cleared session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
