package com.tordetix.mzcity.partner.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.tordetix.andro.MangoApplication;
import com.tordetix.mango.partner.PartnerCallback;
import com.tordetix.mango.partner.PartnerInterface;

import java.util.TimerTask;

/**
 * Singleton wrapper around UCGameSDK that runs login, payment and user-center requests and reports
 * each outcome to a PartnerCallback. initSDK has to run first, since it stores the Activity that
 * all later SDK calls receive. invoke records the request, sets inExecState and dispatches it.
 * Login and charge post their SDK calls to the main looper, while user center calls the SDK
 * directly and also starts this object as a polling thread. The SDK callbacks clear inExecState,
 * which ends the polling loop in run. The float-button helpers, onDestroy and onQuit handle the
 * SDK's overlay button and shutdown.
 */
public class UCInterface extends PartnerInterface implements Runnable {
	/**
	 * Chooses which of two fixed sets of game parameters initSDK uses, and is passed to the SDK
	 * init call too.
	 */
	private static boolean debug=false;
	
	/**
	 * Uses the instance field inherited from PartnerInterface; the cast assumes nothing else
	 * stored a different subclass there.
	 */
	public static UCInterface getInstance() {
		if(instance==null)
			instance=new UCInterface();
        return (UCInterface) instance;
    }
	

	public void onResume()
	{
	}
	
	/**
	 * Null until initSDK runs, yet every SDK call below passes it.
	 */
	private Activity context;
	Handler handler;
	ImageView image1;
	public void initSDK(Activity _context) {
		context=_context;
	    GameParamInfo gpi = new GameParamInfo();
	    
	    if(debug)
	    {
		    gpi.setCpId(1);
		    gpi.setGameId(122);
		    gpi.setServerId(126);
	    }
	    else
	    {
		    gpi.setCpId(12);
		    gpi.setGameId(502355);
		    gpi.setServerId(1530);	    	
	    }
	    
	    gpi.setFeatureSwitch(new FeatureSwitch(true,false));
	    try {
	    	// Orientation and login UI style are configured before initSDK is called.
	    	UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
	    	UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	        UCGameSDK.defaultSDK().initSDK(context, UCLogLevel.DEBUG, debug, gpi, new UCCallbackListener<String>(){
	            public void callback(int statuscode, String data){
	                // Only status 0 leads to any action; every other code is ignored.
	                switch(statuscode){
	                case 0:
	                	// the task is created but never scheduled
	                	new TimerTask() {
	                		public void run() {
	                			try {
	                				UCGameSDK.defaultSDK().createFloatButton(context,
	                						new UCCallbackListener<String>() {
	                					public void callback(int statuscode, String data) {
	                					}
	                				});
	                				UCGameSDK.defaultSDK().showFloatButton(context, 100, 50, true);
	                			} catch (UCCallbackListenerNullException | UCFloatButtonCreateException e) {
	                			}
	                		}
	                	};
	                    break;
	                default:
	                    break;
	                }
	            }
	        });
	    } catch (UCCallbackListenerNullException e) {
	    }
	}

	/**
	 * Holds the last request's command, param and callback, overwritten on each invoke whatever
	 * the outcome.
	 */
	private PartnerCallback lastExecCallback;
	private String lastExecCommand;
	private String lastExecParam;
	/**
	 * True while a request is pending; the SDK callbacks clear it and the polling thread reads it,
	 * hence volatile.
	 */
	private volatile boolean inExecState=false;
	public void invoke(final String command,final String param,final PartnerCallback callback) {
		lastExecCommand=command;
		lastExecParam=param;
		lastExecCallback=callback;
		if("login".equals(command))
		{
			inExecState=true;
			login(callback);
		}
		else if("charge".equals(command))
		{
			inExecState=true;
			charge(callback);
		}
		else if("usercenter".equals(command))
		{
			inExecState=true;
			enterUserCenter(callback);
		}
		else {
			// A null command also ends up here, because equals on a literal returns false for
			// null.
			throw new IllegalArgumentException();
		}
	}

	protected static boolean bSet=false;
	protected void login(PartnerCallback callback) {
		// Posting to the main looper runs the SDK login on the UI thread from whichever thread
		// invoke was called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {  
		    public void run()
		    {
				try {

					UCGameSDK.defaultSDK().login(context, new UCCallbackListener<String>() {
					    public void callback(int statuscode, String data) {
					        // On success the session id is cached in lastSid, which also arms the
					        // account-change check in run.
					        if(0 == statuscode){
					    		inExecState=false;
					            lastSid=UCGameSDK.defaultSDK().getSid();
					    		callback.onInvokeResult("login", 0, lastSid);
					    		ucSdkCreateFloatButton();
					    		ucSdkShowFloatButton();
					        }else if(-600 == statuscode){
					    		inExecState=false;
					    			callback.onInvokeResult("login", 1, "用户取消操作");
					        }else{
					    		inExecState=false;
					    			callback.onInvokeResult("login", 1, "用户取消操作");
					        }
					    }
					});
				} catch (UCCallbackListenerNullException e) {
				}
		    }
		});
	}
	protected void charge(PartnerCallback callback) {
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAllowContinuousPay(true);
		pInfo.setCustomInfo("");
		pInfo.setAmount(0.00f);
		new Handler(Looper.getMainLooper()).post(new Runnable() {  
		    public void run()
		    {
				try {
					UCGameSDK.defaultSDK().pay(context, pInfo, new UCCallbackListener<OrderInfo>(){
					    public void callback(int statuscode, OrderInfo orderInfo){
					    	// The flag is cleared for every status, but only -10, 0 and -500 reach
					    	// the callback; any other code yields no result.
					    	inExecState=false;
					    	if(statuscode == -10){
					    		callback.onInvokeResult("charge", 1, "SDK没有初始化");

					    	}else if(statuscode == 0){
					    		callback.onInvokeResult("charge", 0, "充值成功");
					    	}else if(statuscode == -500){
					    			callback.onInvokeResult("charge", 1, "用户取消操作");
					    	}
					    }
					});
				} catch (UCCallbackListenerNullException e) {
				}
		    }
		});
		
	}
	/**
	 * Non-null while the polling thread runs; cleared by the user-center callback or by run after
	 * it reports.
	 */
	protected volatile Thread checkAccountThread=null;
	protected void enterUserCenter(final PartnerCallback callback) {
		try {
			// Unlike login and charge, this SDK call runs on the invoking thread.
			UCGameSDK.defaultSDK().enterUserCenter(context, new UCCallbackListener<String>() {
			    public void callback(int statuscode, String data) {
		    		inExecState=false;
		    		// Interrupting only cuts the sleep short; the loop then stops because
		    		// inExecState is already false.
		    		if(checkAccountThread!=null){
		        		try{checkAccountThread.interrupt();}catch(Exception e){}
		        		checkAccountThread=null;
		    		}
			    }
			});
		} catch (UCCallbackListenerNullException e) {
		}
		// Starts at most one polling thread at a time.
		if(checkAccountThread==null)
		{
			checkAccountThread=new Thread(this);
			checkAccountThread.start();
		}
	}
	
	protected volatile String lastSid;
	/**
	 * Checks the SDK session id once a second while a request is pending, and reports the first
	 * change it sees as a usercenter result with code 1.
	 */
	public void run() {
		while(inExecState)
		{
            			try{Thread.sleep(1000);}
            			catch(Exception e){}
            			try{
		            		// Example: if lastSid is "a" and the SDK now returns "b", lastSid
		            		// becomes "b", "b" is reported, and the loop ends.
		            		if(lastSid!=null && !lastSid.equals(UCGameSDK.defaultSDK().getSid())){
		            			lastSid=UCGameSDK.defaultSDK().getSid();
		            			// A null new id is cached but not reported; with lastSid null the
		            			// check above stays false until a login sets it again.
		            			if(lastSid==null)
		            				continue;
		            			((UCApplication)MangoApplication.instance).onInvokeResult("usercenter", 1, lastSid);
		            			checkAccountThread=null;
		            			break;
		            		}
            			}
		            	catch(Exception e){continue;}
		}
	}
	
	private void ucSdkCreateFloatButton() {
		// Creation is moved onto the Activity's UI thread; exceptions are printed and otherwise
		// ignored.
		context.runOnUiThread(new Runnable() {
			public void run() {
					try{
						UCGameSDK.defaultSDK().createFloatButton(context,
								new UCCallbackListener<String>() {
							public void callback(int statuscode, String data) {
							}
						});
						} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
						} catch (UCFloatButtonCreateException e) {
						e.printStackTrace();
						}
			}
		});
	}

	/*
	 * 显示悬浮按钮
	 */
	private void ucSdkShowFloatButton() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(context, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/*
	 * 销毁悬浮按钮
	 */
	private void ucSdkDestoryFloatButton() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(context);
			}
		});
	}
	
	/**
	 * Destroys the float button on the calling thread, exits the SDK, then posts a second destroy
	 * to the UI thread.
	 */
	public void onDestroy() {
		UCGameSDK.defaultSDK().destoryFloatButton(context);
		UCGameSDK.defaultSDK().exitSDK();
		ucSdkDestoryFloatButton();
	}

	/**
	 * Unlike onDestroy, the float button is destroyed only through the UI-thread post, after
	 * exitSDK.
	 */
	public void onQuit() {
		UCGameSDK.defaultSDK().exitSDK();
		ucSdkDestoryFloatButton();
	}
}
