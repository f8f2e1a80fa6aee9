/*
 * Drives the main menu's Buy dialog under Robolectric and checks the banner, the saved
 * "gRemoveAds" and "db_init" flags, toasts and log lines. The store is made reachable with
 * installStore(), made unbindable with noStore(), or replaced by an inline IMarketBillingService
 * stub. Restarts are simulated by destroying the activity, calling cleanState() and launching
 * again.
 */
package com.taltadex.ringingthebull;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;
import com.taltadex.ringingthebull.billing.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ads, and the purchase that removes them, through the main menu's Buy button. */
public class BillingTest extends GameTestBase {
	/**
	 * Compared character for character with the latest toast.
	 */
	private static final String NOT_AVAILABLE = "Can't make purchase item on your acount";

	private static void noStore() {
		// bindService for the store's action then returns false, so BillingService.bind() fails
		// and every request send() returns false.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the purchase dialog with the menu's Buy button and clicks one of its buttons. */
	private void click(int button) {
		// menuItem(1) is Buy. idle(0) afterwards runs the callbacks that ResponseHandler posted to
		// the main looper.
		tap(menuItem(1));
		dialog().getButton(button).performClick();
		idle(0);
	}

	@Test
	public void coldStartWithAdsRemovedShowsNoAds() {
		prefs().edit().putBoolean("gRemoveAds", true).commit();
		launch();
		assertNull(banner());
		assertEquals(0, logs("AdController", "loadAd"));
	}

	@Test
	public void buyButtonOpensThePurchaseDialog() {
		launch();
		tap(menuItem(1));
		assertTrue(dialog().isShowing());
		assertEquals("Buy", dialog().getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals("Restore", dialog().getButton(BUTTON_NEUTRAL).getText().toString());
		dialog().getButton(BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog().isShowing());
		assertTrue(banner().isShown());
	}

	@Test
	public void unpaidBuyLeavesTheAds() {
		launch();
		installStore();
		click(BUTTON_POSITIVE);
		assertEquals(1, logs("Purchase", "user canceled purchase"));
		assertTrue(banner().isShown());
		assertFalse(prefs().getBoolean("gRemoveAds", false));
	}

	@Test
	public void paidBuyRemovesTheAdsForGood() throws Exception {
		prefs().edit().putBoolean("db_init", true).commit(); // restored before: no restore now
		launch();
		installStore().markPaid("removeads");
		click(BUTTON_POSITIVE);
		assertNull(banner());
		assertTrue(prefs().getBoolean("gRemoveAds", false));
		// Once ads are removed, Buy shows no new dialog, so the latest one stays the dismissed
		// one.
		tap(menuItem(1));
		assertFalse(dialog().isShowing());
		controller.pause().stop().destroy();
		// Statics start over but the preferences stay, so the second launch must read the saved
		// flag.
		cleanState();
		launch();
		assertNull(banner());
	}

	@Test
	public void restoreRemovesTheAdsOnceThePurchaseIsPaid() {
		prefs().edit().putBoolean("db_init", true).commit();
		launch();
		com.android.vending.billing.MarketBillingService store = installStore();
		// The first restore comes before the store knows of a payment and leaves the ads; the
		// second, after markPaid, removes them.
		click(BUTTON_NEUTRAL);
		assertTrue(banner().isShown());
		store.markPaid("removeads");
		click(BUTTON_NEUTRAL);
		assertNull(banner());
		assertTrue(prefs().getBoolean("gRemoveAds", false));
	}

	@Test
	public void withoutAStoreBuyAndRestoreSayTheyCannot() {
		launch();
		noStore();
		click(BUTTON_POSITIVE);
		assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(BUTTON_NEUTRAL);
		assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
		assertTrue(banner().isShown());
	}

	@Test
	public void buyWithAdsAlreadyRemovedReappliesThatWithoutTheStore() {
		launch();
		noStore();
		tap(menuItem(1));
		((MainMenuScene) layer()).didFinishPurchaseResult(true, 0);
		dialog().getButton(BUTTON_POSITIVE).performClick();
		idle(0);
		assertNull(banner());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchasesAreRestoredOncePerInstall() {
		launch();
		installStore();
		click(BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("db_init", false));
		// The first Buy with "db_init" unset runs one RestoreTransactions and saves the flag. The
		// second Buy, after Purchase.PURCHASE is reset, finds the flag and adds no restore.
		assertEquals(1, logs("Purchase", "completed RestoreTransactions"));
		Purchase.PURCHASE = null; // the app's next run
		click(BUTTON_POSITIVE);
		assertEquals(1, logs("Purchase", "completed RestoreTransactions"));
	}

	@Test
	public void aFailedRestoreLeavesTheFlagUnset() {
		launch();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "failing"), new IMarketBillingService.Stub() {
					@Override
					public Bundle sendBillingRequest(Bundle request) {
						Bundle response = new Bundle();
						boolean restore = "RESTORE_TRANSACTIONS".equals(request.getString("BILLING_REQUEST"));
						// Code 6 is RESULT_ERROR by its position in ResponseCode, and 0 is
						// RESULT_OK. No signed data is returned, so ordersReceived returns early.
						response.putInt("RESPONSE_CODE", restore ? 6 : 0);
						return response;
					}
				});
		click(BUTTON_POSITIVE);
		assertEquals(1, logs("Purchase", "RestoreTransactions error: RESULT_ERROR"));
		// The failed restore must leave the flag unset so a later run tries again.
		assertFalse(prefs().getBoolean("db_init", false));
	}
}
