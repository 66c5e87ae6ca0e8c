package com.solnera.e_clinicapp.chat.huanxin;

import android.content.Context;

import com.solnera.e_clinicapp.base.application.ContentApplication;

/**
 * App-wide access to the chat SDK: initialises it once and remembers the chat user logged in.
 */
public class HuanxinManager {
    private static HuanxinManager instance;
    private String currentUser;

    public static synchronized HuanxinManager getInstance() {
        if (instance == null) {
            instance = new HuanxinManager();
        }
        return instance;
    }

    public void init(Context context) {
        ContentApplication.getInstance().init(context, null);
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getCurrentUserName() {
        return currentUser;
    }
}
