package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

/**
 * Stand-in for the UC game SDK (its older API), the channel's sign-in and payment service, which
 * this project cannot have. Like the SDK it answers later, on the main looper. Sign-in works only
 * with an account that a test gives it, and payment answers unpaid unless a test sets it to pay.
 */
public class UCGameSDK {

	private static UCGameSDK sdk = new UCGameSDK();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean initialised = false;
	private UCOrientation orientation;
	private UCLoginFaceType loginFaceType;
	private GameParamInfo gameParams;
	private String account;
	private volatile String sid;
	private boolean paying = false;
	private AlertDialog userCenter;
	private boolean floatButtonCreated = false;
	private boolean floatButtonShown = false;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** For tests: a new SDK, not initialised, with no account, answering unpaid. */
	public static void reset() {
		sdk = new UCGameSDK();
	}

	/**
	 * For tests: the account, by its session id, that the player signs in with. While the user
	 * centre is open, the player switches to it at once.
	 */
	public void setAccount(String sid) {
		account = sid;
		if (userCenter != null)
			this.sid = sid;
	}

	/** For tests: whether payments go through. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public boolean isInitialised() {
		return initialised;
	}

	public UCOrientation getOrientation() {
		return orientation;
	}

	public UCLoginFaceType getLoginUISwitch() {
		return loginFaceType;
	}

	public GameParamInfo getGameParams() {
		return gameParams;
	}

	public boolean isFloatButtonShown() {
		return floatButtonShown;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug,
			GameParamInfo gameParams, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		this.gameParams = gameParams;
		initialised = true;
		answer(listener, 0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (account == null) {
			answer(listener, -600, "no account");
		} else {
			sid = account;
			answer(listener, 0, sid);
		}
	}

	public String getSid() {
		return sid;
	}

	public void pay(Activity activity, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!initialised)
			answer(listener, -10, null);
		else if (paying)
			answer(listener, 0, new OrderInfo());
		else
			answer(listener, -500, null);
	}

	/** Shows the user centre, a dialog whose one button closes it and answers the listener. */
	public void enterUserCenter(Activity activity, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		userCenter = new AlertDialog.Builder(activity).setMessage("用户中心")
				.setPositiveButton("关闭", (dialog, which) -> {
					userCenter = null;
					answer(listener, 0, sid);
				}).show();
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
	}

	/** Ends the SDK: it is not initialised until the next initSDK. */
	public void exitSDK() {
		initialised = false;
	}

	private void checkListener(UCCallbackListener<?> listener)
			throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
	}

	private <T> void answer(final UCCallbackListener<T> listener, final int statuscode,
			final T data) {
		mainHandler.post(() -> listener.callback(statuscode, data));
	}
}
