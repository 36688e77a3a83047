/*
 * Static state shared by the Android layer: the activity that MangoApplication's constructor
 * records and the foreground flag that StandardActivity sets on resume and clears on pause.
 */
package com.tordetix.andro;

import android.app.Activity;

/**
 * The game's activity and whether it is in the foreground.
 */
public class Platform {

	public static Activity mainActivity;

	/** True from the activity's resume to its pause. */
	public static boolean isActive = false;

	/** Runs the task on the UI thread of the main activity. */
	public static void invoke(Runnable task) {
		mainActivity.runOnUiThread(task);
	}
}
