// Stand-in for the AdColony SDK (no video ad service here): keeps the ids it is configured with.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony
{
	static String appId;
	static String[] zoneIds;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		AdColony.appId = appId;
		AdColony.zoneIds = zoneIds;
	}

	static boolean isConfigured()
	{
		return appId != null && zoneIds != null && zoneIds.length > 0 && zoneIds[0] != null;
	}
}
