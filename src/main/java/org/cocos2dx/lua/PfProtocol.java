/*
 * AppActivity hands each request here, or null when its text fails to parse.
 */
package org.cocos2dx.lua;

import org.json.JSONObject;

/**
 * The game's requests, {"sdkCmd":N,"data":{...}}, as they arrive from Lua.
 */
public interface PfProtocol {
	void doSdkReq(JSONObject req);
}
