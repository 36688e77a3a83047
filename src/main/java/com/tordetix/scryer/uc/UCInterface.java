/*
 * Adapts UCGameSdk to the PartnerInterface contract. On activity create it checks the network,
 * initializes the SDK with the game ID and orientation, and registers an event receiver that logs
 * SDK events and reports login and logout results. invoke stores the caller's callback and maps
 * login, logout and charge to SDK calls posted through Platform.invoke, which return before the
 * SDK answers. Results only reach the callback after invoke has stored it. The back key is always
 * consumed and starts the SDK exit flow, whose exit event finishes the main activity.
 */
package com.tordetix.scryer.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.tordetix.andro.Platform;
import com.tordetix.mango.ndk.LogoView;
import com.tordetix.mango.partner.PartnerCallback;
import com.tordetix.mango.partner.PartnerInterface;
import com.tordetix.mzcity.GameApplication;

public class UCInterface extends PartnerInterface {

	private boolean debug;
	private int gameID;
	private boolean landscape;
	private PartnerCallback callback;
	private String accountName;

	public UCInterface(boolean debug, int gameID, boolean landscape) {
		this.debug = debug;
		this.gameID = gameID;
		this.landscape = landscape;
		// GameApplication must already exist, or getInstance returns null and this call throws a
		// NullPointerException.
		GameApplication.getInstance().addHandler(this);
	}

	/**
	 * Set when this activity instance was only brought to front; result and destroy hooks then
	 * skip SDK work because this instance never initialized it or registered the receiver.
	 */
	private boolean mRepeatCreate = false;

	private SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.i("mango", "UCSDK onInitSucc");
			// LogoView was paused before init in onActivityCreate; only a successful init resumes
			// it, so after a failed init it stays paused.
			LogoView.instance.resume();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			Log.i("mango", "UCSDK onInitFailed: " + data);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.i("mango", "UCSDK onLoginSucc: " + sid);
			// The session ID is passed as the description with code 0; failure reports code 1 with
			// a fixed text, and the SDK's own message only reaches the log.
			callback.onInvokeResult(CMD_LOGIN, 0, sid);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Log.i("mango", "UCSDK onLoginFailed: " + desc);
			callback.onInvokeResult(CMD_LOGIN, 1, "登录失败");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				Log.i("mango",
						"UCSDK onCreateOrderSucc: " + orderInfo.getOrderId());
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			Log.i("mango", "UCSDK onPayUserExit");
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Log.i("mango", "UCSDK onLogoutSucc");
			callback.onInvokeResult(CMD_LOGOUT, 0, "登出");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Log.i("mango", "UCSDK onLogoutFailed");
		}

		@Subscribe(event = 15)
		private void onExit(String data) {
			Log.i("mango", "UCSDK onExit: " + data);
			// Finishing the main activity ends the game once the exit flow started from
			// onKeyBackDown reports an exit.
			Platform.mainActivity.finish();
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			Log.i("mango", "UCSDK onExitCanceled: " + data);
		}
	};

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) Platform.mainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Counts as available only when an active network exists and is fully CONNECTED; a network
		// still connecting counts as unavailable.
		return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
	}

	public void ucNetworkAndInitUCGameSDK(String pullUpInfo) {
		if (!isNetworkAvailable()) {
			// 网络不可用时提示用户设置网络
			AlertDialog.Builder ab = new AlertDialog.Builder(
					Platform.mainActivity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					// onActivityResult below calls ucNetworkAndInitUCGameSDK(null), so the check
					// repeats on the result, without the original pull-up info.
					Platform.mainActivity.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole process at once, without the normal activity shutdown.
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit(pullUpInfo);
		}
	}

	private void ucSdkInit(String pullUpInfo) {
		GameParamInfo gpi = new GameParamInfo();
		gpi.setGameId(gameID);
		gpi.setOrientation(landscape ? UCOrientation.LANDSCAPE
				: UCOrientation.PORTRAIT);
		gpi.setEnableUserChange(true);
		SDKParams params = new SDKParams();
		params.put("gameParams", gpi);
		// The pull-up info may be null, both from onActivityResult and when the launching intent
		// carries no data.
		params.put("pullup_info", pullUpInfo);
		try {
			UCGameSdk.defaultSdk().initSdk(Platform.mainActivity, params);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	private String getPullupInfo(Intent intent) {
		// Returns the launching intent's data URI as a string, or null when there is no intent or
		// no data.
		return intent == null ? null : intent.getDataString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.PartnerInterface#onActivityCreate()
	 */
	@Override
	public void onActivityCreate() {
		// A launch that only brought an existing task to front finishes this duplicate instance
		// and skips SDK init and receiver registration.
		if ((Platform.mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("mango", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			Platform.mainActivity.finish();
		} else {
			LogoView.instance.pause();
			ucNetworkAndInitUCGameSDK(getPullupInfo(Platform.mainActivity
					.getIntent()));

			// The receiver is registered even when the network dialog postponed init, so events
			// from a later init still arrive.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.PartnerInterface#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i("mango", "onActivityResult is repeat activity!");
		} else {
			ucNetworkAndInitUCGameSDK(null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tordetix.mango.partner.PartnerInterface#onActivityDestroy()
	 */
	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		// The receiver is only removed when this instance registered it.
		if (mRepeatCreate) {
			Log.i("mango", "onDestroy is repeat activity!");
		} else {
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void invoke(String command, String param, PartnerCallback callback) {
		// Every call replaces the stored callback, and later SDK events report to the most recent
		// one.
		this.callback = callback;
		if (CMD_LOGIN.equals(command)) {
			login();
		} else if (CMD_LOGOUT.equals(command)) {
			logout();
		} else if (CMD_CHARGE.equals(command)) {
			// Param needs six newline-separated fields (orderId, money, notifyUrl, serverId, sign,
			// money2), e.g. "A\n6.00\nN\ns1:10086\nS\nX"; with fewer, the array access throws
			// ArrayIndexOutOfBoundsException.
			String[] fields = param.split("\n");
			charge(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
		} else {
			// Unknown commands throw, and in GameApplication.operate that ends dispatch to later
			// handlers.
			throw new IllegalArgumentException();
		}
	}

	public String login() {
		// The login is posted through Platform.invoke and "true" is returned at once; the real
		// outcome comes later as a receiver event.
		Platform.invoke(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(Platform.mainActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
		return "true";
	}

	public String logout() {
		Platform.invoke(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk()
							.logout(Platform.mainActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
		return "true";
	}

	public String charge(final String orderId, final String money,
			final String notifyUrl, final String serverId, final String sign,
			final String money2) {

		// accountName changes when serverId holds a colon or on the first charge; otherwise the
		// value from an earlier charge is kept. For "s1:10086", the accountId sent is "10086".
		if (serverId.contains(":") || accountName == null)
			accountName = serverId;
		Platform.invoke(new Runnable() {
			@Override
			public void run() {
				SDKParams params = new SDKParams();
				// The game order ID is sent both as callbackInfo and as cpOrderId.
				params.put("callbackInfo", orderId);
				params.put("notifyUrl", notifyUrl);
				params.put("amount", money);
				params.put("cpOrderId", orderId);

				// 账号ID取冒号之后的部分
				params.put("accountId",
						accountName.substring(accountName.indexOf(':') + 1));
				// The signature type is fixed to MD5, and the sign string is passed through from
				// the caller unchanged.
				params.put("signType", "MD5");
				params.put("sign", sign);

				try {
					UCGameSdk.defaultSdk().pay(Platform.mainActivity, params);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return "true";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tordetix.mango.partner.PartnerInterface#onKeyBackDown()
	 */
	@Override
	public boolean onKeyBackDown() {
		Platform.invoke(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(Platform.mainActivity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Returning true stops GameApplication's back handling at this handler, so the parent's
		// back behaviour never runs while this adapter is registered.
		return true;
	}

}
