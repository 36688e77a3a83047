package com.tordetix.mango.ndk;

import android.util.Log;

/**
 * Stand-in for the native Mango engine's Java face, which this project does not hold: it logs what
 * the engine receives.
 */
public class NDKMain {

	public static void partnerInvokeResult(String command, int retcode, String desc) {
		Log.i("mango", "partnerInvokeResult " + command + " " + retcode + " " + desc);
	}
}
