/*
 * Base for the game's application object, whose constructor stores itself and the activity in
 * static fields that the rest of the engine reads. A StandardActivity calls the lifecycle hooks in
 * order, and here they do nothing except preCreate and back handling. Each construction overwrites
 * instance, context and Platform.mainActivity, so only the most recently built application is
 * reachable.
 */
package com.tordetix.andro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordetix.mango.ndk.LogoView;

import java.io.IOException;

/**
 * The application that a StandardActivity holds. The activity forwards its lifecycle to the hooks
 * below, and the engine sends its commands to operate.
 */
public abstract class MangoApplication {

	public static MangoApplication instance;
	protected static Activity context;

	public MangoApplication(Activity main) {
		instance = this;
		context = main;
		// Platform.invoke dereferences mainActivity, so no task can be invoked before some
		// application has been constructed.
		Platform.mainActivity = main;
	}

	protected abstract Class<?> getResourceClass();

	/** Puts the engine's logo on screen before anything else is created. */
	public void preCreate(Bundle icicle) {
		// StandardActivity calls this before postCreate, so the logo is the content view before a
		// subclass builds anything.
		context.setContentView(new LogoView(context));
	}

	public void postCreate(Bundle icicle) {
	}

	public void postStart() {
	}

	public void postRestart() {
	}

	public void postResume() {
	}

	public void postPause() {
	}

	public void postStop() {
	}

	public void postDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void postConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The base back handling: it finishes the activity and consumes the key. */
	protected boolean onKeyBackDown() {
		// Returning true makes StandardActivity.onKeyDown skip Activity's default back handling,
		// so with this base hook the activity finishes here and only here.
		context.finish();
		return true;
	}

	/** The engine's command entry. Nothing is done with a command at this level. */
	public void operate(String command, String param) throws IOException {
	}

	protected void invoke(Runnable task) {
		Platform.invoke(task);
	}
}
