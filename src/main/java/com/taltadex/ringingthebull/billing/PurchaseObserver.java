package com.taltadex.ringingthebull.billing;

import android.content.Context;
import android.os.Handler;

import com.taltadex.ringingthebull.billing.BillingService.RequestPurchase;
import com.taltadex.ringingthebull.billing.BillingService.RestoreTransactions;
import com.taltadex.ringingthebull.billing.Consts.PurchaseState;
import com.taltadex.ringingthebull.billing.Consts.ResponseCode;

/**
 * Gets the store's answers once registered with ResponseHandler. Each callback runs on the
 * handler given, so on the thread that made it (the UI thread).
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Context context, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	void post(Runnable callback) {
		mHandler.post(callback);
	}
}
