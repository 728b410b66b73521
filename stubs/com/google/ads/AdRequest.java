// Stand-in for the AdMob SDK's AdRequest (no ad service here).
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode { NETWORK_ERROR }

	/** No ads are served here, so test devices change nothing. */
	public void addTestDevice(String deviceId)
	{
	}
}
