package com.garreza.archery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command's example (README): starts the game's activity under Robolectric, then calls
 * the bridge the way the native game does. Run with -Drobolectric.logging=stdout for the bridge's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcheryExample
{
	@Test
	public void run()
	{
		ActivityController<Archery> controller = Robolectric.buildActivity(Archery.class).setup();
		MainBridge.showBanner();
		MainBridge.showLeaderboards();
		MainBridge.promptUsername("Enter your name for the leaderboards");
		MainBridge.upgrade();
		MainBridge.showVideoAd();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}
}
