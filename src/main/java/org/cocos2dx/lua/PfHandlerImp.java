/*
 * Binds the request gate of AsynSdkReq to QuickSDK. init registers notifiers for init, login,
 * logout, account switch, pay and exit, then starts the SDK. Init success is what sets isSdkInit,
 * so requests are rejected until that callback arrives. Login and logout start a QuickSDK call and
 * report later through their notifiers, which keeps the command in flight until then. Role data,
 * pay, quit, open-URL and unknown commands answer at once. Lifecycle hooks forward to Sdk.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * currentUserInfo and isSwitchAccount are not read by any method in this class.
 */
public class PfHandlerImp extends AsynSdkReq {

	private static final String productKey = "YOUR_PRODUCT_KEY";
    private static final String productCode = "YOUR_PRODUCT_CODE";
	private UserInfo currentUserInfo;
	private boolean isSwitchAccount = false;
	private boolean isLoginPending = false;


	@Override
	public void init(Activity activity) {
		// Unlike the base init, this does not set isSdkInit. The InitNotifier does that once the
		// SDK answers.
		curActivity = activity;
		quickInit();
	}
	
	/**
	 * Every notifier below reports on key 1 with retCode 0, which clears mSdkCmd. The outcome
	 * travels as errno inside data, tagged with an explicit sdkCmd rather than the current one.
	 */
	private void quickInit(){
		QuickSDK.getInstance()
		.setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				isSdkInit = true;
			}

			@Override
			public void onFailed(String errCode, String errMsg) {
				// Together with initSdkRetCode of -1, this lets the next checkInitSdk post -1
				// once.
				isSdkInit = false;
				initSdkRetCode = RET_OP_FAIL;
			}
		})
		.setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// Set before the pending check, so a login the SDK raises on its own still updates
				// isLogin.
				isLogin = true;
				JSONObject json = new JSONObject();
				JSONObject extra = new JSONObject();
				try {
					json.put("errno", RET_LOGIN_SUCCESS);
					json.put("uid", userInfo.getUID());
					json.put("token", userInfo.getToken());
					json.put("nickName", userInfo.getUserName());
					extra.put("channelUid", Extend.getInstance().getChannelType()+"");
					// extra is stored as a JSON string, not a nested object, so the game must
					// parse it a second time.
					json.put("extra", extra.toString());
				} catch (JSONException e) {
					// A JSONException is rethrown unchecked, so the SDK callback fails instead of
					// posting a partial result.
					throw new RuntimeException(e);
				}
				// Only a login started through doSdkLogin is reported, and a success the SDK
				// raises on its own is dropped. Cancel and failure below post regardless and leave
				// isLoginPending set.
				if(isLoginPending) {
					isLoginPending = false;
					setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGIN);//login
				}
			}

			@Override
			public void onCancel() {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_LOGIN_CANCEL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGIN);
			}

			@Override
			public void onFailed(String errCode, String errMsg) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_LOGIN_FAIL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGIN);
			}
		})
		.setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// Only logout success clears isLogin. Switching accounts leaves it unchanged.
				isLogin = false;
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_LOGOUT_SUCCESS);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGOUT);//logout
			}

			@Override
			public void onFailed(String errCode, String errMsg) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_LOGOUT_FAIL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), LOGOUT);//logout
			}
		})
		.setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_SWITCHACCOUNT_SUCCESS);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				// The switch-account results keep isLogin as it was and do not update any stored
				// user info.
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), SWITCH_ACCOUNT);//switch_account

			}

			@Override
			public void onCancel() {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_SWITCHACCOUNT_CANCEL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), SWITCH_ACCOUNT);//switch_account
			}

			@Override
			public void onFailed(String errCode, String errMsg) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_SWITCHACCOUNT_FAIL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(),SWITCH_ACCOUNT);//switch_account
			}
		})
		.setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_PAY_SUCCESS);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				// doSdkPay has already posted a PAY result. This later one replaces it if getRet
				// has not run, and otherwise arrives as a second PAY result.
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), PAY);//pay
			}

			@Override
			public void onCancel(String cpOrderId) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_PAY_CANCEL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), PAY);//pay
			}

			@Override
			public void onFailed(String cpOrderId, String errMsg, String trace) {
				JSONObject json = new JSONObject();
				try {
					json.put("errno", RET_PAY_FAIL);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				setRet(1, 2, RET_OP_SUCCESS, json.toString(), PAY);//pay
			}
		})
		.setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				curActivity.finish();
				System.exit(0);
				setRet(1, 2, RET_OP_SUCCESS, null, QUIT);//quit
			}

			@Override
			public void onFailed(String errCode, String errMsg) {
				// An exit that fails still releases the gate with a QUIT result.
				setRet(1, 2, RET_OP_SUCCESS, null, QUIT);//quit
			}
		});
		// Runs after the whole notifier chain is registered, using curActivity as assigned in
		// init.
		Sdk.getInstance().init(curActivity, productCode, productKey);
	}

	
	@Override
	public void doSdkReq(JSONObject req) {
		JSONObject postdata = parseReq(req);
		if(postdata == null)
			return;

		// Differs from the base dispatch: the default case answers any other command with success,
		// so none is left in flight.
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
				// Posted right after doSdkQuit returns, whether or not an SDK or game exit dialog
				// is still open.
				setRet(1, 2, RET_OP_SUCCESS, null, mSdkCmd);//quit
	        	break;
			case ISLOGIN:
				isLogin();
				break;
	        case SDK_REQ_OPEN_URL:
	        	openUrl(postdata);
	        	break;
			case EXTENDDATA:
		        sendRoleData(postdata);
				break;
	        default:{
	        	setRet(1, 2, RET_OP_SUCCESS, null, mSdkCmd);
	        	break;
	        }
		}
	}
	
	/**
	 * Redeclared because the base openUrl is private to AsynSdkReq.
	 */
	private void openUrl(JSONObject data){
		String uri = data.optString("url");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        curActivity.startActivity(intent);
        setRet(1, 2, RET_OP_SUCCESS, null, SDK_REQ_OPEN_URL);
	}

    private void doSdkLogin(JSONObject data) {
		// Marks the login as requested, so LoginNotifier.onSuccess posts it. No result is posted
		// here, so LOGIN stays in flight until a notifier reports.
		isLoginPending = true;
		User.getInstance().login(curActivity);//登录
	}

	/**
	 * Only server and role identity and level come from data. Every other field is a fixed
	 * constant.
	 */
	private void sendRoleData(JSONObject data){
		//传递角色数据
		GameRoleInfo gameRoleInfo =  new GameRoleInfo();
		gameRoleInfo.setServerID(data.optString("srvId"));  // 服务器id
		gameRoleInfo.setServerName(data.optString("srvName")); //游戏服务器区
		gameRoleInfo.setGameRoleName(data.optString("roleName"));//角色名称
		gameRoleInfo.setGameRoleID(data.optString("roleId")); //角色id
		gameRoleInfo.setGameUserLevel(data.optString("roleLevel"));// 游戏角色等级
		gameRoleInfo.setGameBalance("5000");//角色现有金额
		gameRoleInfo.setVipLevel("4");//vip等级
		gameRoleInfo.setPartyName("无敌联盟");//帮派、公会、宗族等
		gameRoleInfo.setRoleCreateTime("1473141432");//创建角色时间
		gameRoleInfo.setPartyId("1100");
		gameRoleInfo.setGameRoleGender("男");
		gameRoleInfo.setGameRolePower("100");
		gameRoleInfo.setPartyRoleId("11");
		gameRoleInfo.setPartyRoleName("帮主");
		gameRoleInfo.setProfessionId("18");
		gameRoleInfo.setProfession("法师");
		gameRoleInfo.setFriendlist("无");
		// optBoolean yields false for a missing or non-boolean isCreateRole, which reports role
		// entry rather than creation.
		if(data.optBoolean("isCreateRole")){
			User.getInstance().setGameRoleInfo(curActivity, gameRoleInfo, true);
		} else {
			User.getInstance().setGameRoleInfo(curActivity, gameRoleInfo, false);
		}
		// Answers at once, without waiting for any SDK acknowledgement.
		setRet(1, 2, RET_OP_SUCCESS, null, EXTENDDATA);
	}
    
	private void doSdkLogout(){
		// The result comes only through LogoutNotifier, so LOGOUT stays in flight until it fires.
		User.getInstance().logout(curActivity);
	}

	@Override
    protected void doSdkQuit(JSONObject data) {
    	// When the SDK supplies its own exit dialog, it is used and the ExitNotifier handles the
    	// outcome. Otherwise the game shows a dialog from title, msg, ok and cancel in data.
    	if(QuickSDK.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(curActivity);
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
			try{
	            builder.setTitle(data.getString("title"));
	            builder.setMessage(data.getString("msg"));
	            builder.setPositiveButton(data.getString("ok"),
	            new DialogInterface.OnClickListener(){
	                public void onClick(DialogInterface dialog, int which){
						// OK asks the SDK to exit, then finishes the Activity and ends the
						// process. Cancel and back dismiss the dialog and do nothing else.
						Sdk.getInstance().exit(curActivity);
	                	curActivity.finish();
						System.exit(0);
	                }
	            });
	            builder.setCancelable(true);
	            builder.setNegativeButton(data.getString("cancel"),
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
	}

    private void doSdkPay(JSONObject data) {
    	// 传递用户数据
    	GameRoleInfo gameRoleInfo =  new GameRoleInfo();
    	gameRoleInfo.setServerID(data.optString("srvId"));  // 服务器id
	    gameRoleInfo.setServerName(data.optString("srvName")); //游戏服务器区
	    gameRoleInfo.setGameRoleName(data.optString("roleName"));//角色名称
	    gameRoleInfo.setGameRoleID(data.optString("roleId")); //角色id
		gameRoleInfo.setRoleCreateTime("1473141432");//创建角色时间
	    gameRoleInfo.setGameUserLevel(data.optString("roleLevel"));// 游戏角色等级
	    gameRoleInfo.setVipLevel(data.optString("vipLevel"));//vip等级
	    gameRoleInfo.setGameBalance("5000");//角色现有金额
	    gameRoleInfo.setPartyName("xx联盟");//帮派、公会、宗族等

    	// 传递游戏订单数据
    	OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(data.optString("orderId"));// 订单号
    	orderInfo.setGoodsName(data.optString("productName"));// 商品名称
    	orderInfo.setCount(1);// 购买数量
    	// A productPrice that is not numeric throws NumberFormatException before pay. No result is
    	// posted, and PAY stays in flight.
    	double price = Double.parseDouble(data.optString("productPrice"));
    	// Count is fixed at 1, so amount and unit price are the same. For example, "6.00" sets
    	// both to 6.0.
    	orderInfo.setAmount(price);// 总金额
    	orderInfo.setGoodsID(data.optString("itemId"));// 商品ID
    	orderInfo.setGoodsDesc(data.optString("productName"));
    	orderInfo.setPrice(price);// 商品价格
    	orderInfo.setExtrasParams("额外参数");// 额外信息参数

    	Payment.getInstance().pay(curActivity, orderInfo, gameRoleInfo);
		// Reports the order as submitted. The actual pay outcome arrives later through PayNotifier
		// under the same key.
		setRet(1, 2, RET_OP_SUCCESS, null, PAY);//pay
	}

    //以下为生命周期函数实现
	@Override
	protected void onCreate(Activity activity, Bundle savedInstanceState, boolean enableLifeCycleInit){
		// Uses the activity argument, since initSdk calls onCreate before init assigns
		// curActivity. When enableLifeCycleInit is false, this forwards nothing.
		if(enableLifeCycleInit){
			Sdk.getInstance().onCreate(activity);
		}
	}
    @Override
    protected void onStart(){
    	// The base hooks are empty, so only the Sdk forwarding has effect. Each forward here uses
    	// curActivity, which init has set.
    	super.onStart();
        Sdk.getInstance().onStart(curActivity);
    }
    @Override
    protected void onRestart(){
    	super.onRestart();
        Sdk.getInstance().onRestart(curActivity);
    }
    @Override
    protected void onPause(){
    	super.onPause();
        Sdk.getInstance().onPause(curActivity);
    }
    @Override
    protected void onResume(){
    	super.onResume();
        Sdk.getInstance().onResume(curActivity);
    }
    @Override
    protected void onStop(){
    	super.onStop();
        Sdk.getInstance().onStop(curActivity);
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
        Sdk.getInstance().onDestroy(curActivity);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Forwards every activity result with no filtering by requestCode.
    	Sdk.getInstance().onActivityResult(curActivity, requestCode, resultCode, data);
    }
}
