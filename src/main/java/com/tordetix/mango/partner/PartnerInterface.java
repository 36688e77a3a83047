/*
 * Base for partner SDK adapters, holding the command names passed to invoke, a static pointer to
 * the last constructed adapter, and default ApplicationListener hooks that only log. Subclasses
 * implement invoke and override the hooks they need. GameApplication drives both the hooks and
 * invoke for its registered adapters.
 */
package com.tordetix.mango.partner;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

public abstract class PartnerInterface implements ApplicationListener {

	/**
	 * Subclasses compare commands with equals, so incoming strings must match exactly, including
	 * case; note that "getValidatedUser" is mixed case while the others are lower case.
	 */
	public static final String CMD_BIND_EMAIL = "bindemail";
	public static final String CMD_CHANGE_PASSWORD = "changepassword";
	public static final String CMD_CHARGE = "charge";
	public static final String CMD_FLOATBUTTON = "floatbutton";
	public static final String CMD_LOGIN = "login";
	public static final String CMD_LOGOUT = "logout";
	public static final String CMD_QUICKREG = "quickreg";
	public static final String CMD_REGISTER = "register";
	public static final String CMD_REPORT_EVENT = "reportevent";
	public static final String CMD_USERBBS = "userbbs";
	public static final String CMD_USERCENTER = "usercenter";
	public static final String CMD_CHECKUPDATE = "checkupdate";
	public static final String CMD_RESET_CLIENT = "resetclient";
	public static final String CMD_SET_SERVER = "setserver";
	public static final String CMD_GET_VALIDATEDUSER = "getValidatedUser";
	public static final String CMD_REFRESHTOKEN = "refreshtoken";
	public static final String CMD_FEEDBACK = "feedback";
	
	/**
	 * Each construction overwrites this, so when several adapters exist only the most recent is
	 * reachable through it.
	 */
	public static PartnerInterface instance = null;

	public PartnerInterface() {
		// Runs before the subclass constructor body, so the field is already set while subclass
		// fields still hold their default values.
		instance = this;
	}

	/**
	 * 第三方入口，命令会在此调用，该方法应该尽快返回，不应阻塞线程
	 * 
	 * @param command
	 *            命令
	 * @param param
	 *            参数
	 * @param callback
	 *            结果回调
	 */
	public abstract void invoke(String command, String param,
			PartnerCallback callback);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onActivityCreate()
	 */
	@Override
	public void onActivityCreate() {
		// The default hooks only write a log line under the tag "mango"; overrides that call super
		// keep that line.
		Log.i("mango","PartnerInterface.onActivityCreate");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onActivityStart()
	 */
	@Override
	public void onActivityStart() {
		Log.i("mango","PartnerInterface.onActivityStart");
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.ApplicationListener#onActivityDestroy()
	 */
	@Override
	public void onActivityDestroy() {
		Log.i("mango","PartnerInterface.onActivityDestroy");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onActivityResume()
	 */
	@Override
	public void onActivityResume() {
		Log.i("mango","PartnerInterface.onActivityResume");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onActivityPause()
	 */
	@Override
	public void onActivityPause() {
		Log.i("mango","PartnerInterface.onActivityPause");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onActivityStop()
	 */
	@Override
	public void onActivityStop() {
		Log.i("mango","PartnerInterface.onActivityStop");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onKeyBackDown()
	 */
	@Override
	public boolean onKeyBackDown() {
		Log.i("mango","PartnerInterface.onKeyBackDown");
		// False lets GameApplication go on to the next handler and finally its own back-key
		// handling.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.ApplicationListener#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("mango","PartnerInterface.onActivityResult");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.ApplicationListener#onRestart()
	 */
	@Override
	public void onRestart() {
		Log.i("mango","PartnerInterface.onRestart");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.ApplicationListener#onNewIntent(android.content
	 * .Intent)
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Log.i("mango","PartnerInterface.onNewIntent");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.ApplicationListener#onConfigurationChanged(android
	 * .content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("mango","PartnerInterface.onConfigurationChanged");
	}
}
