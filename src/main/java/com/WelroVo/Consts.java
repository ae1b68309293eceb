/*
 * Holds the billing protocol's enums and the Bundle and intent keys. Both enums map the market's
 * integer codes by ordinal, so the order of their constants must match those codes.
 */
package com.WelroVo;

/** The market billing service's codes, order states and request keys. */
public class Consts {
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			// Any index outside the range falls back to RESULT_ERROR: 0 gives RESULT_OK, 6 gives
			// RESULT_ERROR, and 7 or -1 also give RESULT_ERROR.
			return (0 <= index && index < values.length) ? values[index] : RESULT_ERROR;
		}
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int orderState) {
			PurchaseState[] purchaseStates = PurchaseState.values();
			// Unknown states count as CANCELED, so they never add to an owned quantity: 2 gives
			// REFUNDED, while 3 gives CANCELED.
			return (0 <= orderState && orderState < purchaseStates.length) ?
					purchaseStates[orderState] : CANCELED;
		}
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
}
