/*
 * Carries JSON requests from the game to a platform layer and queues JSON results for the game to
 * collect. doSdkReq passes each request through parseReq, which admits one command at a time by
 * recording its sdkCmd in mSdkCmd, then dispatches on that value. Handlers and callbacks report
 * through setRet into resultMap, keyed by channel, and getRet drains the map into
 * AppActivity.setResult. A result with a non-negative retCode clears mSdkCmd, which reopens the
 * gate. The default handlers answer at once with canned results, and the lifecycle hooks are empty
 * so that subclasses can forward them.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynSdkReq implements PfHandler, PfProtocol {

	/**
	 * LOGIN through USER_CENTER are sdkCmd values that doSdkReq can switch on, and the RET_* codes
	 * are what handlers put as errno inside the returned data.
	 */
	protected static final int PAY  = 2;
	protected static final int LOGIN = 1;
	protected static final int RET_OP_SUCCESS = 0;
	protected static final int RET_OP_FAIL = -1;

	protected static final int AFTER_LOGIN = 21;
	protected static final int ANTADDITION = 18;
	protected static final int BBS = 14;
	protected static final int CHECKAPK = 31;
	protected static final int CONNECT_STATE = 23;
	protected static final int CREATE_ROLE = 39;
	protected static final int DISPLAY_RANK = 12;
	protected static final int EXTENDDATA = 5;
	protected static final int GET_CER_STAT = 37;
	protected static final int GET_CONTACT_CONTENT = 20;
	protected static final int GET_GAME_TOP = 10;
	protected static final int GET_GAME_TOP_FRIEND = 9;
	protected static final int GET_PF_INFO = 6;
	protected static final int INVALID_TOKEN = 28;
	protected static final int INVITE_FIREND = 11;
	protected static final int INVITE_FRIEND = 13;
	protected static final int ISLOGIN = 29;
	protected static final int LOAD_DURATION = 32;
	protected static final int LOGOUT = 8;
	protected static final int PAY_CALLBACK = 26;
	protected static final int QUERYPAY = 30;
	protected static final int QUIT = 3;
	protected static final int REALNAMEREG = 17;
	protected static final int RET_END_CODE = 1000;
	protected static final int RET_LOGIN_CANCEL = 2;
	protected static final int RET_LOGIN_DONE = 5;
	protected static final int RET_LOGIN_FAIL = 3;
	protected static final int RET_LOGIN_INVALIDPARAM = 4;
	protected static final int RET_LOGIN_SUCCESS = 1;
	protected static final int RET_LOGOUT_CANCEL = 22;
	protected static final int RET_LOGOUT_FAIL = 23;
	protected static final int RET_LOGOUT_SUCCESS = 21;
	protected static final int RET_PAY_CANCEL = 12;
	protected static final int RET_PAY_DONE = 16;
	protected static final int RET_PAY_FAIL = 13;
	protected static final int RET_PAY_INVALIDPARAM = 14;
	protected static final int RET_PAY_PASS = 18;
	protected static final int RET_PAY_SUCCESS = 11;
	protected static final int RET_PAY_TOKEN_INVALID = 17;
	protected static final int RET_PAY_WAIT = 15;
	protected static final int RET_SWITCHACCOUNT_CANCEL = 32;
	protected static final int RET_SWITCHACCOUNT_FAIL = 33;
	protected static final int RET_SWITCHACCOUNT_INVALIDPARAM = 34;
	protected static final int RET_SWITCHACCOUNT_SUCCESS = 31;
	protected static final int RET_SWITCHACCOUNT_WAIT = 35;
	protected static final int SDK_REQ_END = 100;
	protected static final int SDK_REQ_OPEN_URL = 101;
	protected static final int SELECT_ROLE = 27;
	protected static final int SET_APP_USER_INFO = 19;
	protected static final int SHARE = 7;
	protected static final int SOCIAL = 15;
	protected static final int SWITCH_ACCOUNT = 4;
	protected static final int UPDATE_INFO = 24;
	protected static final int UPDATE_MISSION = 25;
	protected static final int UPLOAD_SCORE = 16;
	protected static final int USERCERTIFICATION = 38;
	protected static final int USER_CENTER = 36;
	
	
	/**
	 * Static, so every handler instance shares the Activity most recently passed to init.
	 */
	protected static Activity curActivity;//static for realtime
	protected boolean isSdkInit = false;//set by init()
	/**
	 * -3 means init is still pending. A subclass sets -1 on failure, and checkInitSdk reports this
	 * value while isSdkInit is false.
	 */
	protected int initSdkRetCode = -3;
	protected boolean isLogin = false;


	/**
	 * -1 means no command is in flight. parseReq sets it and rejects new requests until a setRet
	 * with retCode of 0 or more, or cancelSdkReq, clears it.
	 */
	protected int mSdkCmd = -1;
	private Map<Integer, String> resultMap = new HashMap<Integer, String>();//重复的key会自动替换
	
	
	/**
	 * Stores one result as {"retType","retCode","data":{"sdkCmd","data"}}. A data string that
	 * parses as a JSON object is nested as an object. Any other non-null string is nested as plain
	 * text, and null leaves out the inner "data". Every call with a retCode of 0 or more clears
	 * mSdkCmd, whatever its key, so the next command can be accepted; a rejection leaves the
	 * command in flight set.
	 */
	protected void setRet(int key, int retType, int retCode, String data, int sdkCmd){
		JSONObject dataJson = null;
		try{
			if(data != null)
			{
				dataJson = new JSONObject(data); //将要返回值的data部分存入
			}
		}catch (JSONException e) {
        }

		JSONObject ret = new JSONObject();
		try{
			ret.put("retType", retType);
			ret.put("retCode", retCode);
			JSONObject retData = new JSONObject();
			retData.put("sdkCmd", sdkCmd);
			if (dataJson != null){
				retData.put("data", dataJson);
			}
			else if(data != null){
				retData.put("data", data);
			}
			ret.put("data", retData);
		} catch (JSONException e) {
            e.printStackTrace();
        }
		if(retCode >= RET_OP_SUCCESS)
			mSdkCmd = -1;
		// getRet reads and clears resultMap under the same lock.
		synchronized(resultMap){
			resultMap.put(key, ret.toString());
		}
	}
	protected void setRet(int key, int retType, int retCode, String data){
		setRet(key, retType, retCode, data, mSdkCmd);
	}
	
	/**
	 * Passes each stored string to AppActivity.setResult in the map's key order, then empties the
	 * map, so each result is delivered once.
	 */
	protected void getRet(){
		synchronized(resultMap){
			Iterator<Integer> it = resultMap.keySet().iterator();
			while(it.hasNext()){
				int key = it.next();
				AppActivity.setResult(resultMap.get(key));
			}
			resultMap.clear();
		}
	}
	
	/**
	 * True unless a result under key 1, the command channel, is still waiting for getRet. Other
	 * keys (0, 9, 11) do not block.
	 */
	protected boolean checkReqEmpty(){
		synchronized(resultMap){
			Iterator<Integer> it = resultMap.keySet().iterator();
			while(it.hasNext()){
				int key = it.next();
				if(key == 1)
					return false;
			}
			return true;
		}
	}
	
	//解析req的工具函数，所有子类实现都应该先调用该函数，不然可能造成无法正常工作
	protected JSONObject parseReq(JSONObject req){
		// Rejections use negative codes: -1 not initialised, -4 null request, -2 missing sdkCmd,
		// -3 busy. Being negative, none of them clears mSdkCmd. The 4-argument setRet tags each
		// with the current mSdkCmd.
		if(!isSdkInit){
			setRet(1, 2, RET_OP_FAIL, null);
			return null;
		}
		if(req == null){
			setRet(1, 2, RET_OP_FAIL - 3, null);
			return null;
		}
		//取出sdkCmd参数
		int sdkCmd = req.optInt("sdkCmd", -1);
		if(sdkCmd == -1){
			setRet(1, 2, RET_OP_FAIL - 1, null);
			return null;
		}
		// Example: if LOGIN is in flight (mSdkCmd 1), a PAY request gets retCode -3, and mSdkCmd
		// stays 1.
		if(mSdkCmd != -1){
			setRet(1, 2, RET_OP_FAIL - 2, null);
			return null;
		}
		// When an undelivered key-1 result is waiting, the request is dropped with no result of
		// its own. A key-1 rejection from the checks above also blocks here until getRet drains
		// it.
		if(!checkReqEmpty())
			return null;
		// Set only after every check passes. doSdkReq switches on this field, and the 4-argument
		// setRet reads it as the command tag.
		mSdkCmd = sdkCmd;
		
		//取值需要的参数
		JSONObject postdata = req.optJSONObject("data");
		// Missing or non-object "data" becomes an empty object, so handlers never receive null.
		if(postdata == null)
			postdata = new JSONObject();
		return postdata;
	}
	
	@Override
	public void init(Activity activity) {
		curActivity = activity;
		isSdkInit = true;
	}     
	//enableLifeCycleInit：传给onCreate生命周期函数
    public void initSdk(Activity activity, Bundle savedInstanceState, boolean enableLifeCycleInit) {
    	// Reset to pending before a new init attempt.
    	initSdkRetCode = RET_OP_SUCCESS - 3;//-3:还没初始化
    	// onCreate runs before init, so at that point curActivity may still hold a previous
    	// Activity. Subclass onCreate hooks should use the activity argument.
    	onCreate(activity, savedInstanceState, enableLifeCycleInit);
    	init(activity);
    }
	/**
	 * Posts under key 0 with retType 0. Example: after a failure set initSdkRetCode to -1, the
	 * first call posts -1 and resets to -3, so later calls post -3 until init succeeds.
	 */
	public void checkInitSdk() {
		if(isSdkInit){
			setRet(0, 0, RET_OP_SUCCESS, null);
		}else{
			setRet(0, 0, initSdkRetCode, null);
			initSdkRetCode = -3;
		}	
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	public void onTrimMemory(int level) {
		JSONObject json = new JSONObject();
		try {
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Posts under key 9 with payload {"level":level}. The retCode of 0 also clears any mSdkCmd
		// in flight.
		setRet(9, 10, RET_OP_SUCCESS, json.toString());//onTrimMemory
	}
	public void onLowMemory() {
		setRet(11, 12, RET_OP_SUCCESS, null);//onLowMemory
	}
	/**
	 * Clears only the gate. A key-1 result still in resultMap continues to block parseReq.
	 */
	public void cancelSdkReq() {
		mSdkCmd = -1;
	}
	
	@Override
	public void doSdkReq(JSONObject req) {
		JSONObject postdata = parseReq(req);
		if(postdata == null)
			return;
		
		// Dispatches on mSdkCmd, which parseReq just set. A command outside these cases posts
		// nothing, so mSdkCmd stays set until cancelSdkReq or some setRet with retCode of 0 or
		// more.
		switch (mSdkCmd) {
			case LOGIN:
				doSdkLogin(postdata);
				break;
			case LOGOUT: 
				doSdkLogout();
				break;
			case PAY:
				doSdkPay(postdata);
	        	break;
			case QUIT:
				doSdkQuit(postdata);
	        	break;
			case ISLOGIN:
				isLogin();
				break;
	        case SDK_REQ_OPEN_URL:
	        	openUrl(postdata);
	        	break;
		}
	}
	
	public boolean isEnablePullMsg(){
		return true;
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside touch. Its only button calls destroy and
	 * then AppActivity.exitGame.
	 */
	public void limitPlay(String title, String msg, String ok) {
		AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(ok, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)  {
				destroy();
				AppActivity.exitGame();
			}
		});
		builder.setCancelable(false);
		// Skips showing when the Activity is finishing, since the dialog needs a live window.
		if(!curActivity.isFinishing())
			builder.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void destroy() {
		
	}
	
	/**
	 * Reports the isLogin flag, which only subclasses change, tagged ISLOGIN regardless of
	 * mSdkCmd.
	 */
	protected void isLogin(){
		JSONObject ret = new JSONObject();
		try {
            ret.put("isLogin", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		setRet(1, 2, RET_OP_SUCCESS, ret.toString(), ISLOGIN);//islogin
	}
	private void openUrl(JSONObject data){
		String uri = data.optString("url");
        Intent intent = new Intent();        
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // If startActivity throws, for example when no app handles the URI, setRet is not reached
        // and OPEN_URL stays in flight.
        curActivity.startActivity(intent);
        setRet(1, 2, RET_OP_SUCCESS, null, SDK_REQ_OPEN_URL);
	}
	/**
	 * Answers with RET_LOGOUT_SUCCESS as errno; no logout takes place here.
	 */
	private void doSdkLogout(){
        JSONObject json = new JSONObject();
		try{
            json.put("errno", RET_LOGOUT_SUCCESS);
		} catch (JSONException e){
            e.printStackTrace();
		}
        setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGOUT);
	}
    private void doSdkLogin(JSONObject data) {
    	// Uses the 4-argument overload, so the tag is the current mSdkCmd, LOGIN when called from
    	// doSdkReq.
    	setRet(1, 2, RET_OP_SUCCESS, null);//login
	}

    protected void showQuit(JSONObject json) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
    	try{
            // getString throws on a missing key. The builder is then shown with only the parts set
            // before that key.
            builder.setTitle(json.getString("title"));
            builder.setMessage(json.getString("msg"));
            builder.setPositiveButton(json.getString("ok"),
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                	destroy();
                	AppActivity.exitGame();
                }
            });
            builder.setCancelable(true);
            builder.setNegativeButton(json.getString("cancel"),
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
            	@Override
				public void onCancel(DialogInterface dialog) {

				}
            });
        } catch (JSONException e){
            e.printStackTrace();
        }
    	if(!curActivity.isFinishing())
        builder.show();
    }
    
    protected void doSdkQuit(JSONObject data) {
    	showQuit(data);
		// Posted right after the dialog opens, before the user chooses. Cancel does nothing, and
		// OK exits through destroy and AppActivity.exitGame.
		setRet(1, 2, RET_OP_SUCCESS, null, QUIT);//quit
	
	}
    
    /**
     * Writes RET_PAY_SUCCESS as errno into the caller's own data object and echoes the whole
     * object back.
     */
    private void doSdkPay(JSONObject data) {
    	try{
            data.put("errno", RET_PAY_SUCCESS);
        } catch (JSONException e){
            e.printStackTrace();
        }
		setRet(1, 2, RET_OP_SUCCESS, data.toString(), PAY);//pay
	}
    
    //以下为生命周期函数实现
    protected void onCreate(Activity activity, Bundle savedInstanceState, boolean enableLifeCycleInit){}
    /**
     * Empty hooks. Subclasses override them to forward Activity lifecycle events.
     */
    protected void onStart(){}
    protected void onStop(){}
    protected void onResume(){}
    protected void onPause(){}
    protected void onRestart(){}
    protected void onDestroy(){}
    protected void onActivityResult(int requestCode, int resultCode, Intent data){}
    protected void onSaveInstanceState(Bundle outState){}
    protected void onNewIntent(Intent intent){}
}
