package com.samsungapps.plasma;

import java.util.ArrayList;

/** Stand-in for the Samsung store SDK's listener (see Plasma). */
public interface PlasmaListener {
	void onPurchaseItemFinished(int transactionId, int resultCode, PurchasedItemInformation data);

	void onPurchasedItemInformationListReceived(int transactionId, int resultCode,
			ArrayList<PurchasedItemInformation> data);

	void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket purchaseTicket);

	void onItemInformationListReceived(int transactionId, int statusCode,
			ArrayList<ItemInformation> itemInformationList);
}
