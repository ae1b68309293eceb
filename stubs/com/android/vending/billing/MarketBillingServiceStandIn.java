package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the market's billing service. A purchase comes back CANCELED unless a test calls
 * setPaid(true); one without an item id is refused (5, RESULT_DEVELOPER_ERROR). Orders reach the app
 * as the market's broadcast; a restore sends the paid ones again.
 */
public class MarketBillingServiceStandIn extends Binder implements IMarketBillingService {
	private final Context context;
	private final JSONArray paidOrders = new JSONArray();
	private boolean paid = false;

	public MarketBillingServiceStandIn(Context context) {
		this.context = context;
	}

	public void setPaid(boolean pays) {
		paid = pays;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		String itemId = request.getString("ITEM_ID");
		Bundle response = new Bundle();
		try {
			if ("REQUEST_PURCHASE".equals(method)) {
				if (itemId == null || itemId.isEmpty()) {
					response.putInt("RESPONSE_CODE", 5);
					return response;
				}
				// States: 0 PURCHASED, 1 CANCELED, 2 REFUNDED.
				JSONObject order = new JSONObject().put("orderId", "order-" + System.nanoTime())
						.put("productId", itemId).put("purchaseTime", System.currentTimeMillis())
						.put("purchaseState", !paid ? 1 : itemId.equals("android.test.refunded") ? 2 : 0)
						.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
				if (paid) {
					paidOrders.put(order);
				}
				broadcast(new JSONArray().put(order));
			} else if ("RESTORE_TRANSACTIONS".equals(method)) {
				broadcast(paidOrders);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// Only RESPONSE_CODE is returned, whereas the market's service also returns a REQUEST_ID
		// and, for a purchase, a PURCHASE_INTENT that starts checkout.
		response.putInt("RESPONSE_CODE", 0);
		return response;
	}

	private void broadcast(JSONArray orders) throws JSONException {
		// The broadcast carries no inapp_signature extra and its data has no nonce, where the
		// market sends both.
		context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", new JSONObject().put("orders", orders).toString()));
	}
}
