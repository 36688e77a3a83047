package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have. Like the SDK it answers later, on the main looper, by calling the
 * methods of each registered receiver that are annotated with the event's number. Sign-in works
 * only with an account that a test gives it, and payment answers unpaid unless a test sets it to
 * pay.
 */
public class UCGameSdk {

	private static UCGameSdk sdk = new UCGameSdk();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private boolean initialised = false;
	private String account;
	private String signedInSid;
	private boolean paying = false;
	/** The params of the last initSdk or pay call. */
	public SDKParams lastParams;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** For tests: a new SDK, not initialised, with no account, answering unpaid. */
	public static void reset() {
		sdk = new UCGameSdk();
	}

	/** For tests: the account, by its session id, that the player signs in with. */
	public void setAccount(String sid) {
		account = sid;
	}

	/** For tests: whether payments go through. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public boolean isInitialised() {
		return initialised;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public List<SDKEventReceiver> getReceivers() {
		return receivers;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null)
			throw new AliLackActivityException();
		lastParams = params;
		if (params != null && params.get("gameParams") instanceof GameParamInfo) {
			initialised = true;
			answer(1, null);
		} else {
			answer(2, "gameParams missing");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException,
			AliNotInitException {
		checkReady(activity);
		if (account != null) {
			signedInSid = account;
			answer(4, signedInSid);
		} else {
			answer(5, "no account");
		}
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException,
			AliNotInitException {
		checkReady(activity);
		if (signedInSid != null) {
			signedInSid = null;
			answer(13, null);
		} else {
			answer(14, null);
		}
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException,
			AliNotInitException {
		checkReady(activity);
		lastParams = params;
		answer(paying ? 7 : 8, new OrderInfo((String) params.get("cpOrderId")));
	}

	/** Shows the SDK's exit confirmation: confirming answers event 15, cancelling event 16. */
	public void exit(Activity activity, SDKParams params) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", (dialog, which) -> answer(15, "exit"))
				.setNegativeButton("取消", (dialog, which) -> answer(16, "cancel")).show();
	}

	private void checkReady(Activity activity) throws AliLackActivityException,
			AliNotInitException {
		if (activity == null)
			throw new AliLackActivityException();
		if (!initialised)
			throw new AliNotInitException();
	}

	private void answer(final int event, final Object data) {
		mainHandler.post(() -> {
			for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event)
						continue;
					method.setAccessible(true);
					try {
						method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0]
								: new Object[] { data });
					} catch (IllegalAccessException | InvocationTargetException e) {
						throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
					}
				}
			}
		});
	}
}
