/*
 * Fans out activity lifecycle events and game commands to a list of PartnerInterface handlers, and
 * sends their results to native code through NDKMain. Most hooks run the parent's version first
 * and then the handlers in registration order, while destroy notifies the handlers before the
 * parent. operate hands each command to every handler with this object as the callback. A static
 * instance set in the constructor gives global access.
 */
package com.tordetix.mzcity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordetix.mango.mzcityex.MzcityApplicationParent;
import com.tordetix.mango.ndk.NDKMain;
import com.tordetix.mango.partner.PartnerCallback;
import com.tordetix.mango.partner.PartnerInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameApplication extends MzcityApplicationParent implements
		PartnerCallback {

	/**
	 * Dispatch follows registration order; addHandler skips an adapter already present by equals,
	 * so none is called twice.
	 */
	protected List<PartnerInterface> handlers = new ArrayList<PartnerInterface>();
	/**
	 * Set by the constructor, so it holds the last GameApplication built and is null before the
	 * first one.
	 */
	protected static GameApplication instance = null;

	public GameApplication(Activity main) {
		super(main);
		instance = this;
	}

	/**
	 * @return the instance
	 */
	public static GameApplication getInstance() {
		return instance;
	}

	public void addHandler(PartnerInterface l) {
		if (!handlers.contains(l))
			handlers.add(l);
	}

	@Override
	protected Class<?> getResourceClass() {
		return null;
	}

	@Override
	public void operate(String command, String param) throws IOException {
		super.operate(command, param);
		// Each handler gets every command, so a handler that throws, as UCInterface does for
		// unknown commands, stops the loop before later handlers.
		for (PartnerInterface handler : handlers) {
			handler.invoke(command, param, this);
		}
	}

	@Override
	public void postCreate(Bundle icicle) {
		super.postCreate(icicle);
		for (PartnerInterface handler : handlers) {
			handler.onActivityCreate();
		}
	}

	@Override
	public void postStart() {
		super.postStart();
		for (PartnerInterface handler : handlers) {
			handler.onActivityStart();
		}
	}

	@Override
	public void postDestroy() {
		// Handlers are torn down before the parent, the reverse of create, where the parent runs
		// first.
		for (PartnerInterface handler : handlers) {
			handler.onActivityDestroy();
		}
		super.postDestroy();
	}

	@Override
	public void postResume() {
		super.postResume();
		for (PartnerInterface handler : handlers) {
			handler.onActivityResume();
		}
	}

	@Override
	public void postPause() {
		super.postPause();
		for (PartnerInterface handler : handlers) {
			handler.onActivityPause();
		}
	}

	@Override
	public void postStop() {
		super.postStop();
		for (PartnerInterface handler : handlers) {
			handler.onActivityStop();
		}
	}

	@Override
	protected boolean onKeyBackDown() {
		// The first handler returning true consumes the key, and neither later handlers nor the
		// parent are asked; UCInterface always returns true.
		for (PartnerInterface handler : handlers) {
			if (handler.onKeyBackDown())
				return true;
		}
		return super.onKeyBackDown();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (PartnerInterface handler : handlers) {
			handler.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void postRestart() {
		super.postRestart();
		for (PartnerInterface handler : handlers) {
			handler.onRestart();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (PartnerInterface handler : handlers) {
			handler.onNewIntent(intent);
		}
	}

	@Override
	public void postConfigurationChanged(Configuration newConfig) {
		super.postConfigurationChanged(newConfig);
		for (PartnerInterface handler : handlers) {
			handler.onConfigurationChanged(newConfig);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.PartnerCallback#onInvokeResult(java.lang.String,
	 * int, java.lang.String)
	 */
	@Override
	public void onInvokeResult(String command, int retcode, String desc) {
		// Every handler's result goes to the native side, keyed by the command string.
		NDKMain.partnerInvokeResult(command, retcode, desc);
	}

}
