package com.garreza.archery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.util.IabHelper;
import com.android.util.IabResult;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArcheryTest
{
	ActivityController<Archery> controller;

	@Before
	public void resetGame()
	{
		NativeGame.reset();
		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, false);
	}

	@After
	public void endActivity()
	{
		if (controller != null)
			controller.pause().stop().destroy();
	}

	Archery start()
	{
		controller = Robolectric.buildActivity(Archery.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void startSetsUpTheBridgeAndTellsFullModeOff()
	{
		Archery activity = start();

		assertSame(activity, MainBridge.mainActivity);
		assertNotNull((RelativeLayout) activity.findViewById(R.id.ADLayout));
		assertNotNull(MainBridge.mHelper);
		assertEquals(Boolean.FALSE, NativeGame.fullMode);
	}

	@Test
	public void startWithTheSkuOwnedTellsFullModeOn()
	{
		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, true);
		start();

		assertEquals(Boolean.TRUE, NativeGame.fullMode);
	}

	@Test
	public void failedInventoryQueryTellsNothing()
	{
		start();
		NativeGame.reset();

		MainBridge.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "Error refreshing inventory"), null);

		assertNull(NativeGame.fullMode);
	}
}
