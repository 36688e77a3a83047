/*
 * Robolectric tests of GameActivity against the newer SDK class UCGameSdk: startup and SDK
 * initialisation, the no-network dialog, relaunch handling, partner commands sent through
 * PartnerCall, the back key and lifecycle forwarding to registered handlers. The engine's side is
 * observed only through log lines under the tag "mango". Each test starts from a freshly reset SDK
 * and calls idle() because the SDK answers by posting to the main looper.
 */
package com.tordetix.mzcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.tordetix.andro.Platform;
import com.tordetix.mango.ndk.LogoView;
import com.tordetix.mango.partner.PartnerCallback;
import com.tordetix.mango.partner.PartnerInterface;
import com.tordetix.mzcity.partner.PartnerCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** GameActivity launched as the host launches it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private UCGameSdk sdk;

	@Before
	public void setUp() {
		// reset replaces the static default SDK, so accounts, paying and receivers never carry
		// over between tests; sdk must be read after reset to get the new object.
		UCGameSdk.reset();
		sdk = UCGameSdk.defaultSdk();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the messages, in log order, so tests can check both presence and sequence.
	 */
	private static List<String> log() {
		return ShadowLog.getLogsForTag("mango").stream().map(item -> item.msg)
				.collect(Collectors.toList());
	}

	private static boolean logged(String message) {
		return log().contains(message);
	}

	/**
	 * Builds the exact line the engine side logs; for example, login, 0 and sid-7 give
	 * "partnerInvokeResult login 0 sid-7", and any other spacing or text fails the match.
	 */
	private static boolean engineReceived(String command, int code, String text) {
		return logged("partnerInvokeResult " + command + " " + code + " " + text);
	}

	private static GameActivity launch() {
		// setup runs create, start and resume as a normal launch does; idle then delivers the
		// SDK's posted answers, such as the init result.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void setNetwork(Activity activity, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null means no active network; the connected case is a Wi-Fi network in state CONNECTED.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	private static void pressBack(Activity activity) {
		// Only the down event is sent, which is the one StandardActivity.onKeyDown reacts to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsPausedLogoInitialisesSdkAndResumesLogoOnInitSuccess() {
		// The intent's data URI must reach the SDK unchanged as pullup_info.
		Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("mzcity://pullup?from=ad"));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();

		assertSame(LogoView.instance, shadowOf(activity).getContentView());
		SDKParams params = sdk.lastParams;
		GameParamInfo game = (GameParamInfo) params.get("gameParams");
		assertEquals(502355, game.getGameId());
		assertEquals(UCOrientation.LANDSCAPE, game.getOrientation());
		assertEquals("mzcity://pullup?from=ad", params.get("pullup_info"));
		// Filtering the log to these three lines checks their order: the logo pauses before the
		// SDK's init success and resumes after it, whatever else is logged in between.
		List<String> order = Arrays.asList("LogoView.pause", "UCSDK onInitSucc", "LogoView.resume");
		assertEquals(order, log().stream().filter(order::contains).collect(Collectors.toList()));
		assertFalse(LogoView.instance.isPaused());
	}

	@Test
	public void noNetworkAsksForSettingsAndInitialisesOnReturn() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
		// The activity is built without running its lifecycle, so the network can be cut before
		// onCreate checks it.
		GameActivity activity = controller.get();
		setNetwork(activity, false);
		controller.setup();
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		// Without a network the SDK is not initialised and the logo stays paused until the player
		// comes back from settings.
		assertFalse(sdk.isInitialised());
		assertTrue(LogoView.instance.isPaused());

		// The positive button must start the system settings for a result, so the activity can
		// retry when that result returns.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());

		setNetwork(activity, true);
		// Returning from settings with the network now up must initialise the SDK and resume the
		// logo.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(sdk.isInitialised());
		assertFalse(LogoView.instance.isPaused());
	}

	@Test
	public void repeatedLaunchFinishesWithoutSdkWork() {
		// A launch intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT must make the activity finish during
		// create.
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		ActivityController<GameActivity> controller = Robolectric
				.buildActivity(GameActivity.class, intent).create();
		assertTrue(controller.get().isFinishing());

		// A result and a destroy reaching that finishing activity must still do no SDK work: no
		// params reach the SDK, the logo is never paused, and destroy logs the repeat message.
		shadowOf(controller.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
		controller.destroy();
		idle();
		assertNull(sdk.lastParams);
		assertFalse(LogoView.instance.isPaused());
		assertTrue(logged("onDestroy is repeat activity!"));
	}

	@Test
	public void loginSendsSidToEngine() throws Exception {
		launch();
		// With an account set, the SDK's login success carries the sid, which the engine must
		// receive with code 0.
		sdk.setAccount("sid-7");
		PartnerCall.thirdPartyInvoke("login", "");
		idle();
		assertTrue(engineReceived("login", 0, "sid-7"));
	}

	@Test
	public void loginWithoutAccountReportsFailure() throws Exception {
		launch();
		PartnerCall.thirdPartyInvoke("login", "");
		idle();
		// With no account the login fails, and the engine must get code 1 with the failure text.
		assertTrue(engineReceived("login", 1, "登录失败"));
	}

	@Test
	public void logoutReportsToEngine() throws Exception {
		launch();
		sdk.setAccount("sid-7");
		// Logging in first gives the SDK a signed-in sid, so its logout answers success and the
		// engine gets code 0.
		PartnerCall.thirdPartyInvoke("login", "");
		idle();
		PartnerCall.thirdPartyInvoke("logout", "");
		idle();
		assertTrue(engineReceived("logout", 0, "登出"));
	}

	@Test
	public void chargeHandsMappedParamsToSdkAndLogsTheOutcome() throws Exception {
		launch();
		// The charge parameter is newline-separated: order id, amount, notify URL, server:account,
		// sign and a sixth field. The order id goes to both callbackInfo and cpOrderId, "6" stays
		// a string, "s1:10086" gives accountId "10086", and signType is always "MD5".
		PartnerCall.thirdPartyInvoke("charge", "order-1\n6\nhttp://cp/notify\ns1:10086\nsig\n6");
		idle();
		SDKParams params = sdk.lastParams;
		assertEquals("order-1", params.get("callbackInfo"));
		assertEquals("order-1", params.get("cpOrderId"));
		assertEquals("6", params.get("amount"));
		assertEquals("http://cp/notify", params.get("notifyUrl"));
		assertEquals("10086", params.get("accountId"));
		assertEquals("MD5", params.get("signType"));
		assertEquals("sig", params.get("sign"));
		// The SDK answers unpaid unless paying is set, and the activity must log that as the user
		// leaving payment.
		assertTrue(logged("UCSDK onPayUserExit"));

		sdk.setPaying(true);
		PartnerCall.thirdPartyInvoke("charge", "order-2\n6\nhttp://cp/notify\ns1:10086\nsig\n6");
		idle();
		// With paying on, the success log carries the order id, here order-2.
		assertTrue(logged("UCSDK onCreateOrderSucc: order-2"));
	}

	@Test
	public void firstChargeWithoutColonSendsWholeServerIdAsAccount() throws Exception {
		launch();
		// Without a colon the whole fourth field, "10086", becomes the account id.
		PartnerCall.thirdPartyInvoke("charge", "order-1\n6\nhttp://cp/notify\n10086\nsig\n6");
		idle();
		assertEquals("10086", sdk.lastParams.get("accountId"));
		assertTrue(logged("UCSDK onPayUserExit"));
	}

	@Test
	public void shortChargeAndUnknownCommandThrow() {
		launch();
		// With only three fields, reading the missing ones throws ArrayIndexOutOfBoundsException;
		// an unknown command such as usercenter throws IllegalArgumentException.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> PartnerCall.thirdPartyInvoke("charge", "order-1\n6\nhttp://cp/notify"));
		assertThrows(IllegalArgumentException.class,
				() -> PartnerCall.thirdPartyInvoke("usercenter", ""));
	}

	@Test
	public void backKeyShowsSdkExitAndOnlyConfirmingFinishes() {
		GameActivity activity = launch();
		// Back must open the SDK's exit dialog instead of finishing; cancelling keeps the
		// activity, and only confirming finishes it.
		pressBack(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		idle();
		assertFalse(activity.isFinishing());

		pressBack(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesEveryHandlerAndDestroyUnregisters() {
		final List<String> heard = new ArrayList<String>();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
		// Registered before create so the handler hears every callback from the first one.
		GameApplication.getInstance().addHandler(new PartnerInterface() {
			@Override
			public void invoke(String command, String param, PartnerCallback callback) {
			}

			@Override
			public void onActivityCreate() { heard.add("create"); }
			@Override
			public void onActivityStart() { heard.add("start"); }
			@Override
			public void onActivityResume() { heard.add("resume"); }
			@Override
			public void onActivityPause() { heard.add("pause"); }
			@Override
			public void onActivityStop() { heard.add("stop"); }
			@Override
			public void onRestart() { heard.add("restart"); }
			@Override
			public void onNewIntent(Intent intent) { heard.add("newIntent"); }
			@Override
			public void onConfigurationChanged(Configuration config) { heard.add("configuration"); }
			@Override
			public void onActivityResult(int request, int result, Intent data) { heard.add("result"); }
			@Override
			public void onActivityDestroy() { heard.add("destroy"); }
		});

		// Platform.isActive must be true right after resume and false right after pause.
		controller.create().start().resume();
		assertTrue(Platform.isActive);
		controller.pause();
		assertFalse(Platform.isActive);
		// restart after stop runs onRestart and then onStart again, which is why start and resume
		// appear twice in the expected list.
		controller.stop().restart().resume().newIntent(new Intent());
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		// Flipping the orientation makes the new configuration differ from the current one.
		config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
		// Exactly one SDK event receiver is registered while the activity lives, and destroy must
		// remove it.
		assertEquals(1, sdk.getReceivers().size());
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "start",
				"resume", "newIntent", "configuration", "result", "pause", "stop", "destroy"), heard);
		assertTrue(sdk.getReceivers().isEmpty());
	}
}
