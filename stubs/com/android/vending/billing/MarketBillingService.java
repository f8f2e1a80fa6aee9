// Stand-in for the store's billing service (in-app billing version 2), bound with the action
// com.android.vending.billing.MarketBillingService.BIND. It answers unpaid: billing is supported,
// and a purchase request or a restore finds nothing paid unless a test's own call to markPaid has
// marked the item paid. Nothing is charged and nothing leaves the machine.
package com.android.vending.billing;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingService extends Service {
	private static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_DEVELOPER_ERROR = 5;
	private static final int PURCHASED = 0;

	private final Set<String> paidItems = new LinkedHashSet<String>();
	private long nextRequestId = 1;

	/** For tests only: the account now owns the item. */
	public void markPaid(String itemId) {
		paidItems.add(itemId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString("BILLING_REQUEST");
			int code = RESULT_OK;
			JSONArray orders = new JSONArray();
			if ("REQUEST_PURCHASE".equals(method)) {
				String item = request.getString("ITEM_ID");
				if (paidItems.contains(item))
					orders.put(order(item, request.getString("DEVELOPER_PAYLOAD")));
				else
					code = RESULT_USER_CANCELED;
			} else if ("RESTORE_TRANSACTIONS".equals(method)) {
				for (String item : paidItems)
					orders.put(order(item, null));
			} else if (!"CHECK_BILLING_SUPPORTED".equals(method)) {
				code = RESULT_DEVELOPER_ERROR;
			}
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", code);
			response.putLong("REQUEST_ID", nextRequestId++);
			if (orders.length() > 0)
				response.putString("INAPP_SIGNED_DATA", "{\"orders\":" + orders + "}");
			return response;
		}
	};

	private static JSONObject order(String item, String developerPayload) {
		try {
			return new JSONObject().put("productId", item).put("purchaseState", PURCHASED)
					.put("purchaseTime", System.currentTimeMillis()).put("developerPayload", developerPayload);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
