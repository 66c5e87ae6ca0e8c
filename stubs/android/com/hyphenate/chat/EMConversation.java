// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One account's conversation with a user or group; messages oldest first. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversationType.ChatRoom;
        return EMConversationType.Chat;
    }

    /** The conversation id: the peer's user name or the group id. */
    public String getUserName() { return id; }

    public EMConversationType getType() { return type; }

    /** A new list each call, oldest first; changing it does not change the conversation. */
    public List<EMMessage> getAllMessages() {
        synchronized (ChatStore.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    public int getAllMsgCount() {
        synchronized (ChatStore.LOCK) {
            return messages.size();
        }
    }

    public int getUnreadMsgCount() {
        synchronized (ChatStore.LOCK) {
            int n = 0;
            for (EMMessage m : messages) if (m.unread) n++;
            return n;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (ChatStore.LOCK) {
            for (EMMessage m : messages) m.unread = false;
        }
    }

    /** The newest message, or null when the conversation is empty. */
    public EMMessage getLastMessage() {
        synchronized (ChatStore.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public void removeMessage(String msgId) {
        synchronized (ChatStore.LOCK) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getMsgId().equals(msgId)) messages.remove(i);
            }
        }
    }

    /**
     * Everything is held in memory, so nothing needs loading; returns up to pageSize messages
     * older than startMsgId (or the newest pageSize when startMsgId is null or unknown).
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Unlike the SDK, where loaded messages are added to the conversation in memory, this only
        // returns a copy and leaves the list as it is, so getAllMessages already holds every
        // message.
        synchronized (ChatStore.LOCK) {
            int end = messages.size();
            for (int i = 0; startMsgId != null && i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
            return new ArrayList<>(messages.subList(Math.max(0, end - Math.max(0, pageSize)), end));
        }
    }

    /** Caller holds ChatStore.LOCK. */
    void append(EMMessage message) {
        messages.add(message);
    }
}
