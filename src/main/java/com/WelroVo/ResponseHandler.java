package com.WelroVo;

import android.content.Context;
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
 * Hands every answer of the market to the registered PurchaseObserver, on the observer's handler.
 * Purchase state changes are written to the PurchaseDatabase first.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	private static synchronized void post(Consumer<PurchaseObserver> call) {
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
				observer.onBillingSupported(responseCode == ResponseCode.RESULT_OK);
			}
		});
	}

	// Records each order of the market's signed data, then tells the observer.
	static void purchaseResponse(Context context, String signedData) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		try {
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				PurchaseState state = PurchaseState.valueOf(order.getInt("purchaseState"));
				String productId = order.getString("productId");
				long purchaseTime = order.getLong("purchaseTime");
				String payload = order.optString("developerPayload", null);
				int quantity = db.updatePurchase(order.getString("orderId"), productId, state, purchaseTime);
				post(observer -> observer.onPurchaseStateChange(state, productId, quantity, purchaseTime, payload));
			}
		} catch (JSONException e) {
			Log.e("ResponseHandler", "Bad purchase data: " + signedData, e);
		} finally {
			db.close();
		}
	}
}
