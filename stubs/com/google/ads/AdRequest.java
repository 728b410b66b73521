// Stand-in for the AdMob SDK's AdRequest (no ad service here).
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
{
	public enum ErrorCode { NETWORK_ERROR }

	final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String deviceId)
	{
		testDevices.add(deviceId);
	}
}
