/*
 * Connects the game's agent layer to the Xiaomi game center SDK for init, login, role reporting,
 * payment and exit. Login and payment results are not returned to the caller. They are packed into
 * Bundles and delivered by starting MyRemoteService with a "flag" extra that names the event. The
 * methods share static state: mact is set by loginSDK or paySDK, and submitData does nothing until
 * it is set. sharedPreferences supplies the account server prefix used at login.
 */
package com.belrania.agent.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import com.belrania.agent.aidl.CallBackListener;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.sdk.ChargeActivity;
import com.belrania.agent.sdk.MyApplication;
import com.belrania.agent.sdk.SkipActivity;
import com.belrania.agent.tools.MLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AMIGAMESDK {
	/**
	 * Initialised when the class loads, so MyApplication.context must already be set before any
	 * member of this class is first used.
	 */
	static SharedPreferences sharedPreferences = MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	private static String appID = "YOUR_MI_APP_ID";
	private static String appKey = "YOUR_MI_APP_KEY";
	/**
	 * Holds the last activity passed to loginSDK or the paid branch of paySDK, and submitData uses
	 * it as the host activity.
	 */
	private static Activity mact;

	/**
	 * Does no setup of its own and reports success at once with code 0 and true.
	 */
	public static void InitLaunch(Activity mainActivity, boolean orientation, CallBackListener mCallbackListener) {
		mCallbackListener.callback(0, true);
	}

	/**
	 * Registers the app id and key with the platform. The listener only logs, so the init result
	 * code and mission list are not acted on.
	 */
	public static void applicationOnCreate(Application application) {
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appID);
		appInfo.setAppKey(appKey);
		MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess(List<String> mMissionList, int code) {
				MLog.log("finishInitProcess");
			};

			@Override
			public void onMiSplashEnd() {
				MLog.log("onMiSplashEnd");
			};
		});
	}

	/**
	 * Pairs with onDestroy, which reports the same main activity's destruction to the platform.
	 */
	public static void initSDK(Activity mainActivity) {
		MiCommplatform.getInstance().onMainActivityCreate(mainActivity);
	}

	/**
	 * The caller's intent is reused: its target is rewritten to MyRemoteService, and its extras
	 * must carry "callBackData", which every reported branch reads. Intent extras that are null
	 * would throw inside the login callback.
	 */
	public static void loginSDK(final Activity mainActivity, final Intent intent) {
		mact = mainActivity;
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miLogin(mainActivity, new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						intent.setClass(mainActivity, MyRemoteService.class);
						Bundle b = new Bundle();
						// Code 0 sends a "gamelogin" event with the Mi uid and session id, so the
						// service can check them against the account server.
						if (code == 0) {
							String uid = accountInfo.getUid() + "";
							String sessionid = accountInfo.getSessionId();
							String cpinfo = intent.getExtras().getString("callBackData");

							b.putString("flag", "gamelogin");
							b.putString("username", uid);
							b.putString("sessionid", sessionid);
							b.putString("callBackData", cpinfo);
							// The stored prefix is joined directly to
							// "gameparam=othersdkloginvalid". With no stored "accountserver"
							// value, the result is just "gameparam=othersdkloginvalid".
							String server = sharedPreferences.getString("accountserver", "") + "gameparam=" + "othersdkloginvalid";
							b.putString("server", server);
							intent.putExtras(b);
							mainActivity.startService(intent);

						} else if (-104 == code) {
							// Code -104 is reported as a plain "login" event with zero ids and
							// status "2".
							b.putString("flag", "login");
							b.putString("sessionid", "0");
							b.putString("accountid", "0");
							b.putString("status", "2");
							b.putString("custominfo", intent.getExtras().getString("callBackData"));
							intent.putExtras(b);
							mainActivity.startService(intent);

						} else if (-103 == code || -18006 == code) {
							// these codes are not reported to the service
						} else {
							// Any other non-zero code except -103 and -18006 is reported the same
							// way, but with status "1".
							b.putString("flag", "login");
							b.putString("sessionid", "0");
							b.putString("accountid", "0");
							b.putString("status", "1");
							b.putString("custominfo", intent.getExtras().getString("callBackData"));
							intent.putExtras(b);
							mainActivity.startService(intent);
						}
					}
				});
			}
		});
	}

	/**
	 * Nothing is submitted while mact is null, so calls made before the first login or paid
	 * purchase are dropped.
	 */
	public static void submitData(final String userinfo) {
		if (mact != null)
			mact.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String server_id = "";
					String serverName = "";
					String playerId = "";
					String playerName = "";
					String playerLevel = "";
					// Keys are read in order, and a missing one throws before the rest are read.
					// For example, without "playerId", serverId and serverName are filled, the
					// other three stay "", and the role data is still submitted.
					try {
						JSONObject ui = new JSONObject(userinfo);
						server_id = ui.getString("serverId");
						serverName = ui.getString("serverName");
						playerId = ui.getString("playerId");
						playerName = ui.getString("playerName");
						playerLevel = ui.getString("playerLevel");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					RoleData mRoleData = new RoleData();
					mRoleData.setLevel(playerLevel);
					mRoleData.setRoleId(playerId);
					mRoleData.setRoleName(playerName);
					mRoleData.setServerId(server_id);
					mRoleData.setServerName(serverName);
					// The zone id and name are constants and do not depend on userinfo.
					mRoleData.setZoneId("1");
					mRoleData.setZoneName("1大区");

					MiCommplatform.getInstance().submitRoleData(mact, mRoleData);
				}
			});
	}

	/**
	 * A price of exactly "0" skips the Mi payment and opens ChargeActivity with the caller's
	 * intent unchanged, and mact is left as it was.
	 */
	public static void paySDK(final Activity mainActivity, final Intent intent, final String merchantsOrder, String goodsName, String price, String orderName, String gkid) {
		if ("0".equals(price)) {
			// 走自己的话费充值页面
			intent.setClass(mainActivity, ChargeActivity.class);
			mainActivity.startActivity(intent);
		} else {
			mact = mainActivity;
			final Bundle bundle = intent.getExtras();
			MiBuyInfo mMiBuyInfo = new MiBuyInfo();
			// 设置订单ID
			mMiBuyInfo.setCpOrderId(merchantsOrder);
			// 小米账户信息
			mMiBuyInfo.setCpUserInfo(merchantsOrder + "@" + bundle.getString("cpid") + bundle.getString("gameid"));
			// The amount comes from the "account" extra, not from the price parameter. For
			// example, "600" becomes 600. A null or non-numeric value throws NumberFormatException
			// before any payment UI appears.
			mMiBuyInfo.setAmount(Integer.parseInt(bundle.getString("account")));
			Bundle extraBundle = null;
			try {
				// If SkipActivity.userInfo fails to parse, extraBundle stays null and setExtraInfo
				// receives null. If it parses but lacks a key, the entries put before that key are
				// kept.
				JSONObject info = new JSONObject(SkipActivity.userInfo);
				extraBundle = new Bundle();
				extraBundle.putString("balance", info.getString("ingot"));// 元宝
				extraBundle.putString("vip", info.getString("vipLevel"));// vip
				extraBundle.putString("lv", info.getString("playerLevel"));// 等级
				extraBundle.putString("partyName", info.getString("factionName")); // 帮派
				extraBundle.putString("roleName", info.getString("playerName"));// 角色
				extraBundle.putString("roleId", info.getString("playerId"));// 角色
				extraBundle.putString("serverName", info.getString("serverName"));// 区服
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mMiBuyInfo.setExtraInfo(extraBundle);
			// 进行支付
			MiCommplatform.getInstance().miUniPay(mainActivity, mMiBuyInfo, new OnPayProcessListener() {

				@Override
				public void finishPayProcess(int code) {
					// On success, the original extras bundle is forwarded whole, with "flag"
					// overwritten to "sec_confirmation".
					if (code == 0) {
						// 支付成功
						intent.setClass(mainActivity, MyRemoteService.class);
						bundle.putString("flag", "sec_confirmation");
						intent.putExtras(bundle);
						mainActivity.startService(intent);
					} else {
						// 支付失败
						Intent intent = new Intent();
						// The failure report uses a fresh intent, so only the listed fields reach
						// the service, copied from the original extras under new names such as
						// "sum" and "custominfo".
						intent.setClass(mainActivity, MyRemoteService.class);
						Bundle b = new Bundle();
						b.putString("flag", "pay");
						b.putString("msg", bundle.getString("desc"));
						b.putString("sum", bundle.getString("account"));
						b.putString("chargetype", "pay");
						b.putString("custominfo", bundle.getString("callBackData"));
						b.putString("customorderid", bundle.getString("merchantsOrder"));
						b.putString("status", "1");
						intent.putExtras(b);
						mainActivity.startService(intent);
					}
				}
			});
		}
	}

	/**
	 * canOpenEntrancePage chooses between the platform's exit page and the game's own confirmation
	 * dialog.
	 */
	public static void exit(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 需要先调用该方法, 获取返回值为true后才可以调用miAppExit退出SDK
				// 游戏 在这个返回值为false的情况下,需要自己弹出一个退出框,让用户确认是否真正的要退出游戏.
				boolean canOpenExit = MiCommplatform.getInstance().canOpenEntrancePage();
				MLog.log("migamesdk", "canopenexit---->" + canOpenExit);
				if (canOpenExit) {
					MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
						@Override
						public void onExit(int code) {
							// Only code 10001 ends the process. Any other code leaves the game
							// running.
							if (code == 10001) {
								activity.finish();
								System.exit(0);
								Process.killProcess(Process.myPid());
							}
						}
					});
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage("您确定退出游戏吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							activity.finish();
							System.exit(0);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// Because the dialog is not cancelable, back or an outside tap cannot dismiss
					// it, so the user must pick one of the two buttons.
					builder.setCancelable(false);
					builder.create().show();
				}

			}
		});
	}

	/**
	 * Runs the same steps as exit, including the 10001 check and the fallback dialog. The outcome
	 * is not reported through mExitCallBack.
	 */
	public static void doSdkQuit(final Activity activity, final ExitCallBack mExitCallBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean canOpenExit = MiCommplatform.getInstance().canOpenEntrancePage();
				MLog.log("migamesdk", "canopenexit---->" + canOpenExit);
				if (canOpenExit) {
					MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
						@Override
						public void onExit(int code) {
							if (code == 10001) {
								activity.finish();
								System.exit(0);
								Process.killProcess(Process.myPid());
							}
						}
					});
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage("您确定退出游戏吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							activity.finish();
							System.exit(0);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}

			}
		});
	}

	/**
	 * The activity argument is not passed on, and the platform is told only that the main activity
	 * was destroyed.
	 */
	public static void onDestroy(Activity mainActivity) {
		MiCommplatform.getInstance().onMainActivityDestory();
	}
}
