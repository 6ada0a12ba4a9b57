/*
 * Implementations take the activity through init, and AsynSdkReqTest starts an AsynSdkReq this way
 * before sending it requests.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The platform handler's life: started with the game's activity, told of configuration changes,
 * and destroyed when the game ends.
 */
public interface PfHandler {
	void init(Activity activity);

	void onConfigurationChanged(Configuration newConfig);

	void destroy();
}
