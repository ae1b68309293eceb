package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

/** The market's billing service interface, as its AIDL gives it to a bound app. */
public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle bundle) throws RemoteException;
}
