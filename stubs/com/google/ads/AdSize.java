// Stand-in for the AdMob SDK's AdSize (no ad service here): the size of an ad in dp.
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int width;
	final int height;

	AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
