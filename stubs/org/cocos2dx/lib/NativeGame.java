// Stand-in for the native game (the C++ side that MainBridge's native methods call into): a
// Robolectric shadow of those methods, registered in src/test/resources/robolectric.properties,
// that records what the game was told.
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.garreza.archery.MainBridge")
public class NativeGame
{
	/** Full mode as last told: null until the game is told either way. */
	public static Boolean fullMode;
	public static String username;
	public static int pauses;
	public static int adsStarted;
	public static int adsFinished;

	public static void reset()
	{
		fullMode = null;
		username = null;
		pauses = adsStarted = adsFinished = 0;
	}

	@Implementation
	protected static void nativeActivateFullMode() { fullMode = true; }

	@Implementation
	protected static void nativeDeactivateFullMode() { fullMode = false; }

	@Implementation
	protected static void nativeUsernameEntered(String name) { username = name; }

	@Implementation
	protected static void nativePause() { pauses++; }

	@Implementation
	protected static void nativeAdStarted() { adsStarted++; }

	@Implementation
	protected static void nativeAdFinished() { adsFinished++; }
}
