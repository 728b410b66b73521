// Stand-in for Amazon's in-app purchasing (no Amazon store here; the Amazon target is off):
// nothing is bought.
package com.amazon.inapp.purchasing;

public class PurchasingManager
{
	public static String initiatePurchaseRequest(String sku)
	{
		return null;
	}
}
