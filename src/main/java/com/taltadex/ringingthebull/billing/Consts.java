package com.taltadex.ringingthebull.billing;

/**
 * Names and codes of the store's in-app billing service (version 2).
 */
public class Consts {

	/**
	 * Answers to a request. The store sends the position in this list; a number past its end counts
	 * as RESULT_ERROR.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return (index < 0 || index >= values.length) ? RESULT_ERROR : values[index];
		}
	}

	/**
	 * State of one order. The store sends the position in this list; an unknown number counts as
	 * CANCELED.
	 */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			return (index < 0 || index >= values.length) ? CANCELED : values[index];
		}
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// Request Bundle keys and methods
	public static final String REQUEST_METHOD = "BILLING_REQUEST";
	public static final String REQUEST_API_VERSION = "API_VERSION";
	public static final String REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String REQUEST_ITEM_ID = "ITEM_ID";
	public static final String REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String METHOD_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String METHOD_REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String METHOD_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

	// Answer Bundle keys; the signed data holds {"orders":[{productId, purchaseState, purchaseTime,
	// developerPayload}]}
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_SIGNED_DATA = "INAPP_SIGNED_DATA";
}
