// Stand-in for the store's in-app billing (version 2) service interface: one call takes a request
// Bundle and answers with a Bundle. The store itself can't be had here: see MarketBillingService.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	/** The binder that a bound billing service hands out. */
	abstract class Stub extends Binder implements IMarketBillingService {
		public static IMarketBillingService asInterface(IBinder binder) {
			return binder instanceof IMarketBillingService ? (IMarketBillingService) binder : null;
		}
	}
}
