/*
 * Wraps in-app billing behind one shared instance: construction hands the global context to
 * BillingService, registers an observer with ResponseHandler and records a first availability
 * flag. Billing callbacks arrive on the observer, which updates that flag, starts a transaction
 * restore that a stored preference limits to one success, and forwards purchased item ids to the
 * activity's billingCompleted. Purchase and restore requests pass straight through to
 * BillingService.
 */
package com.taltadex.ringingthebull.billing;

import android.os.Handler;
import android.util.Log;

import com.taltadex.ringingthebull.GameData;
import com.taltadex.ringingthebull.GamePreference;
import com.taltadex.ringingthebull.RingingTheBullActivity;
import com.taltadex.ringingthebull.billing.BillingService.RequestPurchase;
import com.taltadex.ringingthebull.billing.BillingService.RestoreTransactions;
import com.taltadex.ringingthebull.billing.Consts.PurchaseState;
import com.taltadex.ringingthebull.billing.Consts.ResponseCode;

public class Purchase {
	
	private boolean isAvailable = false;
	public Handler mHandler =  new Handler();
	public TSPurchaseObserver mTSPurchaseObserver = new TSPurchaseObserver(mHandler);
	public BillingService mBillingService = new BillingService();
	
	/**
	 * Created eagerly when the class loads, so GameData.gContext must already be set the first
	 * time Purchase is touched; getInstance builds a new one only if this field has been set to
	 * null.
	 */
	public static Purchase PURCHASE = new Purchase();
	
	private Purchase(){
		mBillingService.setContext(GameData.gContext);
		
		ResponseHandler.register(mTSPurchaseObserver);
		
		// This is only the first value; onBillingSupported later overwrites it through
		// setBillingAvailability.
		isAvailable = mBillingService.checkBillingSupported();
	}
	
	public static Purchase getInstance()
	{
		if( PURCHASE == null )
			PURCHASE = new Purchase();
		
		return PURCHASE;
	}
	
	public void initModule()
	{                           
	}
	
	@Override
	protected void finalize(){
		destroyModule();
	}
	
	public void destroyModule()
	{
		mBillingService.unbind();
	}
	
	public boolean requestPurchase( String productID )
	{
		return mBillingService.requestPurchase(productID, null);
	}
	
	public boolean restorePurchase()
	{
		return mBillingService.restoreTransactions();
	}
	
	public void setBillingAvailability( boolean available )
	{
		isAvailable = available;
	}
	
	public boolean isBillingAvailable()
	{
		return isAvailable;
	}
	
	private class TSPurchaseObserver extends PurchaseObserver {
		private final String PREFNAME = "idroprbilling";
	    private final String DB_INITIALIZED = "db_init";

		public TSPurchaseObserver(Handler handler) {
			super( GameData.gContext , handler);        
		}
	
		@Override
		public void onBillingSupported(boolean supported) {
			Purchase.getInstance().setBillingAvailability(supported);
			if( supported )
		          restoreDatabase();
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload) {
			// Other purchase states are ignored, so only completed purchases reach the activity;
			// the cast requires GameData.gContext to be a RingingTheBullActivity.
			if( purchaseState == PurchaseState.PURCHASED )
			{
				//process purchase			
				((RingingTheBullActivity)GameData.gContext).billingCompleted(itemId);
			}
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
		ResponseCode responseCode) {
			// Only logs how the request went; the item itself is granted later through
			// onPurchaseStateChange.
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i("Purchase", "purchase was successfully sent to server");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				Log.i("Purchase", "user canceled purchase");
			} else {
				Log.i("Purchase", "purchase failed");
			}
		}
	
		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
		ResponseCode responseCode) {
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.d("Purchase", "completed RestoreTransactions request");
				// The flag is written only on RESULT_OK, so a failed restore is tried again on the
				// next onBillingSupported(true).
				GamePreference.getInstance( GameData.gContext ).setBooleanValue(DB_INITIALIZED, true);
			} else {
				Log.d("Purchase", "RestoreTransactions error: "+responseCode);
			}
		}

		private void restoreDatabase() {
		      boolean gameInited = GamePreference.getInstance( GameData.gContext ).getBooleanValue(DB_INITIALIZED);
		      if (!gameInited) {
		          mBillingService.restoreTransactions();
		      }
		}

	}	
}
