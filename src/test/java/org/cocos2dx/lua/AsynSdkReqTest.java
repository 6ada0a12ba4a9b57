/*
 * Runs AsynSdkReq on a plain Activity, with no channel SDK behind it, and shows that it answers
 * commands itself at once: isLogin reports false, and pay reports errno 11 with the order id
 * echoed. No looper idling is needed, since each answer is ready for the getRet that follows the
 * request.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The base handler alone, with no channel SDK behind it. */
@RunWith(RobolectricTestRunner.class)
public class AsynSdkReqTest {

	private static JSONObject answer(AsynSdkReq handler, String req) throws Exception {
		handler.doSdkReq(new JSONObject(req));
		handler.getRet();
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG);
		// Only the newest bridge line is read, so when getRet delivers several results the earlier
		// ones are ignored.
		String msg = items.get(items.size() - 1).msg;
		return new JSONObject(msg.substring(msg.indexOf(' ') + 1)).getJSONObject("data");
	}

	@Test
	public void answersOnItsOwn() throws Exception {
		AsynSdkReq handler = new AsynSdkReq();
		handler.init(Robolectric.buildActivity(Activity.class).setup().get());

		JSONObject isLogin = answer(handler, "{\"sdkCmd\":29}");
		assertEquals(29, isLogin.getInt("sdkCmd"));
		assertFalse(isLogin.getJSONObject("data").getBoolean("isLogin"));

		JSONObject pay = answer(handler, "{\"sdkCmd\":2,\"data\":{\"orderId\":\"o7\"}}").getJSONObject("data");
		assertEquals("o7", pay.getString("orderId"));
		assertEquals(11, pay.getInt("errno"));
	}
}
