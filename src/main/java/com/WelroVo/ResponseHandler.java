/*
 * Routes billing answers to a single static observer. Request response codes come from
 * BillingService.run, and purchase-state broadcasts arrive through onReceive. Every callback is
 * posted to the observer's handler, so none runs on the caller's thread. When no observer is
 * registered the answers are dropped, although onReceive still records the orders in the database.
 */
package com.WelroVo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.WelroVo.BillingService.BillingRequest;
import com.WelroVo.BillingService.RequestPurchase;
import com.WelroVo.BillingService.RestoreTransactions;
import com.WelroVo.Consts.PurchaseState;
import com.WelroVo.Consts.ResponseCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * Hands every answer of the market to the registered observer on its handler. It receives the
 * market's broadcast of purchase state changes, whose orders go to the database first.
 */
public class ResponseHandler extends BroadcastReceiver {
	/**
	 * register replaces any earlier observer, so only one receives answers at a time.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	private static synchronized void post(Consumer<PurchaseObserver> call) {
		// The observer is read under the class lock and the posted lambda keeps that copy, so a
		// later register does not redirect an answer already queued.
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(() -> call.accept(observer));
		}
	}

	static void responseCodeReceived(BillingRequest request, ResponseCode responseCode) {
		post(observer -> {
			if (request instanceof RequestPurchase) {
				observer.onRequestPurchaseResponse((RequestPurchase) request, responseCode);
			} else if (request instanceof RestoreTransactions) {
				observer.onRestoreTransactionsResponse((RestoreTransactions) request, responseCode);
			} else {
				// Any other request is the plain CHECK_BILLING_SUPPORTED one, and only RESULT_OK
				// counts as support.
				observer.onBillingSupported(responseCode == ResponseCode.RESULT_OK);
			}
		});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String signedData = intent.getStringExtra(Consts.INAPP_SIGNED_DATA);
		PurchaseDatabase db = new PurchaseDatabase(context);
		try {
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				PurchaseState state = PurchaseState.valueOf(order.getInt("purchaseState"));
				String productId = order.getString("productId");
				long time = order.getLong("purchaseTime");
				// The database is updated before the post, so the reported quantity already
				// includes this order.
				int quantity = db.updatePurchase(order.getString("orderId"), productId, state, time);
				String payload = order.optString("developerPayload", null);
				post(observer -> observer.onPurchaseStateChange(state, productId, quantity, time, payload));
			}
		} catch (JSONException e) {
			// A malformed order ends the loop; orders before it stay recorded and reported.
			Log.e("ResponseHandler", "Bad purchase data: " + signedData, e);
		} finally {
			db.close();
		}
	}
}
