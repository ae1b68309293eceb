package com.android.vending.billing;

import android.os.Bundle;

/** The market's billing service, as a bound app calls it. */
public interface IMarketBillingService {
	/**
	 * Declares no RemoteException, unlike the AIDL-generated market billing interface, whose
	 * methods all declare it.
	 */
	Bundle sendBillingRequest(Bundle bundle);
}
