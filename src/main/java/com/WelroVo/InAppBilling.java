/*
 * A static facade over InAppBillingInternal. Init and Initialize create its singleton and
 * immediately ask the billing service whether billing is supported. IsBillingSupported issues a
 * fresh check, but it returns the flag as the observer last stored it, which may not yet reflect
 * that check.
 */
package com.WelroVo;

import android.app.Activity;
import android.widget.TextView;

public class InAppBilling {
	
	public static void Init (Activity activity, TextView txtV)
	{
		InAppBillingInternal.Initialize(activity, txtV);
	
		InAppBillingInternal.IsBillingSupported();
	}
	
	public static void Initialize (Activity activity)
	{
		InAppBillingInternal.Initialize(activity);

		InAppBillingInternal.IsBillingSupported();
	}
	
	public static void Stop ()
	{
		InAppBillingInternal.Stop();
	}
	
	public static boolean IsBillingSupported()
	{
		InAppBillingInternal.IsBillingSupported();
		return InAppBillingInternal.getBillingSupported();
	}
	
	public static boolean RestoreTransactions()
	{
		return InAppBillingInternal.RestoreTransaction();
	}
	
	public static String MessageView()
	{
		String txt;
		try {
			txt = InAppBillingInternal.returnTxtView().getText().toString();	
		} catch (Exception e) {
			txt = e.getMessage();
		}
		
		return txt;	
	}
	
	public static boolean BuyByID(String ID)
	{
		return InAppBillingInternal.BuyByID(ID);
	}
	
	public static void CheckOwnedIntems ()
	{
		InAppBillingInternal.ReCheckingOwned();
	}

}
