package com.WelroVo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the market's broadcast of purchase state changes and hands the signed data on.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ResponseHandler.purchaseResponse(context, intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
	}
}
