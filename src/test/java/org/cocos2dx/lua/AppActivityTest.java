/*
 * Drives the app under Robolectric through AppActivity's static Lua entry points and reads answers
 * back from the log, where the bridge records each Lua call as the function name, a space and the
 * JSON result. Answers the SDK gives later are posted to the main looper. So a test sends a
 * request, idles the looper with sdkAnswers when it needs those answers, and only then pulls with
 * getRet.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.User;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Each job of the game, driven as the game's Lua drives AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	/** Starts the app from the manifest's launcher intent. */
	@Before
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The launcher activity is read from the manifest, so startReportsInitialised also proves
		// that the manifest launches AppActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elrorix.android");
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity((Class<AppActivity>) launcher, launch).setup();
		activity = controller.get();
		// Drops the logs written during setup, such as the SDK's lifecycle lines, so that indexes
		// and sdkCalls count only from the test's own first call.
		ShadowLog.clear();
	}

	/** The results that reached the bridge, from the given one on. */
	private static List<JSONObject> delivered(int from) throws Exception {
		List<JSONObject> results = new ArrayList<>();
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG);
		for (ShadowLog.LogItem item : items.subList(from, items.size())) {
			// Everything after the first space is the result: a logged onSdkResult {"retType":0}
			// yields {"retType":0}.
			results.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
		}
		return results;
	}

	/** Pulls every pending result, as the game does. */
	private static List<JSONObject> pull() throws Exception {
		// Counting first leaves out older results, so only what this getRet delivers is returned,
		// which may be several results, one per log line.
		int from = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).size();
		AppActivity.getRet();
		return delivered(from);
	}

	/** Lets the SDK answer what it answers later. */
	private static void sdkAnswers() {
		// Runs what QuickSDK.later posted to the paused main looper, such as login, logout and pay
		// outcomes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request and pulls its single answer. */
	private static JSONObject ask(String req) throws Exception {
		// The test runs on Robolectric's main thread, so runOnUiThread handles the request at once
		// and its immediate answer is already queued for the pull.
		AppActivity.doSdkReq(req);
		List<JSONObject> results = pull();
		assertEquals(1, results.size());
		return results.get(0);
	}

	/** What reached the SDK stand-in, as it logs it. */
	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/**
	 * Results nest the SDK's answer twice: {retType, retCode, data:{sdkCmd, data:{...}}}.
	 */
	private static JSONObject answer(JSONObject result) {
		return result.optJSONObject("data").optJSONObject("data");
	}

	@Test
	public void startReportsInitialised() throws Exception {
		assertEquals(AppActivity.class, activity.getClass());
		AppActivity.checkInitSdk();
		JSONObject result = pull().get(0);
		assertEquals(0, result.getInt("retType"));
		assertEquals(0, result.getInt("retCode"));
	}

	@Test
	public void loginAnswersWithTheGuest() throws Exception {
		// Login gives no immediate answer; its success is posted, so the looper must run before
		// pulling.
		AppActivity.doSdkReq("{\"sdkCmd\":1}");
		sdkAnswers();
		JSONObject result = pull().get(0);
		assertEquals(1, result.getJSONObject("data").getInt("sdkCmd"));
		JSONObject login = answer(result);
		assertEquals(1, login.getInt("errno"));
		// Guests are numbered guest1, guest2 and so on from a counter shared by all tests, so only
		// the prefix is fixed.
		assertTrue(login.getString("uid").startsWith("guest"));
		assertFalse(login.getString("token").isEmpty());
		assertFalse(login.getString("nickName").isEmpty());
		assertTrue(new JSONObject(login.getString("extra")).has("channelUid"));
	}

	@Test
	public void logoutAnswersErrno21() throws Exception {
		AppActivity.doSdkReq("{\"sdkCmd\":8}");
		sdkAnswers();
		assertEquals(21, answer(pull().get(0)).getInt("errno"));
	}

	@Test
	public void payPostsSuccessThenTheSdkOutcome() throws Exception {
		String pay = "{\"sdkCmd\":2,\"data\":{\"orderId\":\"o1\",\"productName\":\"gems\",\"productPrice\":\"6\","
				+ "\"itemId\":\"i1\",\"srvId\":\"s1\",\"roleId\":\"r1\",\"roleLevel\":\"3\",\"vipLevel\":\"1\"}}";
		// Pay gets an immediate retCode 0 acknowledgement and its outcome later: errno 13 for the
		// default unpaid order, errno 11 once Payment is told the next order is paid.
		JSONObject started = ask(pay);
		assertEquals(0, started.getInt("retCode"));
		assertEquals(2, started.getJSONObject("data").getInt("sdkCmd"));
		sdkAnswers();
		assertEquals(13, answer(pull().get(0)).getInt("errno"));

		Payment.getInstance().answerNextPayPaid();
		ask(pay);
		sdkAnswers();
		assertEquals(11, answer(pull().get(0)).getInt("errno"));
	}

	@Test
	public void quitShowsTheGamesDialog() throws Exception {
		JSONObject result = ask("{\"sdkCmd\":3,\"data\":{\"title\":\"Leave\",\"msg\":\"Sure?\",\"ok\":\"Yes\",\"cancel\":\"No\"}}");
		assertEquals(3, result.getJSONObject("data").getInt("sdkCmd"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Leave", shadowOf(dialog).getTitle().toString());
		assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void openUrlStartsAView() throws Exception {
		JSONObject result = ask("{\"sdkCmd\":101,\"data\":{\"url\":\"https://example.org/news\"}}");
		assertEquals(101, result.getJSONObject("data").getInt("sdkCmd"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/news", view.getDataString());
	}

	@Test
	public void roleDataReachesTheSdkWithItsCreateFlag() throws Exception {
		JSONObject result = ask("{\"sdkCmd\":5,\"data\":{\"roleId\":\"r9\",\"isCreateRole\":true}}");
		assertEquals(5, result.getJSONObject("data").getInt("sdkCmd"));
		// Leaving out isCreateRole reports the role as entered, as the second log line shows.
		ask("{\"sdkCmd\":5,\"data\":{\"roleId\":\"r9\"}}");
		assertEquals(List.of("role r9 created", "role r9 entered"), sdkCalls());
	}

	@Test
	public void anotherCommandIsAcknowledged() throws Exception {
		JSONObject result = ask("{\"sdkCmd\":24}");
		assertEquals(0, result.getInt("retCode"));
		assertEquals(24, result.getJSONObject("data").getInt("sdkCmd"));
	}

	@Test
	public void rejections() throws Exception {
		// A handler whose initSdk never ran rejects with -1, and delivered(0) works because setup
		// cleared the log.
		PfHandlerImp notStarted = new PfHandlerImp();
		notStarted.doSdkReq(new JSONObject("{\"sdkCmd\":1}"));
		notStarted.getRet();
		assertEquals(-1, delivered(0).get(0).getInt("retCode"));

		assertEquals(-4, ask("not json").getInt("retCode"));
		// -4 for text that does not parse, -2 for a request without sdkCmd.
		assertEquals(-2, ask("{\"data\":{}}").getInt("retCode"));

		// While login's answer is posted but not yet run, new requests are refused with -3, and
		// the login result still arrives once the looper runs.
		AppActivity.doSdkReq("{\"sdkCmd\":1}");
		assertEquals(-3, ask("{\"sdkCmd\":24}").getInt("retCode"));
		assertEquals(-3, ask("{\"sdkCmd\":24}").getInt("retCode"));
		sdkAnswers();
		assertEquals(1, pull().get(0).getJSONObject("data").getInt("sdkCmd"));

		// With 24's acknowledgement not yet pulled, sending 25 adds no second result, and the
		// single pull holds 24's.
		AppActivity.doSdkReq("{\"sdkCmd\":24}");
		assertEquals(24, ask("{\"sdkCmd\":25}").getJSONObject("data").getInt("sdkCmd"));

		AppActivity.doSdkReq("{\"sdkCmd\":8}");
		// cancelSdkReq ends the wait for the logout, so 26 is answered instead of being refused
		// with -3.
		AppActivity.cancelSdkReq();
		assertEquals(26, ask("{\"sdkCmd\":26}").getJSONObject("data").getInt("sdkCmd"));
	}

	@Test
	public void accountSwitchReportsErrno31() throws Exception {
		// An account switch reaches the game without a request, as sdkCmd 4 with errno 31.
		User.getInstance().simulateSwitchAccount();
		sdkAnswers();
		JSONObject result = pull().get(0);
		assertEquals(4, result.getJSONObject("data").getInt("sdkCmd"));
		assertEquals(31, answer(result).getInt("errno"));
	}

	@Test
	public void memoryEvents() throws Exception {
		// Memory events need no request: trim becomes retType 10 carrying its level, and low
		// memory becomes retType 12, pulled in the order they arrived.
		activity.onTrimMemory(20);
		activity.onLowMemory();
		List<JSONObject> results = pull();
		assertEquals(2, results.size());
		assertEquals(10, results.get(0).getInt("retType"));
		assertEquals(20, answer(results.get(0)).getInt("level"));
		assertEquals(12, results.get(1).getInt("retType"));
	}

	@Test
	public void pullingEmptiesTheQueue() throws Exception {
		AppActivity.checkInitSdk();
		AppActivity.doSdkReq("{\"sdkCmd\":24}");
		assertEquals(2, pull().size());
		assertEquals(0, pull().size());
	}

	@Test
	public void limitPlayCannotBeCancelled() {
		AppActivity.limitPlay("Rest", "Time is up", "Quit");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rest", shadowOf(dialog).getTitle().toString());
		assertEquals("Time is up", shadowOf(dialog).getMessage().toString());
		assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Because the dialog is not cancelable, Back or a tap outside cannot dismiss it.
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void lifecycleReachesTheSdk() {
		controller.newIntent(new Intent()).pause().stop().destroy();
		assertEquals(List.of("onNewIntent", "onPause", "onStop", "onDestroy"), sdkCalls());
	}
}
