package com.samsungapps.plasma;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Samsung store SDK. It answers unpaid (result 1, no item) unless a test calls
 * setPaid(true); then it keeps each item bought, with its date, and lists it.
 */
public class Plasma {
	private static final List<PurchasedItemInformation> purchased = new ArrayList<PurchasedItemInformation>();
	private static boolean paid = false;
	private PlasmaListener listener;

	public Plasma(String itemGroupId, Activity activity) {
	}

	public static void setPaid(boolean pays) {
		paid = pays;
	}

	public void setDeveloperFlag(int flag) {
	}

	public void setPlasmaListener(PlasmaListener listener) {
		this.listener = listener;
	}

	/** Lists the purchased items from position start to end, counted from 1. */
	public void requestPurchasedItemInformationList(int transactionId, int start, int end) {
		ArrayList<PurchasedItemInformation> list = new ArrayList<PurchasedItemInformation>();
		for (int i = start - 1; i < Math.min(end, purchased.size()); i++) {
			list.add(purchased.get(i));
		}
		// Answers within the call, always with result 0, whereas the SDK answers its listener
		// later, after contacting the store.
		listener.onPurchasedItemInformationListReceived(transactionId, 0, list);
	}

	public void requestPurchaseItem(int transactionId, String itemId) {
		if (!paid) {
			listener.onPurchaseItemFinished(transactionId, 1, null);
			return;
		}
		PurchasedItemInformation item = new PurchasedItemInformation(itemId, new Date());
		purchased.add(item);
		listener.onPurchaseItemFinished(transactionId, 0, item);
	}
}
