/*
 * Schedules local notifications with AlarmManager and posts them when the alarm's broadcast comes
 * back to this receiver. Each sendNotification variant stores the ID, text and badge as intent
 * extras and wraps them in a broadcast PendingIntent whose request code is the message ID. It then
 * registers that PendingIntent either once or repeating on the elapsed-realtime clock. onReceive
 * reads the same extras back, drops the broadcast while Platform.isActive is set, resolves the
 * app's first declared activity as the tap target, and posts the notification under the message
 * ID. cancelNotification rebuilds a matching PendingIntent by request code to remove the alarm.
 */
package com.tordetix.mango.nitianex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.tordetix.andro.Platform;

public class LocalNotificationService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// When the flag is set the broadcast is dropped without posting anything, but the alarm
		// stays registered, so a repeating alarm still fires again later.
		if (Platform.isActive)
			return;

		// These keys must match the extras put in sendNotification; a missing ID defaults to 0 and
		// a missing badge to 1.
		int messageID = intent.getIntExtra("MessageID", 0);
		String messageContent = intent.getStringExtra("MessageContent");
		int messageBadge = intent.getIntExtra("MessageBadge", 1);

		// 从广播中获取到程序的名称和ICON
		ApplicationInfo appInfo = context.getApplicationContext()
				.getApplicationInfo();
		String appName = context.getResources().getString(appInfo.labelRes);
		int appIcon = appInfo.icon;

		Class activityClass = null;
		try {
			// 自动获取程序的主activity的名字
			PackageManager pm = context.getPackageManager();
			String pkgName = appInfo.packageName;
			PackageInfo packageinfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);

			// Takes the first activity in the package's list as the launch target; a relative name
			// is made absolute, e.g. ".Main" in package "a.b" becomes "a.b.Main".
			String activityName = packageinfo.activities[0].name;
			if (activityName.startsWith("."))
				activityName = pkgName + activityName;

			activityClass = Class.forName(activityName);
		} catch (Exception e) {
			// Any failure here, such as a missing activities array or a class that cannot be
			// loaded, abandons the broadcast silently with no notification.
			return;
		}

		Intent activityIntent = new Intent(context, activityClass);
		// 下面两句必写，应该能将那个activity置顶
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 is shared by every notification, so each call updates the same
		// PendingIntent rather than creating a separate one.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 建立状态栏下的通知
		Notification notification = new Notification(appIcon, messageContent,
				System.currentTimeMillis());
		// DEFAULT_ALL applies the default sound, vibration and lights; FLAG_AUTO_CANCEL removes
		// the notification once it is tapped.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, appName, messageContent,
				pendingNotificationIntent);
		notification.number = messageBadge;
		NotificationManager nmgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an ID already showing replaces that notification instead of adding a second
		// one.
		nmgr.notify(messageID, notification);

	}

	/**
	 * One-shot alarm at now plus delay milliseconds on a clock that counts sleep time and wakes
	 * the device, e.g. delay 60000 fires one minute later; rescheduling the same ID replaces the
	 * earlier alarm and its extras.
	 */
	public static void sendNotification(Context context, int messageID,
			String messageContent, int badge, long delay) {
		Intent myIntent = new Intent(context, LocalNotificationService.class);
		myIntent.putExtra("MessageID", messageID);
		myIntent.putExtra("MessageContent", messageContent);
		myIntent.putExtra("MessageBadge", badge);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

	/**
	 * Same as the one-shot variant, but after the first firing at delay it repeats every interval
	 * milliseconds until cancelled.
	 */
	public static void sendNotification(Context context, int messageID,
			String messageContent, int badge, long delay, long interval) {

		Intent myIntent = new Intent(context, LocalNotificationService.class);
		myIntent.putExtra("MessageID", messageID);
		myIntent.putExtra("MessageContent", messageContent);
		myIntent.putExtra("MessageBadge", badge);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delay, interval, pendingIntent);
	}

	/**
	 * PendingIntent matching ignores extras, so an extra-less intent for this receiver with the
	 * same request code matches the scheduled one; only the alarm is cancelled, not a notification
	 * already shown.
	 */
	public static void cancelNotification(Context context, int messageID) {
		Intent myIntent = new Intent(context, LocalNotificationService.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * IDs that are negative or 100 and above are not reached by this loop and stay scheduled.
	 */
	public static void cancelAllNotifications(Context context) {
		// 最多取消100个
		for (int index = 0; index < 100; ++index) {
			cancelNotification(context, index);
		}
	}
}
