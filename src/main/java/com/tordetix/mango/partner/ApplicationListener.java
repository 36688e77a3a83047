/*
 * Callbacks mirroring the hosting activity's lifecycle, back key, activity results, new intents
 * and configuration changes, so a partner component can follow the activity.
 */
package com.tordetix.mango.partner;

import android.content.Intent;
import android.content.res.Configuration;

public interface ApplicationListener {

	void onActivityCreate();

	void onActivityStart();

	void onActivityDestroy();

	void onActivityResume();

	void onActivityPause();

	void onActivityStop();

	boolean onKeyBackDown();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRestart();

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);
}
