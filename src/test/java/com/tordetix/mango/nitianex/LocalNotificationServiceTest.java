/*
 * Robolectric tests of LocalNotificationService: alarms scheduled per id, their cancellation, and
 * what a fired alarm posts depending on Platform.isActive. The shadow alarm manager and
 * notification manager are read directly to see what the service scheduled or posted.
 */
package com.tordetix.mango.nitianex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.tordetix.andro.Platform;
import com.tordetix.mzcity.GameActivity;
import com.tordetix.mzcity.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The engine's local notifications. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void sendSchedulesAnAlarmPerIdAndCancelRemovesThem() {
		LocalNotificationService.sendNotification(context, 3, "crops ready", 2, 60000);
		// The six-argument form adds a repeat interval of 3600000 ms, which is how the test picks
		// this alarm out below.
		LocalNotificationService.sendNotification(context, 4, "daily reward", 1, 1000, 3600000);
		// Same id 4 with new text must replace the earlier alarm rather than add one, so two
		// alarms remain and the repeating one carries "daily reward!".
		LocalNotificationService.sendNotification(context, 4, "daily reward!", 1, 1000, 3600000);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Filtering on the interval finds the repeating alarm whatever order the shadow keeps
		// alarms in.
		ScheduledAlarm repeating = alarms.getScheduledAlarms().stream()
				.filter(alarm -> alarm.getIntervalMs() == 3600000).findFirst().get();
		assertEquals("daily reward!",
				shadowOf(repeating.operation).getSavedIntent().getStringExtra("MessageContent"));

		// Cancelling id 3 leaves only id 4's alarm; cancelAllNotifications then removes that one
		// too.
		LocalNotificationService.cancelNotification(context, 3);
		assertEquals(1, alarms.getScheduledAlarms().size());
		LocalNotificationService.cancelAllNotifications(context);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmPostsNotificationOpeningTheGameOnlyWhileNotActive() {
		// Platform.isActive is static, so the test sets it explicitly rather than relying on an
		// earlier test's value.
		Platform.isActive = false;
		// A delay of 0 makes this the next alarm to fire; fireAlarm sends its broadcast and idling
		// the main looper lets the receiver post notification 5.
		LocalNotificationService.sendNotification(context, 5, "crops ready", 3, 0);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(notifications).getNotification(5);
		assertEquals(R.drawable.ic_launcher, notification.icon);
		assertEquals("mzcity", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("crops ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		// The fourth argument of sendNotification, 3 here, becomes the notification's number.
		assertEquals(3, notification.number);
		// Tapping the notification must open GameActivity.
		assertEquals(GameActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());

		Platform.isActive = true;
		// While the game is active, a fired alarm must post nothing, so notification 6 stays
		// absent.
		LocalNotificationService.sendNotification(context, 6, "ignored", 1, 0);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(6));
		// Restored because the static flag would otherwise leak into later tests.
		Platform.isActive = false;
	}
}
