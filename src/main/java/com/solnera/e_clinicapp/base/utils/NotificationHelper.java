/*
 * Manages ongoing progress notifications, keyed by an int id, that show a ticker about a
 * questionnaire being sent and open HomeActivity when tapped. showNotification posts one
 * notification per id and keeps the object, updateProgress sets the progress bar in its custom
 * layout and posts it again, and cancelNotification removes it from the status bar and the map.
 * updateProgress does nothing for an id that has not been shown.
 */
package com.solnera.e_clinicapp.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: NotificationHelper
 * @Description:问卷上传通知
 */
public class NotificationHelper {

    private NotificationManager manager;
    /**
     * Keeps the built Notification for each id, so progress updates can change its RemoteViews and
     * post the same object again.
     */
    private Map<Integer, Notification> notifications = null;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager)
                this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap<Integer, Notification>();
    }

    private Notification buildNotification() {
        RemoteViews mView = new RemoteViews(context.getPackageName(),
                R.layout.notification_contentview);

        Intent notifyIntent = new Intent(context, HomeActivity.class);
        // Request code 0 and no flags are used, so every notification gets the same PendingIntent
        // to HomeActivity.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, 0);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(appIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContent(mView);

        Notification notify = builder.build();
        notify.tickerText = "问卷发送中...";
        // Assigning flags replaces whatever the builder set and leaves only FLAG_NO_CLEAR, so
        // clear-all does not remove the notification; cancelNotification takes it down.
        notify.flags = Notification.FLAG_NO_CLEAR;
        return notify;
    }

    @SuppressWarnings("deprecation")
    public void showNotification(int id) {
        // A second call with the same id does nothing, so progress is not reset.
        if (!notifications.containsKey(id)) {
            Notification notification = buildNotification();
            manager.notify(id, notification);
            notifications.put(id, notification);
        }
    }

    public void updateProgress(int id, int progress) {
        Notification notify = notifications.get(id);
        if (notify != null) {
            // The maximum is 100, so progress is a percentage. Values outside 0 to 100 are passed
            // on unchanged.
            notify.contentView.setProgressBar(R.id.pBar, 100, progress, false);
            manager.notify(id, notify);
        }
    }

    public void cancelNotification(int id) {
        manager.cancel(id);
        // Removing an id that was never shown just returns null. After removal the id can be shown
        // again with a fresh notification.
        notifications.remove(Integer.valueOf(id));
    }

}
