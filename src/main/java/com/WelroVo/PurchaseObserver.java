/*
 * Declares the callbacks that ResponseHandler delivers; each one runs on the thread of the handler
 * given at construction.
 */
package com.WelroVo;

import android.app.Activity;
import android.os.Handler;

import com.WelroVo.BillingService.RequestPurchase;
import com.WelroVo.BillingService.RestoreTransactions;
import com.WelroVo.Consts.PurchaseState;
import com.WelroVo.Consts.ResponseCode;

/** Receives the market's answers, each on the observer's handler. */
public abstract class PurchaseObserver {
	/**
	 * Package-private because ResponseHandler.post queues every callback on it.
	 */
	final Handler mHandler;

	/**
	 * The activity is not kept.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
}
