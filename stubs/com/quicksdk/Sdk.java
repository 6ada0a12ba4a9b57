/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Start, exit and the activity's lifecycle. Init succeeds at once and checks no product code or
 * key; each lifecycle call is only logged, so that a run shows it arrived.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		QuickSDK.getInstance().initNotifier.onSuccess();
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}

	public void onCreate(Activity activity) { Log.d(QuickSDK.TAG, "onCreate"); }
	public void onStart(Activity activity) { Log.d(QuickSDK.TAG, "onStart"); }
	public void onRestart(Activity activity) { Log.d(QuickSDK.TAG, "onRestart"); }
	public void onResume(Activity activity) { Log.d(QuickSDK.TAG, "onResume"); }
	public void onPause(Activity activity) { Log.d(QuickSDK.TAG, "onPause"); }
	public void onStop(Activity activity) { Log.d(QuickSDK.TAG, "onStop"); }
	public void onDestroy(Activity activity) { Log.d(QuickSDK.TAG, "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.d(QuickSDK.TAG, "onNewIntent"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(QuickSDK.TAG, "onActivityResult");
	}
}
