/*
 * Turns an incoming broadcast that carries an "alert" string extra into a system notification,
 * titled with the app's label and sounding the default notification tone. onReceive logs the event
 * and passes the text to showNotification. showNotification caches the NotificationManager in an
 * instance field on first use and builds a notification that opens the app's launch activity when
 * tapped and clears itself afterwards.
 */
package com.solnera.e_clinicapp.chat.huanxin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GCMPushBroadCast extends BroadcastReceiver {
	/**
	 * Serves both as the id passed to notify() and as the PendingIntent request code, so a new
	 * alert replaces the one already shown instead of adding another.
	 */
	protected static int notificationId = 341;
	protected static int pendingIntentRequestCode = 365;
	protected NotificationManager notificationManager = null;


	public void showNotification(Context ctx,String alert,boolean beep){
		if (notificationManager == null){ 
			notificationManager =  (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    	}
    	// Any exception while building or posting is printed and swallowed, so the receiver
    	// returns normally and no notification appears.
    	try {
			// determine the name of the application to be displayed in the notification bar
			final PackageManager pm = ctx.getPackageManager();
			// getApplicationLabel returns a CharSequence; a label that is not a String fails this
			// cast and ends in the catch below.
			final String appName = (String)pm.getApplicationLabel(ctx.getApplicationInfo());
			final String packageName = ctx.getApplicationInfo().packageName;
			
			// create default notification sound
			Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
			// build notification
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(ctx.getApplicationInfo().icon)
				.setSound(notificationSound)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true); 
			
			// setup intent
			final Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);  
			// FLAG_UPDATE_CURRENT reuses the PendingIntent already registered under the same
			// request code and refreshes its intent rather than creating a second one.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					ctx, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// set contents 
			notificationBuilder.setContentTitle(appName).setTicker(alert).setContentText(alert)
				.setContentIntent(pendingIntent);
			
			// build notification
			Notification notificationCompat = notificationBuilder.build();
			
			// display notification
			notificationManager.notify(notificationId, notificationCompat);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	    	
    }
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the broadcast has no "alert" extra; it is passed on unchecked as ticker and
		// content text.
		String alert = intent.getStringExtra("alert");
		 Log.i("info", "gcmpush onreceive");
		 showNotification(context,alert,true);
		
	}

}
