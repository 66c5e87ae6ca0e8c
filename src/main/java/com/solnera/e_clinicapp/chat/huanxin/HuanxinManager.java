/*
 * One app-wide instance. init hands SDK startup to ContentApplication and, only when that returns
 * true, starts ChatListenerManager and watches the connection. currentUser is the chat account
 * that ChatHelper.login sets and LogoutUtils clears.
 */
package com.solnera.e_clinicapp.chat.huanxin;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.solnera.e_clinicapp.base.activity.DialogActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;

/**
 * App-wide access to the chat SDK: initialises it once and remembers the chat user logged in.
 */
public class HuanxinManager {
    private static HuanxinManager instance;
    /**
     * Held in memory only, so after a process restart it is null until a login sets it again.
     */
    private String currentUser;

    public static synchronized HuanxinManager getInstance() {
        if (instance == null) {
            instance = new HuanxinManager();
        }
        return instance;
    }

    /**
     * Initialises the SDK in the app's main process; a login of the same account on another
     * device then opens DialogActivity, which logs out.
     */
    public void init(final Context context) {
        if (ContentApplication.getInstance().init(context, null)) {
            ChatListenerManager.getInstance().init(context);
            EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected(int error) {
                    if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // context need not be an activity, so NEW_TASK is needed to start
                        // DialogActivity from here; other disconnect codes do nothing.
                        context.startActivity(new Intent(context, DialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns the same value as getCurrentUser; no separate display name is kept.
     */
    public String getCurrentUserName() {
        return currentUser;
    }
}
