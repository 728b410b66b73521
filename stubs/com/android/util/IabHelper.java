// Stand-in for the in-app billing helper (no store and no payment here). Setup succeeds; nothing
// is owned and no purchase is paid unless a test's own call says so.
package com.android.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// What the store holds for this device, and whether its next purchase is paid.
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean payNextPurchase;

	boolean setupDone;

	/** No signatures are checked here: the key is not used. */
	public IabHelper(Context context, String base64PublicKey)
	{
	}

	/** A test's own call: grants the SKU to this device, or takes it back. */
	public static void setOwnedForTest(String sku, boolean own)
	{
		if (own)
			owned.put(sku, new Purchase(sku));
		else
			owned.remove(sku);
	}

	/** A test's own call: the next purchase flow is paid. */
	public static void payNextPurchaseForTest()
	{
		payNextPurchase = true;
	}

	public void enableDebugLogging(boolean enable)
	{
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public boolean canPurcase()
	{
		return setupDone;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		boolean paid = payNextPurchase;
		payNextPurchase = false;
		if (owned.containsKey(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
		else if (!paid)
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "The purchase was not paid."), null);
		else
		{
			Purchase purchase = new Purchase(sku);
			owned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		owned.remove(purchase.getSku());
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose()
	{
		setupDone = false;
	}
}
