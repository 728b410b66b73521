// Stand-in for the in-app billing helper's purchase (no store here): an owned SKU and the payload
// it was bought with.
package com.android.util;

public class Purchase
{
	final String sku;
	final String developerPayload;

	Purchase(String sku, String developerPayload)
	{
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() { return sku; }
}
