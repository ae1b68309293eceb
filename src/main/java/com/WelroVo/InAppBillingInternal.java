/*
 * Drives the billing service behind a singleton. The first Initialize builds the instance, whose
 * constructor starts a looper thread. That thread owns the Handler, registers an
 * InAppPurchaseObserver with ResponseHandler and loads owned items from the purchase database.
 * Static entry points forward to the instance's BillingService. The observer's callbacks update
 * billingSupported and send purchase outcomes as text to the Unity object "Camm". Check and
 * restore results are also appended to message_log, so Initialize must precede every other static
 * call, which dereference sInstance unchecked.
 */
package com.WelroVo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.WelroVo.BillingService.RequestPurchase;
import com.WelroVo.BillingService.RestoreTransactions;
import com.WelroVo.Consts.PurchaseState;
import com.WelroVo.Consts.ResponseCode;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

public class InAppBillingInternal {	
	private static final String TAG = "InAppBillingInternal";
	private static final String DB_INITIALIZED = "db_initialized";

	// Singleton
	private static InAppBillingInternal sInstance;	
	/**
	 * This is either the caller's view or a detached TextView built from the application context,
	 * so appends always have a target once Initialize has run.
	 */
	private static  TextView message_log; 
	// Billing attribute	
	private static Boolean billingSupported = false; // default     
	private static Activity activity; 
	private static Context context; 
	private Handler handler;   
	private PurchaseDatabase purchaseDatabase;
	private BillingService billingService;
	private InAppPurchaseObserver inAppBillingPurchaseObserver;
	
	/**
	 * This set is only changed on the handler thread; the worker in doInitializeOwnedItems fills
	 * its own set and posts it here.
	 */
	private Set<String> ownedItems = new HashSet<String>();
	
	public static InAppBillingInternal GetInstance()
	{		
		return sInstance;
	}

	/**
	 * Constructor
	 */
	public InAppBillingInternal(final Activity activity) {
		Log.d(TAG, "Starting billing service");
		InAppBillingInternal.activity = activity;
		context = activity.getApplicationContext();
		
		billingService = new BillingService();
		billingService.setContext(context);
		
		purchaseDatabase = new PurchaseDatabase(context);   

		// The handler and observer are created on this thread after Looper.prepare, so tasks
		// posted to the handler run here, not on the UI thread; handler stays null until this
		// runnable reaches it.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				
				handler = new Handler();
				inAppBillingPurchaseObserver = new InAppPurchaseObserver(handler);
				ResponseHandler.register(inAppBillingPurchaseObserver);

				// This comes after handler is assigned, which doInitializeOwnedItems needs for its
				// final post.
				initializeOwnedItems();
				
				Log.d(TAG,"thread Looping");
				Looper.loop();
				
				
			}
		});
		
		thread.start();
		Log.d(TAG,"Billing service started");
	}

	public static void Initialize(Activity activity, TextView txtV) {
		// Later calls are ignored, including any different TextView they pass.
		if (sInstance == null) {
			if (txtV != null) {
				message_log = txtV;
			}
			else
			{
				message_log = new TextView(activity.getApplicationContext());
			}
			sInstance = new InAppBillingInternal(activity);
		}
	}


	public static void Initialize(Activity activity) {
		if (sInstance == null) {
			sInstance = new InAppBillingInternal(activity);
			// Unlike the other overload, this one assigns message_log after the constructor runs.
			message_log = new TextView(activity.getApplicationContext());
		}
	}

	/**
	 * Stops the {@link InAppBillingInternal} 
	 */
	public static void Stop() {
		Log.d(TAG, "Stopping billing service");
		if(sInstance != null) // check if we was initialized, here we must call base service unbind 
		{
			// Stop closes the database, unbinds the service and ends the looper thread, but
			// sInstance is kept, so a later Initialize builds no new instance.
			sInstance.purchaseDatabase.close();
			sInstance.billingService.unbind();
			sInstance.handler.getLooper().quit();
		}
		else
		{
			Log.d(TAG,"Stopping failed, never initialized");
		}
	}
	
	public static void IsBillingSupported()
	{
		sInstance.billingService.checkBillingSupported();
	}
	
	public static boolean getBillingSupported()
	{
		// Each query also appends a line to message_log, so repeated checks show up repeatedly in
		// the log view.
		if(billingSupported)
		{
			message_log.append("Billing supported\n");
			return true;
		}
		else
		{
			message_log.append("Billing not supported\n");
			return false;
		}
	}
	
	public static boolean RestoreTransaction()
	{
		if(sInstance.RestoreTransact())
		{
			message_log.append("Transactions restored successfull\n");
			return true;
		}
		else
		{
			message_log.append("Transactions restored with errors\n");
			return false;
		}
	}
	
	public static TextView returnTxtView()
	{
		return message_log;
	}
	
	public static Boolean BuyDummy (Boolean buyOrRefund)
	{
		if(sInstance.dummy_buy(buyOrRefund))
		{
			message_log.append("Dummy bought sent successfull\n");
			return true;
		}
		else
		{
			message_log.append("Dummy bought sent with errors\n");
			return false;
		}
	}
	
	public static Boolean BuyByID (String ID)
	{
		if(sInstance.buyWithID(ID))
		{
			Log.i(TAG, "Request Sent Successfully");
			return true;
		}
		else
		{
			Log.i(TAG, "Request Failed");
			return false;
		}	
	}
	
	public static void ReCheckingOwned ()
	{		
		sInstance.initializeOwnedItems();
	}
	
	
	
	private boolean RestoreTransact()
	{
		return billingService.restoreTransactions();
	}
	
	private boolean dummy_buy(Boolean buyOrRefund)
	{
		if(buyOrRefund)
		{
		return 	billingService.requestPurchase("android.test.purchased", null);
		}
		else
		{
		return	billingService.requestPurchase("android.test.refunded", null);
		}
	}
	
	private boolean buyWithID(String ID)
	{
		return billingService.requestPurchase(ID, null);
	}
	
	private void restoreDatabase() {
		boolean initialized = getPreferences(Context.MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			billingService.restoreTransactions();
		}
	}
	
	private SharedPreferences getPreferences(int mode) {		
		return null;
	}


	private void initializeOwnedItems() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		});
		
		t.start();
	}
	
	private void ListOwnedIntems()
	{
		String purchasedItemsIds = "";
		for (String item : ownedItems) {
			// HashSet order is unspecified, so ids arrive in no fixed order, each followed by ';',
			// as in "a;b;"; an empty set sends an empty string.
			purchasedItemsIds += item + ";";
		}
		UnityPlayer.UnitySendMessage("Camm", "CallbackPurchasedList", purchasedItemsIds);
	}

	// This is run in the worker thread.
	private void doInitializeOwnedItems() {
		Cursor cursor = purchaseDatabase.queryAllPurchasedItems();
		if (cursor == null) {
			return;
		}

		// This local set shadows the field, so the worker thread never touches the shared set.
		final Set<String> ownedItems = new HashSet<String>();
		try {
			// getColumnIndexOrThrow throws if "_id" is absent, and the finally block still closes
			// the cursor.
			int productIdCol = cursor.getColumnIndexOrThrow("_id");
			while (cursor.moveToNext()) {
				String productId = cursor.getString(productIdCol);
				ownedItems.add(productId);
			}
		} finally {
			cursor.close();
		}

		// The owned items are added in a single task on the handler's
		// thread rather than incrementally from the worker thread.
		handler.post(new Runnable() {
			public void run() {
				// addAll never removes anything, so repeated rechecks report every id ever loaded,
				// without duplicates.
				InAppBillingInternal.this.ownedItems.addAll(ownedItems); 
				ListOwnedIntems();
				
			}
		});
	}
	
	private class InAppPurchaseObserver extends PurchaseObserver {
		
		public InAppPurchaseObserver(Handler handler) {
			super(InAppBillingInternal.activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				Log.d(TAG,"Billing suported");
				billingSupported = true;
			}
			else
			{
				billingSupported = false;
				Log.d(TAG,"Billing NOT suported");
			}
			
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
            if (purchaseState == PurchaseState.PURCHASED)
            {
	            	Log.i(TAG, "Successfully Purchased "+ itemId);
            }   
			
            else if (purchaseState == PurchaseState.CANCELED)
            {
	            	Log.i(TAG, "Request Cancelled "+ itemId);
            }
            else if (purchaseState == PurchaseState.REFUNDED)
            {
	            	Log.i(TAG,"Refunded " + itemId);
            }
            // purchaseTime is sent as the raw long, for example
            // "state:PURCHASED,itemId:x,purchaseTime:1234".
            String responsestring = "state:"+purchaseState.toString() +
            		",itemId:"+itemId +
            		",purchaseTime:"+purchaseTime;

            
            UnityPlayer.UnitySendMessage("Camm", "CallbackHandler", responsestring);
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// Only codes other than RESULT_OK and RESULT_USER_CANCELED reach Unity here, with
			// empty itemId and purchaseTime; purchases themselves reach Unity through
			// onPurchaseStateChange.
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
				
			} else {
				Log.i(TAG, "purchase failed");
	            String responsestring = "state:"+responseCode.toString() +
	            		",itemId:" +
	            		",purchaseTime:";
	         UnityPlayer.UnitySendMessage("Camm", "CallbackHandler", responsestring);
	            
			}
		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			// Restore outcomes are only logged; Unity is not notified here.
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i("Transactions", request.toString());
				
			} else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}
}
