/*
 * Relays BillingService's answers to the registered PurchaseObserver. Each answer is wrapped in a
 * Runnable posted through the observer's handler, so callbacks run on that handler's thread. Each
 * relay reads sObserver once into a local, so a register() made after the check cannot swap
 * observers between the null test and the post. With no observer, the answer is dropped.
 */
package com.taltadex.ringingthebull.billing;

import com.taltadex.ringingthebull.billing.BillingService.RequestPurchase;
import com.taltadex.ringingthebull.billing.BillingService.RestoreTransactions;
import com.taltadex.ringingthebull.billing.Consts.PurchaseState;
import com.taltadex.ringingthebull.billing.Consts.ResponseCode;

/**
 * Hands each answer from BillingService to the registered observer. Answers that arrive while no
 * observer is registered are dropped.
 */
public class ResponseHandler {
	/**
	 * Static, so it outlives activities; register(null) stops delivery.
	 */
	private static PurchaseObserver sObserver;

	/** Only the last observer registered gets the answers. */
	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	/**
	 * The caller reduces the response code to a boolean before this point.
	 */
	static void checkBillingSupportedResponse(final boolean supported) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static void purchaseResponse(final PurchaseState purchaseState, final String productId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
				}
			});
		}
	}

	/**
	 * Overload chosen by the static type of request: RequestPurchase passes itself here, and
	 * RestoreTransactions uses the overload below.
	 */
	static void responseCodeReceived(final RequestPurchase request, final ResponseCode responseCode) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * The same RestoreTransactions object that was sent reaches the observer, so it can tell which
	 * request answered.
	 */
	static void responseCodeReceived(final RestoreTransactions request, final ResponseCode responseCode) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
