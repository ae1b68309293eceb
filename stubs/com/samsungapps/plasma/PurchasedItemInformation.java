package com.samsungapps.plasma;

import java.util.Date;

/** Stand-in for the Samsung store SDK: an item that the store has sold, with its date. */
public class PurchasedItemInformation {
	/**
	 * Holds only the id and date, whereas the SDK's class also carries item details such as name
	 * and price.
	 */
	private final String itemId;
	private final Date purchaseDate;

	PurchasedItemInformation(String itemId, Date purchaseDate) {
		this.itemId = itemId;
		this.purchaseDate = purchaseDate;
	}

	public String getItemId() {
		return itemId;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}
}
