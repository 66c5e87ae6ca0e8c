package com.solnera.e_clinicapp.chat.huanxin;



/**
 * Keeps the chat screens that are open and the notifier of new messages.
 */
public class ChatListenerManager {
    private static ChatListenerManager instance;
    private final Notifier notifier = new Notifier();

    public static synchronized ChatListenerManager getInstance() {
        if (instance == null) {
            instance = new ChatListenerManager();
        }
        return instance;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {
        private int count;

        public void reset() {
            count = 0;
        }
    }
}
