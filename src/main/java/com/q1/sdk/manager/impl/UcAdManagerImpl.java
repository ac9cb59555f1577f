/*
 * Connects the Gism SDK to the Q1 ad-manager interface and copies each forwarded event to the Q1
 * Reporter. init needs the Gism classes on the classpath plus three manifest values, checked in
 * this order: app id, app name, channel pid. The first missing value is reported as an init
 * failure and stops init. Only a complete init sets mInit, which gates the lifecycle and event
 * methods. Launch and exit reach Gism through onCreate and onDestroy, while onPause and onResume
 * do nothing.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * UC SDK
 */
public class UcAdManagerImpl extends BaseAdManager {

	/**
	 * Set only after GismSDK.init returns; onCreate, onDestroy, login, register, purchase and
	 * levelUp all return early while it is false.
	 */
	private boolean mInit = false;
	public static final String TAG = "Q1SDK";
	/**
	 * mAction and mMessage carry the init outcome into trackUcSdkInit and must be assigned before
	 * each call to it.
	 */
	private String mAction = "";
	private String mMessage = "";
	private String mThirdSdkName = ActionConstants.Q1_NAME_UC;

	@Override
	public void init(Application application) {
		String aid = Q1MetaUtils.getUcAppId();
		String aName = Q1MetaUtils.getUcAppName();
		String aChannel = Q1MetaUtils.pid();

		try {
			// Throws when the Gism library is not packaged; the handler below only logs, so that
			// case sends no init report and leaves mInit false.
			Class.forName("com.gism.sdk.GismSDK");

			if (TextUtils.isEmpty(aid)) {
				mMessage = "未在AndroidManifest配置 Q1_UC_APPID";
				mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
				trackUcSdkInit(aid, aName, application);
				Log.d(TAG, mMessage);
				return;
			}
			if (TextUtils.isEmpty(aName)) {
				mMessage = "未在AndroidManifest配置 Q1_UC_APPNAME";
				mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
				trackUcSdkInit(aid, aName, application);
				Log.d(TAG, mMessage);
				return;
			}
			if (TextUtils.isEmpty(aChannel)) {
				// All three failures share one report path; only mMessage tells which value was
				// absent, and aChannel itself is not part of the report.
				mMessage = "未在AndroidManifest配置 Q1_Pid";
				mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
				trackUcSdkInit(aid, aName, application);
				Log.d(TAG, mMessage);
				return;
			}
			GismConfig config = GismConfig.newBuilder(application)
					.appID(aid)
					.appName(aName)
					.appChannel(aChannel)
					.build();
			GismSDK.init(config);
			mInit = true;

			mMessage = "UC SDK初始化成功";
			mAction = ActionConstants.Q1_THIRD_INIT_SUC;
			trackUcSdkInit(aid, aName, application);
			Log.d(TAG, mMessage);

		} catch (Exception e) {
			//没有集成
			mMessage = "UC SDK没有集成, " + e.getMessage();
			Log.d(TAG, mMessage);
		} catch (Error e) {
			//集成错误
			mMessage = "UC SDK集成错误, " + e.getMessage();
			// Catching Error keeps a linkage error from a partly packaged library from crashing
			// the app; mMessage still records it for the log.
			Log.d(TAG, mMessage);
		}
	}

	private void trackUcSdkInit(String appId, String appName, Application application) {
		// Uses its own key, q1_ad_uc_init_reporter, for both the check and the save, so its stored
		// state is kept apart from the Toutiao manager's; a true result for the current action
		// skips the report.
		if (Q1SpUtils.isNeedReporterADInitState("q1_ad_uc_init_reporter", mAction, application)) {
			return;
		}
		Q1SpUtils.saveReporterAdInitState("q1_ad_uc_init_reporter", mAction);
		EventParams eventParams = new EventParams.Builder().action(mAction).thirdAppName(appName)
				.thirdAppId(String.valueOf(appId)).thirdSdkName(mThirdSdkName).msg(mMessage).thirdBuild();
		Log.d(TAG, "【上报】UC SDK上报状态" + mAction);
		Reporter.getInstance().thirdSdkReporterStart(eventParams);
	}

	@Override
	public void setPrivacyStatus(int status) {

	}

	@Override
	public void onCreate() {
		if (!mInit) {
			return;
		}
		Log.d(TAG, "uc ad onCreate");
		try {
			// Exceptions from Gism are printed and swallowed, so a failing launch event cannot
			// break the host's lifecycle callback.
			GismSDK.onLaunchApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (!mInit) {
			return;
		}
		Log.d(TAG, "uc ad onDestroy");
		try {
			GismSDK.onExitApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void login(AdParams adParams) {
		if (!mInit) {
			return;
		}
	}

	@Override
	public void register(AdParams data) {
		if (!mInit) {
			return;
		}
		Log.d(TAG, "uc ad register");
		try {
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
					.isRegisterSuccess(data.registerResult)
					.registerType("q1sdk")
					.build());

			EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_REGISTER)
					.thirdSdkName(mThirdSdkName).thirdAppRegisterSuccess(data.registerResult).thirdBuild();
			Reporter.getInstance().thirdSdkReporterUser(eventParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void purchase(AdParams adParams) {
		if (!mInit) {
			return;
		}
		Log.d(TAG, "uc ad purchase");
		try {
			// payNum is converted through its string form into a Float, so 6 becomes 6.0f; the
			// event always marks the payment as successful, and an exception here also skips the
			// Q1 report.
			GismSDK.onEvent(GismEventBuilder.onPayEvent()
					.payAmount(Float.valueOf("" + adParams.payNum))
					.isPaySuccess(true)
					.build());

			EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_PURCHASE)
					.thirdSdkName(mThirdSdkName).thirdAppPayNum("" + adParams.payNum).thirdBuild();
			Reporter.getInstance().thirdSdkReporterUser(eventParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void levelUp(AdParams adParams) {
		if (!mInit) {
			return;
		}
		Log.d(TAG, "uc ad level up");
		try {
			// The level goes to Gism before the Q1 report, so an exception from Gism also skips
			// the report.
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
					.level(adParams.level)
					.build());

			EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_LEVEL_UP)
					.thirdSdkName(mThirdSdkName).thirdAppLevel(adParams.level).thirdBuild();
			Reporter.getInstance().thirdSdkReporterUser(eventParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
