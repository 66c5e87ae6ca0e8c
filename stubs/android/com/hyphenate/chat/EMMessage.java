// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private final String msgId;
    private final long msgTime;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile String from;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    private volatile Direct direct;
    private Status status = Status.CREATE;
    boolean unread;

    // Send result, reported once to the status callback (which the app may set after sendMessage).
    private EMCallBack statusCallback;
    private boolean finished;
    private boolean reported;
    private int errorCode;
    private String errorText;

    private EMMessage(String msgId, long msgTime, EMMessageBody body, String from, String to, Direct direct) {
        this.msgId = msgId;
        this.msgTime = msgTime;
        this.body = body;
        this.from = from;
        this.to = to;
        this.direct = direct;
    }

    /** A text message from the logged-in account to a user or group id. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(String.valueOf(NEXT_ID.incrementAndGet()), System.currentTimeMillis(),
                new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), to, Direct.SEND);
    }

    /** The copy stored for a receiver: same id, time, body and attributes; RECEIVE, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, msgTime, body, from, to, Direct.RECEIVE);
        copy.chatType = chatType;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public void setChatType(ChatType type) { chatType = type != null ? type : ChatType.Chat; }

    public ChatType getChatType() { return chatType; }

    public void setAttribute(String key, String value) { putAttribute(key, value); }

    public void setAttribute(String key, int value) { putAttribute(key, value); }

    private void putAttribute(String key, Object value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(key);
        }
        return value != null ? value.toString() : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(key);
        }
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getFrom() { return from; }

    public String getTo() { return to; }

    public String getMsgId() { return msgId; }

    public long getMsgTime() { return msgTime; }

    /** The conversation id: the group for group messages, otherwise the peer. */
    public String getUserName() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) return to;
        return from;
    }

    public Direct direct() { return direct; }

    public synchronized Status status() { return status; }

    public EMMessageBody getBody() { return body; }

    /** Reports the send result; if the send already finished, the result is reported now. */
    public void setMessageStatusCallback(EMCallBack callback) {
        synchronized (this) {
            statusCallback = callback;
            if (!finished || reported || callback == null) return;
        }
        ChatStore.post(this::reportStatus);
    }

    /** Called by the chat manager, under the store lock, as the message is stored for the sender. */
    synchronized void markSent(String sender) {
        // The status goes straight to SUCCESS here and never passes through INPROGRESS as an SDK
        // send does; only finishSend with an error code turns it to FAIL.
        from = sender;
        direct = Direct.SEND;
        status = Status.SUCCESS;
        unread = false;
    }

    /** Called by the chat manager when the send is done (code 0 = success). */
    void finishSend(int code, String text) {
        synchronized (this) {
            if (code != EMError.EM_NO_ERROR) status = Status.FAIL;
            errorCode = code;
            errorText = text;
            finished = true;
        }
        ChatStore.post(this::reportStatus);
    }

    private void reportStatus() {
        EMCallBack callback;
        int code;
        String text;
        synchronized (this) {
            if (reported || statusCallback == null) return;
            reported = true;
            callback = statusCallback;
            code = errorCode;
            text = errorText;
        }
        if (code == EMError.EM_NO_ERROR) callback.onSuccess();
        else callback.onError(code, text);
    }
}
