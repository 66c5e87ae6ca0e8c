/*
 * One app-wide instance ties the chat SDK's message listener to the set of open chat screens and
 * to a counting Notifier. init must come first: it keeps the application context and registers the
 * listener. Screens register through pushActivity and popActivity. While none is registered, each
 * received batch is added to the count and shown in a single notification, which Notifier.reset
 * clears and removes.
 */
package com.solnera.e_clinicapp.chat.huanxin;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat screens that are open and the notifier of new messages, which shows a
 * notification only while no chat screen is open.
 */
public class ChatListenerManager {
    /**
     * One fixed id serves both the notification and its PendingIntent, so each notify replaces the
     * previous notification rather than adding another.
     */
    private static final int NOTIFICATION_ID = 342;
    private static ChatListenerManager instance;
    /**
     * Kept newest first with duplicates skipped; only its emptiness decides anything.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final Notifier notifier = new Notifier();
    /**
     * Holds the application context, so the singleton never keeps a screen alive; it is null until
     * init, and Notifier.notify relies on it being set.
     */
    private Context context;

    public static synchronized ChatListenerManager getInstance() {
        if (instance == null) {
            instance = new ChatListenerManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A new listener object is added on every call, so calling init twice would register two
        // listeners and notify twice per batch; HuanxinManager calls it only when
        // ContentApplication.init returns true.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Messages that arrive while a chat screen is open neither raise a notification
                // nor grow the count.
                if (activities.isEmpty()) {
                    notifier.notify(messages.size());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public class Notifier {
        private int count;

        void notify(int newMessages) {
            // The count grows until reset: batches of 2 and then 3 show 5.
            count += newMessages;
            // A tap opens the app's launcher activity rather than a particular chat;
            // FLAG_UPDATE_CURRENT refreshes the existing PendingIntent for this id.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(count + "条新消息")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        }

        public void reset() {
            count = 0;
            // The null check lets reset run before init without failing.
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            }
        }
    }
}
