/*
 * Exposes the channel SDK as the U8 user plugin. Creating it initializes the shared PinGuSDK with
 * the U8 SDK parameters, and each supported call is forwarded to that singleton.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class PinGuUser extends U8UserAdapter{

	private String[] supportedMethods = new String[]{
			"login", "logout", "switchLogin", "exit", "submitExtraData"
	};
	
	public PinGuUser(Activity context){
		
		PinGuSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}
	@Override
	public void login() {
		PinGuSDK.getInstance().login();
	}

	@Override
	public void logout() {
		super.logout();
		PinGuSDK.getInstance().logout();
	}

	@Override
	public void switchLogin() {
		// Switching account is a channel logout followed at once by a new login, which still needs
		// a successful init.
		PinGuSDK.getInstance().logout();
		PinGuSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		PinGuSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void exit() {
		PinGuSDK.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
