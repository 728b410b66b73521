// Stand-in for the ad network's AdController (no ad service here): nothing creates one, it is
// only released.
package com.pad.android.iappad;

public class AdController
{
	public void destroyAd()
	{
	}
}
