// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The process-wide chat "server": accounts, per-account conversations, groups, contacts. */
final class ChatStore {
    static final Object LOCK = new Object();
    /** user -> password */
    static final Map<String, String> accounts = new HashMap<>();
    /** owner account -> (conversation id -> conversation), insertion ordered */
    static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** group id -> group */
    static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    /** account -> contacts; account -> users who invited it and wait for acceptance */
    static final Map<String, List<String>> contacts = new HashMap<>();
    static final Map<String, List<String>> invitations = new HashMap<>();
    /** account -> messages received while it was not logged in (reported at its next login) */
    static final Map<String, List<EMMessage>> offline = new HashMap<>();
    static String currentUser;

    private static Handler mainHandler;
    private static ExecutorService fallback;

    private ChatStore() { }

    /** Conversations of one account (caller holds LOCK). */
    static Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    /** Looks a conversation up by id only; creates it with the given type if asked (caller holds LOCK). */
    static EMConversation conversation(String owner, String id, EMConversation.EMConversationType type,
                                       boolean create) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation c = map.get(id);
        if (c == null && create) {
            c = new EMConversation(id, type != null ? type : EMConversation.EMConversationType.Chat);
            map.put(id, c);
        }
        return c;
    }

    static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /** Runs the task on the Android main thread (or, without a main looper, on a worker thread). */
    static void post(Runnable task) {
        Looper main = Looper.getMainLooper();
        synchronized (ChatStore.class) {
            if (main != null) {
                if (mainHandler == null) mainHandler = new Handler(main);
                mainHandler.post(task);
                return;
            }
            if (fallback == null) {
                fallback = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "chat-stand-in");
                    t.setDaemon(true);
                    return t;
                });
            }
            fallback.execute(task);
        }
    }
}
