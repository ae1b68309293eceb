/*
 * A test screen for the billing wrapper. onCreate wires five buttons to this activity and hands
 * InAppBilling the logger TextView, so InAppBillingInternal's messages appear on screen. It then
 * logs an initial support check. onClick tells buttons apart by reference and runs the matching
 * support check, restore, owned-item recheck, or test purchase or refund.
 */
package com.WelroVo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TestActivity extends Activity implements View.OnClickListener {

	Button reCheckOwned;
	Button dummyPurchase;
	Button dummyRefund;
	Button isSupported;
	Button restoreTrans;

	Button isStoryB;
	Button isSurvivalB;

	TextView txtView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(com.WelroVo.R.layout.main);

		reCheckOwned = findViewById(R.id.recheck);
		reCheckOwned.setOnClickListener(this);

		dummyPurchase = findViewById(R.id.dummy_purchase);
		dummyPurchase.setOnClickListener(this);

		dummyRefund = findViewById(R.id.dummy_refund);
		dummyRefund.setOnClickListener(this);

		isSupported = findViewById(R.id.is_supported);
		isSupported.setOnClickListener(this);

		restoreTrans = findViewById(R.id.restore_transactions);
		restoreTrans.setOnClickListener(this);

		txtView = findViewById(R.id.logger);
		txtView.setTextColor(Color.BLACK);
		txtView.setText("");

		isSupported.setEnabled(true);
		restoreTrans.setEnabled(true);

		super.onCreate(savedInstanceState);
		// Init must come before the support checks below, because they dereference the singleton
		// it creates.
		InAppBilling.Init(this, txtView);

		// Each IsBillingSupported call issues another check and appends a line to txtView. These
		// read the flag before the observer has necessarily answered, so they can report false.
		String supportedText = Boolean.toString(InAppBilling.IsBillingSupported());
		Log.d("MY_TAG", supportedText + " is supported");

		String logLine = "Trying to check billing supported  "
				+ Boolean.toString(InAppBilling.IsBillingSupported()) + "\n";
		txtView.append(logLine);
		
	}

	public void onClick(View v) {
		if (v == isSupported) {
			boolean res = InAppBilling.IsBillingSupported();

			String supportedText = Boolean.toString(res);
			Log.d("My_TAG", supportedText + " supported");
			String logLine = "Billing supported: "
					+ Boolean.toString(res) + "\n";
			txtView.append(logLine);
		} else if (v == restoreTrans) {
			boolean res = InAppBilling.RestoreTransactions();

			String supportedText = Boolean.toString(res);
			Log.d("My_TAG", supportedText + " Restore request");

			String logLine = "Trying to restore transaction: "
					+ Boolean.toString(res) + "\n";
			txtView.append(logLine);
		} else if (v == reCheckOwned)
		{
			// The owned ids go to Unity's CallbackPurchasedList rather than into txtView.
			InAppBilling.CheckOwnedIntems();
		} else if (v == dummyPurchase) {
			// This calls InAppBillingInternal directly, since the facade has no test-purchase
			// entry; true requests the purchased test item and false the refunded one.
			InAppBillingInternal.BuyDummy(true);
		} else if (v == dummyRefund) {
			InAppBillingInternal.BuyDummy(false);
		}


	}
}
