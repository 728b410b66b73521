// Stand-in for the AdColony SDK's video listener (no video ad service here).
package com.jirbo.adcolony;

public interface AdColonyVideoListener
{
	void onAdColonyVideoStarted();

	void onAdColonyVideoFinished();
}
