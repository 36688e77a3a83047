package com.tordetix.mango.ndk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the native Mango engine's start-up logo, which this project does not hold: a plain
 * view in one colour that keeps whether it is paused.
 */
public class LogoView extends View {

	public static LogoView instance;
	private boolean paused = false;

	public LogoView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x1a, 0x3c, 0x8c));
		instance = this;
	}

	public void pause() {
		paused = true;
		Log.i("mango", "LogoView.pause");
	}

	public void resume() {
		paused = false;
		Log.i("mango", "LogoView.resume");
	}

	public boolean isPaused() {
		return paused;
	}
}
