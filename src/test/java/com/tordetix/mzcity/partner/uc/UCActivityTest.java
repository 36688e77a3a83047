/*
 * Robolectric tests of UCActivity and UCApplication against the older SDK class UCGameSDK: startup
 * parameters and the button layout, the login, charge and usercenter commands sent through operate
 * or the on-screen buttons, then the back key and destroy. setUp clears static state, resets the
 * SDK and launches one activity, and idle() delivers the SDK's posted answers before each test
 * runs.
 */
package com.tordetix.mzcity.partner.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;

import com.tordetix.mango.partner.PartnerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The older version: UCActivity launched as the host launches it. */
@RunWith(RobolectricTestRunner.class)
public class UCActivityTest {

	private UCGameSDK sdk;
	private ActivityController<UCActivity> controller;
	private UCApplication application;

	@Before
	public void setUp() {
		// Static state from an earlier test is cleared before this test's launch.
		PartnerInterface.instance = null;
		UCGameSDK.reset();
		sdk = UCGameSDK.defaultSDK();
		controller = Robolectric.buildActivity(UCActivity.class).setup();
		idle();
		application = UCApplication.getInstance();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean engineReceived(String command, int code, String text) {
		String message = "partnerInvokeResult " + command + " " + code + " " + text;
		return ShadowLog.getLogsForTag("mango").stream().anyMatch(item -> item.msg.equals(message));
	}

	private static void closeUserCenter() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
	}

	@Test
	public void startInitialisesSdkAndShowsButtons() {
		assertTrue(sdk.isInitialised());
		// The launch must have passed cpId 12, gameId 502355 and serverId 1530, landscape
		// orientation and the widget login face.
		assertEquals(12, sdk.getGameParams().getCpId());
		assertEquals(502355, sdk.getGameParams().getGameId());
		assertEquals(1530, sdk.getGameParams().getServerId());
		assertEquals(UCOrientation.LANDSCAPE, sdk.getOrientation());
		assertEquals(UCLoginFaceType.USE_WIDGET, sdk.getLoginUISwitch());

		LinearLayout content = (LinearLayout) shadowOf(controller.get()).getContentView();
		assertSame(application.mainLayout, content);
		assertEquals("登录", application.loginButton.getText().toString());
		assertEquals("充值", application.chargeButton.getText().toString());
		assertEquals("用户中心", application.userCenterButton.getText().toString());
		// The info view must be a child of the same layout the activity shows.
		assertSame(content, application.infoView.getParent());
	}

	@Test
	public void loginSendsSidAndShowsFloatButton() throws Exception {
		sdk.setAccount("sid-1");
		// With an account, login must report code 0 with the sid to the engine and show the SDK's
		// float button.
		application.operate("login", "");
		idle();
		assertTrue(engineReceived("login", 0, "sid-1"));
		assertTrue(sdk.isFloatButtonShown());
	}

	@Test
	public void loginButtonWithoutAccountReportsCancel() {
		// The button goes through the same login path as operate("login"); with no account the
		// engine gets code 1 and no float button appears.
		application.loginButton.performClick();
		idle();
		assertTrue(engineReceived("login", 1, "用户取消操作"));
		assertFalse(sdk.isFloatButtonShown());
	}

	@Test
	public void chargeReportsCancelThenSuccess() throws Exception {
		application.chargeButton.performClick();
		idle();
		// By default the SDK answers unpaid, which reaches the engine as code 1; after
		// setPaying(true) the same command must report code 0.
		assertTrue(engineReceived("charge", 1, "用户取消操作"));

		sdk.setPaying(true);
		application.operate("charge", "order-1");
		idle();
		assertTrue(engineReceived("charge", 0, "充值成功"));
	}

	@Test
	public void unknownCommandNeverReachesSdk() throws Exception {
		// logout is not handled by this application: nothing may be reported to the engine.
		application.operate("logout", "");
		idle();
		assertTrue(ShadowLog.getLogsForTag("mango").stream()
				.noneMatch(item -> item.msg.startsWith("partnerInvokeResult")));
	}

	@Test
	public void userCenterReportsAccountChangeAndStopsPollingWhenClosed() throws Exception {
		sdk.setAccount("sid-1");
		application.operate("login", "");
		idle();

		application.operate("usercenter", "");
		// The account changes while the user centre is open; the test waits up to 50 × 100 ms = 5
		// s for a background report of code 1 with the new sid.
		sdk.setAccount("sid-2");
		for (int wait = 0; wait < 50 && !engineReceived("usercenter", 1, "sid-2"); wait++)
			Thread.sleep(100);
		assertTrue(engineReceived("usercenter", 1, "sid-2"));
		closeUserCenter();

		// Opening the user centre again starts checkAccountThread; closing the dialog must end
		// that thread within 5 s and clear the field.
		UCInterface bridge = UCInterface.getInstance();
		application.userCenterButton.performClick();
		Thread poller = bridge.checkAccountThread;
		assertTrue(poller.isAlive());
		closeUserCenter();
		poller.join(5000);
		assertFalse(poller.isAlive());
		assertNull(bridge.checkAccountThread);
	}

	@Test
	public void backKeyFinishesThenExitsSdk() throws Exception {
		// Back must finish the activity and exit the SDK, after which a charge is answered with
		// code 1 and the not-initialised message.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(controller.get().isFinishing());
		assertFalse(sdk.isInitialised());

		application.operate("charge", "");
		idle();
		assertTrue(engineReceived("charge", 1, "SDK没有初始化"));
	}

	@Test
	public void destroyRemovesFloatButtonAndEndsSdk() throws Exception {
		sdk.setAccount("sid-1");
		application.operate("login", "");
		idle();
		// Destroy must remove the float button and end the SDK.
		controller.pause().stop().destroy();
		idle();
		assertFalse(sdk.isFloatButtonShown());
		assertFalse(sdk.isInitialised());
	}
}
