/*
 * Payment plugin that reports every method as supported and passes each order to the shared
 * PinGuSDK.
 */
package com.u8.sdk;

import android.app.Activity;

public class PinGuPay implements IPay{

	
	public PinGuPay(Activity context){
	}
	
	@Override
	public void pay(PayParams data) {
		PinGuSDK.getInstance().pay(data);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}
}
