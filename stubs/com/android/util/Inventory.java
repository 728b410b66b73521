// Stand-in for the in-app billing helper's inventory (no store here): the purchases owned when it
// was queried.
package com.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases)
	{
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
