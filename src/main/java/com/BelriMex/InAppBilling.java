/*
 * Bridges the Plasma billing library to a Unity game. Initialize builds the shared Plasma object,
 * attaches mStoreListener and asks for the purchased-item list. BuyByID starts a purchase. Both
 * requests run on the activity's UI thread, and each takes a fresh TRANSACTION_ID. The listener
 * turns results into text for the Unity object "Camm". Initialize must run before BuyByID, because
 * it sets unity and mPlasma.
 */
package com.BelriMex;

import android.app.Activity;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class InAppBilling {

	public static Plasma mPlasma = null;
	static Activity unity;
	public static String ITEM_GROUP_ID ="YOUR_ITEM_GROUP_ID";
	/**
	 * Post-incremented at each request, so every request gets a distinct id: the first uses 0, the
	 * next 1, and so on.
	 */
	public int TRANSACTION_ID = 0;

	public void Initialize (Activity activity) {
		unity = activity;
		mPlasma = new Plasma(ITEM_GROUP_ID, activity);
		mPlasma.setDeveloperFlag(1);
        mPlasma.setPlasmaListener(mStoreListener);
        
		unity.runOnUiThread(new Runnable() {
            public void run() {
                mPlasma.requestPurchasedItemInformationList(TRANSACTION_ID++, 1, 35);
            }
        });
		
	}
	
	public void BuyByID(final String ID)
	{
		unity.runOnUiThread(new Runnable() {
            public void run() {
                mPlasma.requestPurchaseItem(TRANSACTION_ID++, ID);
            }
        });
	}
	
	PlasmaListener mStoreListener = new PlasmaListener() {
		
		@Override
		public void onPurchaseItemFinished(int transactionId, int resultCode,
				PurchasedItemInformation data) {
			String itemId = "";
			String itemPurchaseTime = "";
			// Any non-zero resultCode keeps CANCELED with empty fields, so Unity receives
			// "state:CANCELED,itemId:,purchaseTime:".
			PurchaseState state = PurchaseState.CANCELED;
			switch (resultCode) {
			case 0: // success
				state = PurchaseState.PURCHASED;
				itemId = data.getItemId();
				itemPurchaseTime = data.getPurchaseDate().toGMTString();
				break;
			default:
				break;
			}

			String responsestring = "state:"+state.toString() +
            		",itemId:"+itemId +
            		",purchaseTime:"+itemPurchaseTime;
            
            UnityPlayer.UnitySendMessage("Camm", "CallbackHandler", responsestring);
            // Every finished purchase, successful or not, is followed by a fresh purchased-list
            // request, so Unity also gets an updated CallbackPurchasedList.
            mPlasma.requestPurchasedItemInformationList(TRANSACTION_ID++, 1, 35);
		}

		@Override
		public void onPurchasedItemInformationListReceived(int transactionId,
				int resultCode, ArrayList<PurchasedItemInformation> data) {

			switch (resultCode) {
			case 0: // success

				String purchasedItemsIds = "";
				// Ids are joined with a trailing ';', so items a and b give "a;b;" and an empty
				// list sends an empty string; a non-zero resultCode sends nothing at all.
				for(PurchasedItemInformation item : data)
				{
					purchasedItemsIds += item.getItemId() + ";";
				}
	            
	            UnityPlayer.UnitySendMessage("Camm", "CallbackPurchasedList", purchasedItemsIds);
				break;
			default:
				break;
			}

		}

		@Override
		public void onPurchaseItemInitialized(int transactionId, int statusCode,
				PurchaseTicket purchaseTicket) {

		}

		@Override
		public void onItemInformationListReceived(int transactionId, int statusCode,
				ArrayList<ItemInformation> itemInformationList) {

		}

	};
	
	 public static enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/**
		 * Maps an index to the enum by position: 0 gives PURCHASED and 2 gives REFUNDED, while
		 * anything outside 0..2, such as -1 or 5, falls back to CANCELED.
		 */
		public static PurchaseState valueOf(int orderState) {
			PurchaseState[] purchaseStates = PurchaseState.values();
			return (0 <= orderState && orderState < purchaseStates.length) ? 
					purchaseStates[orderState] : CANCELED;
		}
	}

}
