package com.solnera.e_clinicapp.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;

/**
 * Chat login and messages for the screens.
 */
public class ChatHelper {

    public interface LoginCallback {
        void onLoginSuccess();
    }

    /**
     * Logs the chat account in; an account the chat server does not know yet (doctors, and
     * patients registered before chat) is created first. identity: 0 patient, 1 doctor.
     */
    public static void login2(final LoginCallback callback, final String user, final String pwd, Context context, final int identity) {
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                HuanxinManager.getInstance().setCurrentUser(user);
                callback.onLoginSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (code == EMError.USER_NOT_FOUND) {
                    try {
                        EMClient.getInstance().createAccount(user, pwd);
                        login2(callback, user, pwd, null, identity);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
