/*
 * Lua reaches the game's platform code only through these static methods. They forward to the
 * PfHandlerImp built in onCreate, which is kept with the activity in static fields, so no Lua call
 * may come before onCreate. doSdkReq and limitPlay are moved onto the UI thread, and the other
 * calls run on the caller's thread. Answers go back as text through setResult, and every lifecycle
 * event is relayed to the same handler.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity and the start of the app. It creates the platform handler, hands it every
 * lifecycle callback, and carries the game's Lua calls (the public static methods, reached through
 * the engine's Lua-Java bridge) to it. Results go back to Lua through setResult.
 */
public class AppActivity extends Activity {

	/** The Lua global function that receives each result. */
	private static final String LUA_RESULT_FUNCTION = "onSdkResult";

	/**
	 * Replaced on each onCreate, so the static Lua entry points always use the activity and
	 * handler created last.
	 */
	private static AppActivity instance;
	private static PfHandlerImp pfHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		pfHandler = new PfHandlerImp();
		pfHandler.initSdk(this, savedInstanceState, true);
	}

	//以下为Lua调用的函数
	/**
	 * Text that does not parse as JSON is handed on as null, which the handler rejects with -4.
	 */
	public static void doSdkReq(String req) {
		JSONObject json;
		try {
			json = new JSONObject(req);
		} catch (JSONException e) {
			json = null;
		}
		// Copied into a final local because the anonymous Runnable can only capture effectively
		// final values, and json itself is assigned twice.
		final JSONObject request = json;
		// Off the UI thread the request is queued, and this returns before the handler runs it; on
		// the UI thread it runs at once.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pfHandler.doSdkReq(request);
			}
		});
	}

	public static void getRet() {
		pfHandler.getRet();
	}

	public static void checkInitSdk() {
		pfHandler.checkInitSdk();
	}

	public static void cancelSdkReq() {
		pfHandler.cancelSdkReq();
	}

	public static boolean isEnablePullMsg() {
		return pfHandler.isEnablePullMsg();
	}

	public static void limitPlay(final String title, final String msg, final String ok) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pfHandler.limitPlay(title, msg, ok);
			}
		});
	}

	/** Hands one result to the game's Lua. */
	public static void setResult(String result) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_RESULT_FUNCTION, result);
	}

	/** Finishes the activity and ends the process. */
	public static void exitGame() {
		instance.finish();
		// The process ends right after finish is requested, so callbacks that finish would trigger
		// later may never run.
		System.exit(0);
	}

	//以下为生命周期函数
	@Override
	protected void onStart() {
		// Each relay lets the framework handle the event first, then passes the same arguments to
		// the handler.
		super.onStart();
		pfHandler.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pfHandler.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pfHandler.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pfHandler.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pfHandler.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pfHandler.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pfHandler.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pfHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pfHandler.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		pfHandler.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The handler sees each key first, and the activity's default handling, such as Back
		// finishing it, runs only when the handler returns false.
		return pfHandler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		pfHandler.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		pfHandler.onLowMemory();
	}
}
