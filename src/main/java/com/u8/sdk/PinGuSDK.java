/*
 * Bridges the U8 framework to a channel SDK through one lazily created singleton.
 * initSDK(Activity, SDKParams) stores the channel parameters and orientation, then launches the
 * channel SDK; its launch callback records whether the channel has its own exit dialog and issues
 * the channel init. The shared SdkCallBack turns init, login and pay replies into U8SDK result and
 * login events. The isinit flag, set only by a successful init reply, gates login and pay. initSDK
 * must run first, because logout and submitExtraData dereference the context and Yqwsdk fields it
 * sets.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.belrania.agent.aidl.CallBackListener;
import com.belrania.agent.aidl.SdkCallBack;
import com.belrania.agent.aidl.YqwSdk;
import com.belrania.agent.othersdk.ExitCallBack;

import org.json.JSONObject;

public class PinGuSDK {

	private static PinGuSDK instance;
	Activity context;
	/**
	 * Channel SDK handle, null until initSDK() runs.
	 */
	private YqwSdk Yqwsdk ;
	/**
	 * The channel values are read from SDKParams in initSDK; PG_gkid is also passed to login, pay
	 * and callback registration.
	 */
	private String PG_cpid = "";
	private String PG_gameid = "";
	private String PG_gkid = "";
	private String PG_gamename = "";
	private String PG_ORIENTATION = ""; // game orientation
	/**
	 * Passed to outInitLaunch; only initSDK ever sets it, and only to true, so it never goes back
	 * to false.
	 */
	private boolean orientation = false;

	/**
	 * Set only when initback receives "0"; until then login and pay just print a message.
	 */
	private boolean isinit;
	/**
	 * Recorded by the launch callback; when false, exit() builds its own confirmation dialog.
	 */
	private boolean hasExitBox;
	
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static PinGuSDK getInstance(){
		if(instance == null){
			instance = new PinGuSDK();
		}
		return instance;
	}
	/* 初始化 */
	public void initSDK(Activity context,SDKParams params){
		 // Copies the channel parameters, derives orientation, then delegates to initSDK().
		 this.context=context;
		 this.PG_cpid=params.getString("PG_cpid");
		 this.PG_gameid=params.getString("PG_gameid");
		 this.PG_gkid=params.getString("PG_gkid");
		 this.PG_gamename=params.getString("PG_gamename");
		 
		 this.PG_ORIENTATION = params.getString("PG_ORIENTATION");
		 // For example, "Landscape" sets orientation to true, while "portrait" or a null value
		 // leaves it false.
		 if ("landscape".equalsIgnoreCase(PG_ORIENTATION)) {
			 this.orientation = true;
		 }
		 this.initSDK();
	}


	/**
	 * Needs context and the channel fields already set by initSDK(Activity, SDKParams).
	 */
	public void initSDK(){

		Yqwsdk=YqwSdk.getInstance(context);
		// The channel init is issued inside this launch callback, right after hasExitBox is
		// recorded.
		Yqwsdk.outInitLaunch(context,orientation,new CallBackListener(){
            @Override
            public void callback(int code, boolean isHasExitBox) {
                hasExitBox = isHasExitBox;
                // 初始化接口
                Yqwsdk.init(PG_cpid, PG_gameid, PG_gkid, PG_gamename);
                Log.d("U8SDK","cpid="+PG_cpid+",PG_gameid="+PG_gameid+",PG_gkid="+PG_gkid+",PG_gamename"+PG_gamename);
            }
        });

		// 初始化回调函数
		Yqwsdk.callBack(callback, PG_gkid);

		// Forwards the stored activity's create event directly, before the lifecycle adapter below
		// is installed.
		Yqwsdk.outOnCreate(context);

        // Each override first runs the adapter's own method, then forwards the same event to the
        // channel SDK with the stored context, not with any activity argument.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                Yqwsdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            }
            public void onStart() {
                super.onStart();
                Yqwsdk.outOnStart(context);
            }
            public void onRestart(){
                super.onRestart();
                Yqwsdk.outRestart(context);
            }
            public void onResume(){
                super.onResume();
                Yqwsdk.outOnResume(context);

            }
            public void onPause() {
                super.onPause();
                Yqwsdk.outOnPause(context);
            }
            public void onStop() {
                super.onStop();
                Yqwsdk.outOnStop(context);
            }
            public void onDestroy(){
                super.onDestroy();
                Yqwsdk.outDestroy(context);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Yqwsdk.outNewIntent(context,intent);
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Yqwsdk.outActivityResult(context,requestCode,resultCode,data);
            }
        });

	}

	/* 处理结果 */
	public SdkCallBack callback = new SdkCallBack() {

		/* 初始化接口调用返回内容 */
		public void initback(String error) {
			// A value of "0" sets isinit and reports init success; any other value, including
			// null, reports init failure.
			System.out.println("initback ----> " + error);
			if ("0".equals(error)) {
				// 初始化成功
				isinit = true;
				U8SDK.getInstance().onResult(1, "init success");
			} else {
				// 初始化失败
				U8SDK.getInstance().onResult(2, "init fail");
			}
		}

		/* 登录接口调用返回内容 */
		public void loginback(String openid, String accounts, String error,String pay_ver) {
			// On "0", accounts becomes accountid and openid becomes sessionid in the login JSON,
			// which goes to onLoginResult before the success result. "2" reports failure and also
			// triggers a U8SDK logout; other values only report failure.
			System.out.println("loginback ----> " + accounts + " = " + error + " = " + pay_ver);
			if ("0".equals(error)) {
				// 登录成功
				String loginResult = encodeLoginResult(accounts, openid);
				U8SDK.getInstance().onLoginResult(loginResult);
				U8SDK.getInstance().onResult(4, "login success");
			} else if ("2".equals(error)) {
				U8SDK.getInstance().onResult(5, "login fail");
				U8SDK.getInstance().onLogout();
			} else {
				// 登录失败
				U8SDK.getInstance().onResult(5, "login fail");
			}
		}

		/* 支付接口调用返回内容 */
		public void payback(String openid,String error, String paytype, String cpOrderNo,String payorderno,String pay_ver) {
			// Only "0" produces a U8SDK result; any other value is just printed.
			System.out.println("payback ----> " + openid + " = " + error + " = " + paytype +"="+cpOrderNo+" = "+payorderno+" = "+pay_ver);
            if ("0".equals(error)) {
            	// 支付成功
				U8SDK.getInstance().onResult(10, "pay success");
			}
		}

		/* 交易结果查询返回内容 */
		public void queryback(String error, String total_fee, String paytype,String pay_ver) {
			// Query results are printed and not forwarded.
			System.out.println("queryback ----> " + error + " = " + total_fee + "=" + paytype + " = " + pay_ver);
		}

	};

	/**
	 * For example, username "u1" and token "t9" give accountid "u1" and sessionid "t9"; a put
	 * failure is printed and the partly filled object is still returned.
	 */
	private String encodeLoginResult(String username,String token){
		JSONObject json = new JSONObject();
		try {
			json.put("accountid",username);
			json.put("sessionid",token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Posts the channel login to the stored activity's UI thread; the outcome arrives later
	 * through loginback.
	 */
	public void login(){
		if(isinit){

			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Yqwsdk.login(context, "myself", PG_gkid);
				}
			});
		}else{
			System.out.println("请先初始化");
		}
	}
	
	/**
	 * The price becomes a string by concatenation, and the order ID is passed both as the order
	 * number and as the order name. The result comes back through payback.
	 */
	public void pay(PayParams data){
		 if(isinit ){
			 Yqwsdk.pay(context, data.getOrderID(), data.getExtension(), data.getPrice()+"", data.getProductName(), data.getOrderID()/*orderName*/, PG_gkid);
			 Log.d("U8SDK","OrderID="+data.getOrderID()+", URLExtension ="+data.getExtension()+",Price="+data.getPrice()+",ProductName"+data.getProductName()+",OrderID"+data.getOrderID()+",PG_gkid"+PG_gkid);
		 }else{
			System.out.println("请先初始化");
		 }
	}
	
	/**
	 * Does not check isinit, but it dereferences Yqwsdk, so initSDK must already have run.
	 */
	public void logout(){
        Yqwsdk.outLogout(context);
	}
	
	/**
	 * Uses the channel's quit dialog when hasExitBox is true, and otherwise a local AlertDialog
	 * built on the U8SDK context.
	 */
	public void exit(){
		 
		Log.d("U8SDK","pingu sdk exit enter");
		if(hasExitBox){
			Log.d("U8SDK","pingu sdk has exit box.");

			Yqwsdk.outQuitCallBack(context, new ExitCallBack() {
				@Override
				public void callback(boolean isQuit) {
					Log.d("U8SDK","pingu sdk exit box callback."+isQuit);
					// Only a confirmed quit finishes the stored activity and ends the process;
					// false keeps the game running.
					if (isQuit) {
						context.finish();
						System.exit(0);
					}
				}
			});
		}else{
			Log.d("U8SDK","pingu sdk has no exit box.");

			AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
			builder.setTitle("退出确认");
			builder.setMessage("真的要退出了吗？");
			builder.setCancelable(true);
			// The positive button just closes the dialog; the neutral button below finishes the
			// U8SDK activity and ends the process.
			builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			});
			builder.setNeutralButton("退 出", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					U8SDK.getInstance().getContext().finish();
					System.exit(0);
				}
			});
			builder.show();
		}
	}
	
	/**
	 * Maps U8 data types to the channel's scene values: type 2 gives 2, 3 gives 1 and 4 gives 3.
	 * Any other type leaves eventType at 0, and nothing is sent.
	 */
	public void submitExtraData(UserExtraData data){
        Log.d("U8SDK","sbumitExtraData in :"+data.getDataType());

		try{
			int eventType = 0;
			// map U8 data types to the channel's scene values
			switch(data.getDataType()){
				case 2:
					eventType = 2;
					break;
				case 3:
					eventType = 1;
					break;
				case 4:
					eventType = 3;
					break;
			}
			if (eventType > 0) {
				// For example, type 3 sends sceneValue "1". Fields U8 lacks get fixed values ("0",
				// or "无" for the faction name), and the server ID and creation time become strings
				// by concatenation.
				Yqwsdk.outInGame(userinfo("0", data.getRoleID(), "无", data.getVip(), data.getServerName(), data.getRoleLevel(), data.getServerID() + "", data.getRoleName(), "0", "0", "0", "0", "0", data.getRoleCreateTime() + "", eventType + ""));
			}
		}catch(Exception e){
				// Any exception thrown while building or sending the data is printed and ignored,
				// so the caller carries on.
				e.printStackTrace();
		}
	
	}

	/**
	 * Puts the fifteen arguments under fixed keys in argument order, e.g. Ingot under "ingot" and
	 * sceneValue under "sceneValue". With Android's JSONObject, a null argument leaves its key
	 * out, and on an exception the object built so far is returned.
	 */
	private String userinfo(String Ingot,String playerId,String factionName,String vipLevel,
			String serverName,String playerLevel,String serverId,String playerName,String roleSex,
			String careerId,String experience,String Coin,String payment,String RoleCTime,String sceneValue){

		JSONObject json = new JSONObject();
		try {
			json.put("ingot",Ingot);
			json.put("playerId",playerId);
			json.put("factionName", factionName);
			json.put("vipLevel",vipLevel);
			json.put("serverName",serverName);
			json.put("playerLevel",playerLevel);
			json.put("serverId",serverId);
			json.put("playerName",playerName);
			json.put("roleSex",roleSex);
			json.put("careerId",careerId);
			json.put("experience",experience);
			json.put("coin",Coin);
			json.put("payment",payment);
			json.put("roleCTime",RoleCTime);
			json.put("sceneValue",sceneValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
