package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the market's billing service, bound for the billing intent in place of the market.
 * It answers unpaid: a purchase comes back CANCELED unless a test's own call to setPaid(true) sets
 * it paid. A purchase without an item id is refused with RESULT_DEVELOPER_ERROR (5). Outcomes
 * reach the app as the market's PURCHASE_STATE_CHANGED broadcast; a restore sends the paid orders again.
 */
public class MarketBillingServiceStandIn extends Binder implements IMarketBillingService {
	private static final int RESULT_OK = 0, RESULT_DEVELOPER_ERROR = 5;
	private static final int PURCHASED = 0, CANCELED = 1, REFUNDED = 2;

	private final Context context;
	private final JSONArray paidOrders = new JSONArray();
	private boolean paid = false;
	private int orderCount = 0;

	public MarketBillingServiceStandIn(Context context) {
		this.context = context;
	}

	public void setPaid(boolean pays) {
		paid = pays;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);
		String method = request.getString("BILLING_REQUEST");
		String itemId = request.getString("ITEM_ID");
		try {
			if ("REQUEST_PURCHASE".equals(method)) {
				if (itemId == null || itemId.isEmpty()) {
					response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
					return response;
				}
				int state = !paid ? CANCELED : "android.test.refunded".equals(itemId) ? REFUNDED : PURCHASED;
				JSONObject order = new JSONObject().put("orderId", "order-" + ++orderCount)
						.put("productId", itemId).put("purchaseState", state)
						.put("purchaseTime", System.currentTimeMillis())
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
		return response;
	}

	private void broadcast(JSONArray orders) throws JSONException {
		String signedData = new JSONObject().put("orders", orders).toString();
		context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", signedData));
	}
}
