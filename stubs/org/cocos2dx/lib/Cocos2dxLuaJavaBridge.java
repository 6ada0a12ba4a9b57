/*
 * Stand-in for the cocos2d-x engine's Lua-Java bridge, which is native there; no engine runs here.
 * See README.md.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/** Writes the Lua function's name and the value it would receive to the log. */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		// The engine's version is native and runs the Lua function, while this one only logs.
		Log.i(TAG, luaFunctionName + " " + value);
		return 0;
	}
}
