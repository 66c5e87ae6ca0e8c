/*
 * Static glue between the screens and the Hyphenate chat client. login signs in asynchronously and
 * records the account in HuanxinManager before the caller's callback runs. getRecentConversations
 * reads the locally stored conversations. sendMessage builds text messages and, for group chats,
 * uses putSender to copy the sender's details from AppConfig's static session.
 */
package com.solnera.e_clinicapp.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat login and messages for the screens.
 */
public class ChatHelper {

    /**
     * Only success is reported; when login fails for any reason other than a missing account, no
     * method of this callback is called.
     */
    public interface LoginCallback {
        void onLoginSuccess();
    }

    /**
     * Logs the chat account in; an account the chat server does not know yet (doctors, and
     * patients registered before chat) is created first. identity: 0 patient, 1 doctor, who also
     * joins the group of their own patients.
     */
    public static void login(final LoginCallback callback, final String user, final String pwd, Context context, final int identity) {
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                HuanxinManager.getInstance().setCurrentUser(user);
                // The group id comes from AppConfig.currentDoctor, so the doctor's session must be
                // loaded before login; if it is null, the join is skipped and login still
                // succeeds.
                if (identity == 1 && AppConfig.currentDoctor != null) {
                    try {
                        // The HyphenateException is caught, so onLoginSuccess is reached whether
                        // or not the join worked.
                        EMClient.getInstance().groupManager().joinGroup(AppConfig.currentDoctor.getDoctor().getHx_groupid());
                    } catch (HyphenateException e) {
                        // already a member
                    }
                }
                callback.onLoginSuccess();
            }

            @Override
            public void onError(int code, String message) {
                // Only USER_NOT_FOUND is handled: the account is created with the same password
                // and login runs again, with null for the context because login never uses it. If
                // createAccount throws, the stack trace is printed and the callback never hears
                // back.
                if (code == EMError.USER_NOT_FOUND) {
                    try {
                        EMClient.getInstance().createAccount(user, pwd);
                        login(callback, user, pwd, null, identity);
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

    /**
     * The logged-in account's conversations that hold messages, oldest last message first.
     */
    public static List<EMConversation> getRecentConversations() {
        // Leaving out conversations without a last message also keeps the comparator from ever
        // meeting a null.
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Long.compare orders by last-message time without subtraction overflow; last
                // messages at 2000, 1000 and 3000 ms come out as 1000, 2000, 3000.
                return Long.compare(a.getLastMessage().getMsgTime(), b.getLastMessage().getMsgTime());
            }
        });
        return conversations;
    }

    /**
     * Sends a text message; chatType 2 sends it to a group with the sender's attributes, otherwise to one person.
     */
    public static void sendMessage(String to, String text, int chatType) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // Only 2 changes the type, so every other number, 3 included, goes out as a one-to-one
        // message, unlike ChatTypeConverter, which maps other numbers to chat room.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            // putSender's result is ignored, so with currentIdentity -1 (as after logout) a group
            // message goes out without sender attributes.
            putSender(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Receivers get the sender's uid, name, avatar and role from these attributes. Doctor values
     * come from AppConfig.currentDoctor and user values from AppConfig.currentUser, so the one
     * matching currentIdentity must already be loaded. False, with nothing put, when
     * currentIdentity is neither 0 nor 1.
     */
    public static boolean putSender(EMMessage message) {
        if (AppConfig.currentIdentity == 1) {
            // Doctor details sit one level down under getDoctor(), while patient details come
            // straight from currentUser.
            message.setAttribute("uid", AppConfig.currentDoctor.getDoctor().getId());
            message.setAttribute("name", AppConfig.currentDoctor.getDoctor().getName());
            message.setAttribute("img", AppConfig.currentDoctor.getDoctor().getImg());
            message.setAttribute("type", "doctor");
        } else if (AppConfig.currentIdentity == 0) {
            message.setAttribute("uid", AppConfig.currentUser.getId());
            message.setAttribute("name", AppConfig.currentUser.getName());
            message.setAttribute("img", AppConfig.currentUser.getImg());
            message.setAttribute("type", "user");
        } else {
            return false;
        }
        return true;
    }
}
