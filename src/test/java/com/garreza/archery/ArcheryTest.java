/*
 * Robolectric tests that start the Archery activity, call MainBridge the way the native game does,
 * and check the result in the dialogs, intents, views and log it produces and in NativeGame's
 * record of what the game was told. NativeGame's fields and IabHelper's owned SKUs are static, so
 * each test begins by clearing them, and the activity a test started is ended after it. Dialogs,
 * ad answers and video finishes are queued on the main looper, so each check on them follows
 * idle(). start() must come before any bridge call, because the activity's creation is what gives
 * MainBridge its activity and helper.
 */
package com.garreza.archery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArcheryTest
{
	/**
	 * Set by start(); a test that ends the activity itself sets it back to null so the teardown
	 * does not run the lifecycle a second time.
	 */
	ActivityController<Archery> controller;

	@Before
	public void resetGame()
	{
		// Both stores are static and outlive a test: without this a granted SKU, a told full mode,
		// a username or a nonzero count from an earlier test would leak into the next.
		NativeGame.reset();
		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, false);
	}

	@After
	public void endActivity()
	{
		// Null when the test never started the activity or already destroyed it.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	Archery start()
	{
		// setup() runs the activity's creation, so MainBridge.init and the inventory query it
		// starts have happened before the test goes on.
		controller = Robolectric.buildActivity(Archery.class).setup();
		idle();
		return controller.get();
	}

	static void idle()
	{
		// Runs only tasks already due; delayed work needs the clock moved first, as the video
		// tests do.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void assertDialog(String title, String message)
	{
		// Checks only the most recently shown dialog, so a test must compare before opening
		// another.
		assertEquals(title, shadowOf(latestDialog()).getTitle().toString());
		assertEquals(message, shadowOf(latestDialog()).getMessage().toString());
	}

	static void click(AlertDialog dialog, int which)
	{
		// The click's handler may queue more work, such as a new dialog, which idle() lets run.
		dialog.getButton(which).performClick();
		idle();
	}

	static void setOffline(Context context)
	{
		// With no active network the AdView stub answers a load with a network error and isOnline
		// reports false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void startSetsUpTheBridgeAndTellsFullModeOff()
	{
		Archery activity = start();

		assertSame(activity, MainBridge.mainActivity);
		assertNotNull((RelativeLayout) activity.findViewById(R.id.ADLayout));
		assertNotNull(MainBridge.mHelper);
		// FALSE rather than null proves the game was told: the query at start found the SKU not
		// owned.
		assertEquals(Boolean.FALSE, NativeGame.fullMode);
	}

	@Test
	public void startWithTheSkuOwnedTellsFullModeOn()
	{
		// Granted before start so the inventory query run at creation already sees it.
		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, true);
		start();

		assertEquals(Boolean.TRUE, NativeGame.fullMode);
	}

	@Test
	public void failedInventoryQueryTellsNothing()
	{
		start();
		// Clears the answer from start, so a null afterwards shows the failed query told the game
		// nothing.
		NativeGame.reset();

		// Response 6 is not the OK code 0, so the result counts as a failure; the inventory is
		// null as a failed query gives none.
		MainBridge.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "Error refreshing inventory"), null);

		assertNull(NativeGame.fullMode);
	}

	@Test
	public void upgradeUnpaidShowsTheError()
	{
		start();
		// No paid purchase is armed, so the stub answers with a cancel carrying "The purchase was
		// not paid.", shown under the title Error; full mode stays FALSE from start.
		MainBridge.upgrade();
		idle();

		assertDialog("Error", "The purchase was not paid.");
		assertEquals(Boolean.FALSE, NativeGame.fullMode);
	}

	@Test
	public void upgradeOwnedRestoresAndPaidCompletes()
	{
		start();
		// Granted after start, so the purchase flow rather than the start-up query finds it owned
		// and answers ITEM_ALREADY_OWNED, which restores full mode.
		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, true);
		MainBridge.upgrade();
		idle();
		assertDialog("Alert", "You already purchased this item. Restoring...");
		assertEquals(Boolean.TRUE, NativeGame.fullMode);

		IabHelper.setOwnedForTest(MainBridge.SKU_FULL, false);
		NativeGame.reset();
		// The pay flag is cleared as the flow begins, so only this one upgrade is paid.
		IabHelper.payNextPurchaseForTest();
		MainBridge.upgrade();
		idle();
		assertDialog("Purchase Completed", "Thank you for your support!");
		assertEquals(Boolean.TRUE, NativeGame.fullMode);
	}

	@Test
	public void upgradeWithoutBillingSetUpAlerts()
	{
		Archery activity = start();
		// A fresh helper whose startSetup was never called reports canPurcase() false, which is
		// what brings up the alert.
		MainBridge.mHelper = new IabHelper(activity, Archery.PLAY_PUBLIC_KEY);
		MainBridge.upgrade();
		idle();

		assertDialog("Alert", "Your device needs to have the latest version of Android in order to upgrade to the full version.");
	}

	@Test
	public void leaderboardsListOpensTheChosenCategory()
	{
		start();
		MainBridge.showLeaderboards();
		idle();
		assertEquals("Leaderboards", shadowOf(latestDialog()).getTitle().toString());
		// The list shows the categories exactly and in their order.
		assertEquals(Arrays.asList(MainBridge.leaderboard_categories), Arrays.asList(shadowOf(latestDialog()).getItems()));

		// The item's index becomes the query: item 3 loads leaderboard_url + "?cat=3".
		shadowOf(latestDialog()).clickOnItem(3);
		idle();
		WebView webview = latestDialog().findViewById(R.id.webview);
		assertEquals(MainBridge.leaderboard_url + "?cat=3", shadowOf(webview).getLastLoadedUrl());
	}

	WebView showPopup()
	{
		start();
		MainBridge.showPopup("http://games.example/board", "High Score");
		idle();
		return latestDialog().findViewById(R.id.webview);
	}

	@Test
	public void popupLoadsTheUrlHidesTheCaptionAndCloses()
	{
		WebView webview = showPopup();
		AlertDialog popup = latestDialog();
		assertEquals("http://games.example/board", shadowOf(webview).getLastLoadedUrl());

		// The test plays a successful load by calling the client's onPageFinished itself.
		shadowOf(webview).getWebViewClient().onPageFinished(webview, "http://games.example/board");
		assertEquals(View.GONE, popup.findViewById(R.id.textcaption).getVisibility());

		click(popup, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(((ShadowWebView) shadowOf(webview)).wasDestroyCalled());
		assertFalse(popup.isShowing());
	}

	@Test
	public void popupLoadErrorShowsTheCaptionAndLeaderboardsGoesBack()
	{
		WebView webview = showPopup();
		AlertDialog popup = latestDialog();
		WebViewClient client = shadowOf(webview).getWebViewClient();
		// The error comes before the finish, so the finish shows the caption and hides the web
		// view instead of hiding the caption.
		client.onReceivedError(webview, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://games.example/board");
		client.onPageFinished(webview, "http://games.example/board");

		TextView caption = popup.findViewById(R.id.textcaption);
		assertEquals("Unable to display leaderboard. Internet connection is required.", caption.getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals(View.GONE, webview.getVisibility());

		// The positive button destroys the web view, closes the popup and brings the leaderboards
		// list back.
		click(popup, AlertDialog.BUTTON_POSITIVE);
		assertTrue(((ShadowWebView) shadowOf(webview)).wasDestroyCalled());
		assertFalse(popup.isShowing());
		assertEquals("Leaderboards", shadowOf(latestDialog()).getTitle().toString());
	}

	@Test
	public void usernameIsCheckedThenHandedToTheGame()
	{
		start();
		MainBridge.promptUsername("Enter your name");
		idle();
		AlertDialog dialog = latestDialog();
		EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
		TextView caption = dialog.findViewById(R.id.inputCaption);
		View submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Enter your name", ((TextView) dialog.findViewById(R.id.promptCaption)).getText().toString());
		// Submit starts disabled while the field is empty.
		assertFalse(submit.isEnabled());

		// "abc" has 3 characters, below the 5 to 20 range; "archer_1" has 8 but holds an
		// underscore; "archer1" has 7 letters and digits and is the first to enable submit.
		input.setText("abc");
		assertEquals("Must be between 5 to 20 characters", caption.getText().toString());
		assertFalse(submit.isEnabled());
		input.setText("archer_1");
		assertEquals("Please use letters and/or numbers only.", caption.getText().toString());
		assertFalse(submit.isEnabled());
		input.setText("archer1");
		assertTrue(submit.isEnabled());

		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("archer1", NativeGame.username);
	}

	@Test
	public void usernameCancelTellsTheGameNothing()
	{
		start();
		MainBridge.promptUsername("Enter your name");
		idle();
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("archer1");

		// Cancel closes the dialog without handing the typed name to the game.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(NativeGame.username);
	}

	@Test
	public void ratingYesOpensTheStoreAndNoCloses()
	{
		Archery activity = start();
		MainBridge.promptRating();
		idle();
		assertEquals("Would you like to rate this game?\nWe appreciate your feedback.", shadowOf(latestDialog()).getMessage().toString());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		// Answering no starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		MainBridge.promptRating();
		idle();
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is built from the game's package name.
		assertEquals("market://details?id=com.garreza.archery", intent.getDataString());
	}

	@Test
	public void shareAndLinksStartTheirIntents()
	{
		Archery activity = start();
		MainBridge.share();
		// Sharing goes through a chooser titled Share that wraps the ACTION_SEND text intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Check out the Dragon Bait game. http://links.example/2darchery", send.getStringExtra(Intent.EXTRA_TEXT));

		MainBridge.navigateURL("http://links.example/");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://links.example/", view.getDataString());
	}

	@Test
	public void bannerShowsHidesAndIsRebuiltAfterRemove()
	{
		Archery activity = start();
		RelativeLayout layout = activity.findViewById(R.id.ADLayout);
		MainBridge.showBanner();
		idle();
		AdView banner = (AdView) layout.getChildAt(0);
		assertSame(AdSize.BANNER, banner.adSize);
		assertEquals(Archery.ADMOB_ID, banner.adUnitId);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// getRules() is indexed by rule verb, and RelativeLayout.TRUE marks a rule as set.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The stub answers an online load on the looper, and the listener logs "receive ad" under
		// the bridge's tag.
		assertTrue(ShadowLog.getLogsForTag(MainBridge.TAG).stream().anyMatch(log -> log.msg.equals("receive ad")));

		MainBridge.hideBanner();
		idle();
		// Hiding only makes the banner invisible; showing again reuses the same view, so the
		// layout still has one child.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		MainBridge.showBanner();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, layout.getChildCount());

		// After removeAd the next showBanner detaches the old view and builds a new one, which
		// becomes MainBridge.adView.
		MainBridge.removeAd();
		MainBridge.showBanner();
		idle();
		assertNull(banner.getParent());
		assertEquals(1, layout.getChildCount());
		assertNotSame(banner, layout.getChildAt(0));
		assertSame(MainBridge.adView, layout.getChildAt(0));
	}

	@Test
	public void shortVideoIsFollowedByTheBigBanner()
	{
		start();
		MainBridge.showVideoAd();
		// The video stub reports the start at once and queues the finish.
		assertEquals(1, NativeGame.adsStarted);
		assertEquals(0, NativeGame.adsFinished);
		// 7900 ms of video is under 8 s, so the finish is followed by the big banner dialog; the
		// next test shows that exactly 8 s is not.
		ShadowSystemClock.advanceBy(Duration.ofMillis(7900));
		idle();

		assertEquals(1, NativeGame.adsFinished);
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void longVideoIsNotFollowedByTheBigBanner()
	{
		start();
		MainBridge.showVideoAd();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
		idle();

		assertEquals(1, NativeGame.adsFinished);
		assertNull(latestDialog());
	}

	@Test
	public void bigBannerShowsWhenTheAdArrivesAndCloses()
	{
		start();
		MainBridge.showBigBanner();
		idle();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// Reads the AlertDialog's internal controller and its custom view to check the dialog
		// holds an IAB_MRECT AdView.
		assertSame(AdSize.IAB_MRECT, ((AdView) ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mView")).adSize);

		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bigBannerOfflineIsNeverShown()
	{
		// Offline, the big banner's ad load fails with a network error, so no dialog is ever
		// shown.
		setOffline(start());
		MainBridge.showBigBanner();
		idle();

		assertNull(latestDialog());
	}

	@Test
	public void onlineFollowsTheNetwork()
	{
		Archery activity = start();
		// Answers are the strings "true" and "false" rather than booleans.
		assertEquals("true", MainBridge.isOnline());
		setOffline(activity);
		assertEquals("false", MainBridge.isOnline());
	}

	@Test
	public void deviceIdIsBuiltFromTheDeviceIds()
	{
		Archery activity = start();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35145120840121");
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8944110000000000001");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		// The ANDROID_ID's hash fills the high 64 bits; the device id's hash fills the upper 32 of
		// the low half and the SIM serial's hash, masked to 32 unsigned bits, the lower 32, since
		// without the mask a negative hash would sign-extend over the device id's bits.
		UUID expected = new UUID("9774d56d682e549c".hashCode(), ((long) "35145120840121".hashCode() << 32) | ("8944110000000000001".hashCode() & 0xffffffffL));
		assertEquals(expected.toString(), MainBridge.getDeviceID());
		// The id is derived, not random, so repeated calls match.
		assertEquals(MainBridge.getDeviceID(), MainBridge.getDeviceID());
	}

	@Test
	public void cacheDirectoryIsTheExternalFilesFolder()
	{
		Archery activity = start();
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), MainBridge.getCacheDirectory());
	}

	@Test
	public void pauseTellsTheGame()
	{
		start();
		controller.pause();
		// One pause of the activity makes exactly one nativePause call.
		assertEquals(1, NativeGame.pauses);
	}

	@Test
	public void endReleasesBillingAndBannerOnce()
	{
		start();
		MainBridge.showBanner();
		idle();
		IabHelper helper = MainBridge.mHelper;
		controller.pause().stop().destroy();
		// Cleared so the teardown does not end the activity again.
		controller = null;

		// dispose() left the kept helper unable to purchase.
		assertFalse(helper.canPurcase());
		assertNull(MainBridge.mHelper);
		assertNull(MainBridge.adView);
		// A second destroy, with no helper left, must not throw and leaves it null.
		MainBridge.destroy();
		assertNull(MainBridge.mHelper);
	}
}
