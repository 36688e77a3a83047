/*
 * Shows a small test screen and passes native commands on to the partner SDK. preCreate builds a
 * vertical layout of three buttons and an info text view. Both button clicks and the login, charge
 * and usercenter commands that arrive through operate go to the UCInterface singleton, with this
 * object as the callback. Results come back through onInvokeResult and are handed to native code.
 * The lifecycle hooks start the SDK after creation and notify it on resume, on back key and on
 * destroy.
 */
package com.tordetix.mzcity.partner.uc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetix.mango.mzcityex.MzcityApplicationParent;
import com.tordetix.mango.ndk.NDKMain;
import com.tordetix.mango.partner.PartnerCallback;
import com.tordetix.mzcity.uc.R;

import java.io.IOException;

public class UCApplication extends MzcityApplicationParent implements View.OnClickListener,PartnerCallback {
	/**
	 * Refers to the most recently constructed object, because every constructor call overwrites
	 * it.
	 */
	protected static UCApplication instance;
	public UCApplication(Activity main) {
		super(main);
		instance=this;
	}
	public static UCApplication getInstance() {
		// Builds one from the shared context only if no activity has constructed it yet.
		if(instance==null)
			instance=new UCApplication(UCApplication.context);
		return instance;
	}

	protected LinearLayout mainLayout;
	protected Button loginButton;
	protected Button chargeButton;
	protected Button userCenterButton;
	protected TextView infoView;
	@Override
	public void preCreate(Bundle icicle) {
		super.preCreate(icicle);
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		loginButton = addButton("登录");
		chargeButton = addButton("充值");
		userCenterButton = addButton("用户中心");
		infoView = new TextView(context);
		mainLayout.addView(infoView);
		context.setContentView(mainLayout);
	}

	private Button addButton(String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		mainLayout.addView(button);
		return button;
	}
	
	@Override
	public void operate(String command, String param) throws IOException {
		super.operate(command, param);
    	// The base class sees every command first; other commands stop here, so they never reach
    	// UCInterface.invoke, which throws for them.
    	if("login".equals(command))
        	UCInterface.getInstance().invoke("login", "", this);
    	else if("charge".equals(command))
    		UCInterface.getInstance().invoke("charge", param, this);
    	else if("usercenter".equals(command))
    		UCInterface.getInstance().invoke("usercenter", param, this);
	}
	@Override
	public void postCreate(Bundle icicle) {
		super.postCreate(icicle);
	    // This is the only place the SDK is initialized, and it stores the Activity that every
	    // later UCInterface call uses.
	    UCInterface.getInstance().initSDK(context);
	}
	@Override
	protected Class<?> getResourceClass() {
		return R.class;
	}
	
	@Override
	public void postResume()
	{
		super.postResume();
        UCInterface.getInstance().onResume();
	}
	
	/**
	 * The SDK is shut down before the base postDestroy runs.
	 */
	public void postDestory()
	{
		UCInterface.getInstance().onDestroy();
		super.postDestroy();
	}
	
	protected void showInfo(String info)
	{
		invoke(new Runnable()
		{
			public void run()
			{
				infoView.setText(info);
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v==loginButton)
			UCInterface.getInstance().invoke("login","", this);
		else if(v==chargeButton)
			UCInterface.getInstance().invoke("charge","", this);
		else if(v==userCenterButton)
			UCInterface.getInstance().invoke("usercenter","", this);
	}
	@Override
	public void onInvokeResult(String command, int resultCode, String info) {
		// Every SDK outcome, including user-center account changes reported by the polling thread,
		// reaches native code through this call.
		NDKMain.partnerInvokeResult(command, resultCode, info);
	}
	
	@Override
	protected boolean onKeyBackDown() {
		super.onKeyBackDown();
		UCInterface.getInstance().onQuit();
		// Returning true reports the back key as handled once the SDK has been told to quit.
		return true;
	}
}
