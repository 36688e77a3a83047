/*
 * Relays each Android lifecycle callback to the MangoApplication held in application, after the
 * framework's own handling except on pause, and keeps Platform.isActive in step with resume and
 * pause. A subclass must set application before onCreate runs, because every callback dereferences
 * it.
 */
package com.tordetix.andro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Forwards the Android lifecycle to the MangoApplication that a subclass sets in its constructor.
 */
public class StandardActivity extends Activity {

	protected MangoApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// preCreate runs first so the logo is on screen before postCreate does any setup.
		application.preCreate(savedInstanceState);
		application.postCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		application.postStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		application.postRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before postResume, so anything the hook starts already sees the game as in the
		// foreground.
		Platform.isActive = true;
		application.postResume();
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause and postPause, so code running during the pause already
		// sees the game as inactive.
		Platform.isActive = false;
		super.onPause();
		application.postPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.postStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.postDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		application.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		application.postConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		application.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when onKeyBackDown returns true; a declined back and every other
		// key fall through to Activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && application.onKeyBackDown())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
