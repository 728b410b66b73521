// Stand-in for the in-app billing helper's purchase (no store here): an owned SKU.
package com.android.util;

public class Purchase
{
	final String sku;

	Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku() { return sku; }
}
