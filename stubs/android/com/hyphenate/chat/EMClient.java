// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point. Accounts and all chat data live in one process-wide store, so accounts that log
 * in one after the other in this process see each other's messages. One account is logged in
 * at a time. EMCallBack callbacks of login/logout run synchronously on the caller's thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile EMOptions options = new EMOptions();
    private volatile Context context;

    private EMClient() { }

    public static EMClient getInstance() { return INSTANCE; }

    public void init(Context context, EMOptions options) {
        // Every call in this stub works without init; the SDK must be initialised before use.
        this.context = context;
        if (options != null) this.options = options;
    }

    EMOptions options() { return options; }

    /** Registers an account; throws USER_ALREADY_EXIST if the name is taken. */
    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.trim().isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        }
        synchronized (ChatStore.LOCK) {
            if (ChatStore.accounts.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exists: " + username);
            }
            ChatStore.accounts.put(username, password);
        }
    }

    /**
     * Checks the password; on success this account becomes the current one (replacing any other),
     * connection listeners get onConnected and message listeners get the messages that arrived
     * while it was logged out (both on the main thread). Errors: USER_NOT_FOUND,
     * USER_AUTHENTICATION_FAILED, INVALID_USER_NAME.
     */
    public void login(String username, String password, EMCallBack callback) {
        int code = EMError.EM_NO_ERROR;
        String error = null;
        List<EMMessage> missed = null;
        synchronized (ChatStore.LOCK) {
            String stored = username == null ? null : ChatStore.accounts.get(username);
            if (username == null || username.isEmpty()) {
                code = EMError.INVALID_USER_NAME;
                error = "invalid user name";
            } else if (stored == null) {
                code = EMError.USER_NOT_FOUND;
                error = "user not found: " + username;
            } else if (!stored.equals(password)) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "wrong password";
            } else {
                ChatStore.currentUser = username;
                missed = ChatStore.offline.remove(username);
            }
        }
        if (code != EMError.EM_NO_ERROR) {
            if (callback != null) callback.onError(code, error);
            return;
        }
        ChatStore.post(() -> {
            for (EMConnectionListener l : connectionListeners) l.onConnected();
        });
        if (missed != null && !missed.isEmpty()) chatManager.dispatchReceived(missed);
        if (callback != null) callback.onSuccess();
    }

    /** Logs the current account out; returns EMError.EM_NO_ERROR. */
    public int logout(boolean unbindToken) {
        // unbindToken is ignored; the SDK uses it to unbind the device's push token from the
        // account.
        synchronized (ChatStore.LOCK) {
            ChatStore.currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in account, or null. */
    public String getCurrentUser() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentUser;
        }
    }

    public EMChatManager chatManager() { return chatManager; }

    public EMGroupManager groupManager() { return groupManager; }

    public EMContactManager contactManager() { return contactManager; }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
