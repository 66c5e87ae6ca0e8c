// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Conversations of the logged-in account, message sending and delivery. */
public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() { }

    /**
     * Stores the message in the sender's conversation and a RECEIVE copy (unread) in each
     * receiver's: the peer's conversation with the sender, or the group conversation of every
     * other group member. Receivers that are logged in get onMessageReceived on the main thread.
     * The status callback gets the result on the main thread.
     */
    public void sendMessage(EMMessage message) {
        String sender;
        List<EMMessage> live = new ArrayList<>();
        int code = EMError.EM_NO_ERROR;
        String error = null;
        synchronized (ChatStore.LOCK) {
            sender = ChatStore.currentUser;
            String to = message.getTo();
            if (sender == null) {
                code = EMError.USER_NOT_LOGIN;
                error = "not logged in";
            } else if (to == null || to.isEmpty()) {
                code = EMError.MESSAGE_INVALID;
                error = "no receiver";
            } else {
                message.markSent(sender);
                EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
                ChatStore.conversation(sender, to, type, true).append(message);
                List<String> receivers;
                String conversationId;
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    receivers = Collections.singletonList(to);
                    conversationId = sender;
                } else {
                    EMGroup group = ChatStore.groups.get(to);
                    receivers = group == null ? Collections.<String>emptyList() : new ArrayList<>(group.members);
                    conversationId = to;
                }
                for (String receiver : receivers) {
                    if (message.getChatType() != EMMessage.ChatType.Chat && receiver.equals(sender)) continue;
                    EMMessage copy = message.receivedCopy();
                    ChatStore.conversation(receiver, conversationId, type, true).append(copy);
                    if (receiver.equals(ChatStore.currentUser)) live.add(copy);
                    else ChatStore.listOf(ChatStore.offline, receiver).add(copy);
                }
            }
        }
        // All of the sending above ran on the caller's thread under the lock; the SDK returns at
        // once and sends in the background.
        message.finishSend(code, error);
        if (!live.isEmpty()) dispatchReceived(live);
    }

    /** The logged-in account's conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    /** Looked up by id only; created with the given type when absent and createIfNotExists. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        synchronized (ChatStore.LOCK) {
            String me = ChatStore.currentUser;
            if (me == null || id == null) return null;
            return ChatStore.conversation(me, id, type, createIfNotExists);
        }
    }

    /** Removes the logged-in account's conversation (and so its messages). */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (ChatStore.LOCK) {
            String me = ChatStore.currentUser;
            // deleteMessages is ignored, so the messages always go with the conversation; the SDK
            // keeps them in its local store when false.
            return me != null && ChatStore.conversationsOf(me).remove(id) != null;
        }
    }

    /** A snapshot of the logged-in account's conversations, by id (empty when logged out). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (ChatStore.LOCK) {
            String me = ChatStore.currentUser;
            if (me == null) return new LinkedHashMap<>();
            return new LinkedHashMap<>(ChatStore.conversationsOf(me));
        }
    }

    /** Conversations live in memory already; nothing to load. */
    public void loadAllConversations() { }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Reports received messages to every registered listener on the main thread. */
    void dispatchReceived(final List<EMMessage> messages) {
        // Listeners run on the main thread here; the SDK calls them on its own background thread.
        ChatStore.post(() -> {
            for (EMMessageListener listener : listeners) listener.onMessageReceived(new ArrayList<>(messages));
        });
    }
}
