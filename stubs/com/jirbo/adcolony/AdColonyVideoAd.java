// Stand-in for the AdColony SDK's video ad (no video ad service here): once AdColony is configured
// with an app and a zone, a video starts at once and finishes when the main looper next runs.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd
{
	public void show(final AdColonyVideoListener listener)
	{
		if (!AdColony.isConfigured())
			return;
		listener.onAdColonyVideoStarted();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				listener.onAdColonyVideoFinished();
			}
		});
	}
}
