/*
 * Sends in-app billing requests to the store's IMarketBillingService and turns each answer into
 * ResponseHandler calls. Each public request method builds one BillingRequest subclass and calls
 * send(). If mService is set, send() runs the request at once. Otherwise it queues the request in
 * mWaiting and binds if no bind is pending. onServiceConnected then runs the queue in order. A
 * RemoteException or onServiceDisconnected clears mService, so later requests queue until the next
 * connection. setContext must come before any request, since bind() and run() both read mContext.
 */
package com.taltadex.ringingthebull.billing;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.taltadex.ringingthebull.billing.Consts.PurchaseState;
import com.taltadex.ringingthebull.billing.Consts.ResponseCode;

/**
 * Talks to the store's billing service: binds to it on the first request, sends each request as a
 * Bundle and hands the answers to ResponseHandler. Requests made before the service is connected
 * wait and are sent, in order, once it is.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * True from a successful bindService until unbind(); while it is set, send() queues requests
	 * instead of binding a second time.
	 */
	private boolean mBound;
	/**
	 * Requests waiting for a connection, oldest first; only onServiceConnected takes them out, and
	 * unbind() leaves them here for the next connection.
	 */
	private final LinkedList<BillingRequest> mWaiting = new LinkedList<BillingRequest>();

	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/**
		 * Sends the request, or queues it until the service is connected. False when the store's
		 * service can't be bound.
		 */
		boolean send() {
			if (mService != null) {
				run();
				return true;
			}
			// Only the first request binds; later ones queue behind the pending bind. If
			// bindService fails, the request is not queued and false goes back to the caller.
			if (mBound || bind()) {
				mWaiting.add(this);
				return true;
			}
			return false;
		}

		/**
		 * Builds the request Bundle from the method name, API version, package name and the
		 * subclass's extra keys, then sends it on the caller's thread. The orders in the answer
		 * are reported before the response code, so the observer's posts for orders come first on
		 * its handler.
		 */
		void run() {
			Bundle request = new Bundle();
			request.putString(Consts.REQUEST_METHOD, mMethod);
			request.putInt(Consts.REQUEST_API_VERSION, 1);
			request.putString(Consts.REQUEST_PACKAGE_NAME, mContext.getPackageName());
			addParams(request);
			ResponseCode code;
			try {
				Bundle response = mService.sendBillingRequest(request);
				ordersReceived(response.getString(Consts.RESPONSE_SIGNED_DATA));
				// An out-of-range code maps to RESULT_ERROR: 6 is RESULT_ERROR by position, and 9
				// also becomes RESULT_ERROR.
				code = ResponseCode.valueOf(response.getInt(Consts.RESPONSE_CODE));
			} catch (RemoteException e) {
				Log.w(TAG, "billing service failed", e);
				// Dropping the binder makes later send() calls queue. mBound stays true, so they
				// wait for onServiceConnected and do not rebind.
				mService = null;
				code = ResponseCode.RESULT_SERVICE_UNAVAILABLE;
			}
			responseCodeReceived(code);
		}

		/**
		 * Adds no keys by default; only RequestPurchase adds any.
		 */
		void addParams(Bundle request) {
		}

		abstract void responseCodeReceived(ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super(Consts.METHOD_CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; every other code, including
			// RESULT_SERVICE_UNAVAILABLE after a RemoteException, reports false.
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			super(Consts.METHOD_REQUEST_PURCHASE);
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.REQUEST_ITEM_ID, mProductId);
			// With a null payload the key is left out of the Bundle, not stored as null.
			if (mDeveloperPayload != null) {
				request.putString(Consts.REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super(Consts.METHOD_RESTORE_TRANSACTIONS);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().send();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).send();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().send();
	}

	/**
	 * Requests still in mWaiting stay queued, so after a later bind they run with the next
	 * connection.
	 */
	public void unbind() {
		if (mBound) {
			mContext.unbindService(this);
			mBound = false;
			mService = null;
		}
	}

	private boolean bind() {
		// setPackage limits the bind to the store's package, so another app's service with the
		// same action is not chosen.
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			Log.e(TAG, "could not bind to the store's billing service");
		}
		return mBound;
	}

	/** Each order in the store's answer reaches the observer as one purchase state change. */
	private void ordersReceived(String signedData) {
		if (signedData == null) {
			return;
		}
		try {
			// A missing "orders" key or a bad field throws JSONException. Orders reported before
			// the bad one have already been posted; later ones are skipped. Quantity is passed as
			// 1, and a missing developerPayload becomes null.
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				ResponseHandler.purchaseResponse(PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), 1, order.getLong("purchaseTime"),
						order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			Log.e(TAG, "unreadable purchase data", e);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		// mService is checked on each pass because a RemoteException in run() clears it; the
		// remaining requests then stay queued.
		while (mService != null && !mWaiting.isEmpty()) {
			mWaiting.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
