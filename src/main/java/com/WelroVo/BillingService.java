/*
 * Queues billing requests until the market's billing service is bound, then sends each one
 * synchronously and passes its response code to ResponseHandler. A request first checks mService.
 * When bound, it runs at once on the caller's thread; otherwise it asks the context to bind and
 * waits in mPendingRequests. onServiceConnected drains that queue in arrival order. setContext
 * must come before any request, and unbind clears mService so the next request binds again.
 */
package com.WelroVo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.WelroVo.Consts.ResponseCode;
import com.android.vending.billing.IMarketBillingService;

import java.util.LinkedList;

/** Sends requests to the market's billing service, bound when first needed; answers go to ResponseHandler. */
public class BillingService implements ServiceConnection {
	private Context mContext;
	private IMarketBillingService mService;
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		// Returns whether the request was sent, or kept for the connection that was asked for.
		boolean runRequest() {
			if (mService != null) {
				run();
				return true;
			}
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
			// add always returns true, so the result is whether the bind was accepted, and a
			// request is queued only in that case.
			return mContext.bindService(intent, BillingService.this, Context.BIND_AUTO_CREATE)
					&& mPendingRequests.add(this);
		}

		void run() {
			// The method name goes in first, and addParams then lets a subclass put its own keys
			// beside it before the single call to the service.
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			addParams(request);
			Bundle response = mService.sendBillingRequest(request);
			// Codes outside the enum's range become RESULT_ERROR: 1 gives RESULT_USER_CANCELED,
			// while 9 or -1 give RESULT_ERROR.
			ResponseHandler.responseCodeReceived(this,
					ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)));
		}

		void addParams(Bundle request) {
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new BillingRequest("CHECK_BILLING_SUPPORTED").runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public void unbind() {
		mContext.unbindService(this);
		mService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Queued requests run here, on the connection callback's thread, first queued first; a
		// bind that never connects leaves them queued.
		mService = (IMarketBillingService) service;
		while (!mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
