package com.garreza.archery;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands itself to MainBridge, shows the layout that holds ADLayout and starts
 * the bridge.
 */
public class Archery extends Cocos2dxActivity
{
	// Placeholders: the store's public key and the ad ids are set here, in one place, for a release.
	static final String PLAY_PUBLIC_KEY = "PLAY_PUBLIC_KEY";
	static final String ADMOB_ID = "ADMOB_ID";
	static final String ADCOLONY_APP_ID = "ADCOLONY_APP_ID";
	static final String ADCOLONY_ZONE_ID = "ADCOLONY_ZONE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainBridge.mainActivity = this;
		setContentView(R.layout.main);
		MainBridge.init(PLAY_PUBLIC_KEY, ADMOB_ID, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MainBridge.pause();
	}

	@Override
	protected void onDestroy()
	{
		MainBridge.destroy();
		super.onDestroy();
	}
}
