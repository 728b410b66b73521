/*
 * Connects a cocos2d-x game to Android services through static methods: ads, in-app purchase,
 * dialogs, leaderboard web pages, sharing and device queries. Nearly everything goes through the
 * static mainActivity, so it must be assigned before any call. init then configures video ads and
 * starts billing setup. When setup succeeds, it queries owned items and switches native full mode
 * on or off. View work is posted with runOnUiThread so it runs on the UI thread whatever thread
 * calls in. The static adView banner is shared by showBanner, hideBanner, removeAd and destroy,
 * and purchase, username and video-ad results go back to the game through the native methods.
 */
package com.garreza.archery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;
import com.pad.android.iappad.AdController;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainBridge 
{
	/**
	 * Banner shown by showBanner. Null means no banner exists, which is showBanner's signal to
	 * create and load a new one. removeAd and destroy reset it to null.
	 */
	static AdView adView;
	/**
	 * Billing helper, created by init only when TARGET_GOOGLE_PLAY is set. upgrade and the
	 * inventory listener use it, so they rely on init having run first.
	 */
	static IabHelper mHelper;
	/**
	 * Must be set before any other method here is called, since nearly all of them use it for
	 * context, UI-thread posting or dialogs.
	 */
	public static  Cocos2dxActivity mainActivity;
	/**
	 * Order matters: the index of the tapped entry becomes the cat query value in
	 * showLeaderboards, so reordering changes which board each label opens.
	 */
	public static final String[] leaderboard_categories = { "High Score", "Total Hits", "Total Shots", "Accuracy", "Longest Streak" };
	public static final String  leaderboard_url = "http://games.example/games/archery/leaderboards";
	/**
	 * Build-time switches read throughout. The store flags pick the purchase and rating paths,
	 * PROMPT_RATING gates promptRating, and TEST_MODE turns on billing debug logging and consumes
	 * an owned full-version purchase instead of activating it.
	 */
	static final Boolean TARGET_AMAZON = false;
	static final Boolean TARGET_GOOGLE_PLAY = true;
	static final Boolean PROMPT_RATING = true;
	static final Boolean TEST_MODE = false;
	
	/**
	 * AdMob id passed to every AdView created by showBanner and showBigBanner.
	 */
	static String admob;
	private static String adcolony;
	private static String adcolony_zone;
	/**
	 * Set when a video ad is requested and read when it finishes, to measure how long it ran. It
	 * is shared, so a new request overwrites it.
	 */
	private static long startTime;

	/**
	 * Stores the ad ids, configures video ads and, for Google Play, starts asynchronous billing
	 * setup using pkey as the signature-verification key. Setup success leads to
	 * queryInventoryAsync, whose result arrives in mGotInventoryListener.
	 */
	public static void init(final String pkey, String _admob,  String _adcolony,  String _adcolony_zone)
	{		
	    MainBridge.admob = _admob;
	    MainBridge.adcolony = _adcolony;
	    MainBridge.adcolony_zone = _adcolony_zone;
		
	    // AdColony.configure is posted to the UI thread, so it may run after init returns; it
	    // reads the fields assigned just above at that time.
	    mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				AdColony.configure( 
					mainActivity, 
					"1.0",
					adcolony, 
					adcolony_zone); 		
			}
	    });
	    
		if ( TARGET_GOOGLE_PLAY )
		{
			// Create the helper, passing it our context and the public key to verify signatures with
			Log.d(TAG, "Creating IAB helper.");
			mHelper = new IabHelper(mainActivity, pkey);

			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(TEST_MODE);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) 
				{
					Log.d(TAG, "Setup finished.");

					// On failure the helper stays assigned but no inventory query is made, so
					// native full mode is left as it was.
					if (!result.isSuccess()) 
					{
						Log.v(TAG,"Problem setting up in-app billing: " + result);
						return;
					}
					else
					{
						try{
							// IAB is set up; query the items we own.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}catch(Exception e){}
					}	
				}
			});								
		}
	}

	/**
	 * Releases billing, the banner and the other ad controller. Each is nulled so a repeated call,
	 * or a later null check elsewhere, sees it as gone.
	 */
	public static void destroy()
	{
		if ( mHelper != null )
		{
			mHelper.dispose();
			mHelper = null;
		}

		if ( adView != null )
		{
			adView.destroy();
			adView = null;
		}

		if ( myController != null )
		{
			myController.destroyAd();
			myController = null;
		}
    }	
    
    /**
     * Logs and forwards the pause to native code.
     */
    public static void pause()
    {
		Log.v(TAG,"pausing");
    	nativePause();
    }
    
    native static private void nativePause();

    /**
     * Returns the words "true" or "false" as a String rather than a boolean. No active network
     * gives "false", and so does an active network that is not connected.
     */
    static String isOnline()
    {
	    ConnectivityManager cm = (ConnectivityManager)mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) 
	    {
	        return "true";
	    }
	    return "false";
    }
    
    /**
     * Starts the purchase of SKU_FULL for the selected store; with the flags as set, the Google
     * Play branch runs. The Amazon branch only issues the request, and its response is not handled
     * here.
     */
    static void upgrade()
    {
		if ( TARGET_GOOGLE_PLAY )
		{	
	    	mainActivity.runOnUiThread(new Runnable() 
	    	{
	    		@Override
	    		public void run() 
	    		{   
				    // When the check passes, the purchase flow uses request code 10001 and passes
				    // the derived device id as the payload string; the outcome arrives in
				    // mPurchaseFinishedListener. Otherwise the user is told to update Android.
				    if(mHelper.canPurcase()){
				    		mHelper.launchPurchaseFlow(mainActivity, SKU_FULL, 10001, 
							    	mPurchaseFinishedListener, MainBridge.getDeviceID());					    	
				    	}
				    	else
				    		mainActivity.showDialog("Alert", "Your device needs to have the latest version of Android in order to upgrade to the full version.");
	    		}
	    	});				
		}
		else if(TARGET_AMAZON)
		{
			PurchasingManager.initiatePurchaseRequest(SKU_FULL);
		}
	}
    static void navigateURL(String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mainActivity.startActivity(browserIntent);
    }

    public static AlertDialog currentDialog;
    /**
     * Shared by the callbacks of the current popup. It is reset before each load and set by
     * onReceivedError, so onPageFinished knows whether to keep the error caption.
     */
    public static boolean loadError = false;
    /**
     * Shows a non-cancelable dialog holding a WebView that loads url, plus a caption that serves
     * as both loading text and error text; header is only logged. The Leaderboards button returns
     * to the category list, and Close just dismisses.
     */
    static void showPopup(final String url, final String header)
    {
		Log.v(TAG,"show popup with url: " + url + " with header: " + header );		
    	mainActivity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() 
	 		{	   	
        		LayoutInflater li = LayoutInflater.from(mainActivity);
        		final View popupView = li.inflate(R.layout.ll_webview, null);

        		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);	

        		loadError = false;
        		final WebView webview = popupView.findViewById(R.id.webview);        		
        		webview.loadUrl(url);
        		final TextView caption = popupView.findViewById(R.id.textcaption);
	        	webview.setWebViewClient(new WebViewClient() {
	        	    // The WebView is hidden and the caption kept, so the user sees the message
	        	    // instead of an error page.
	        	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	        	    {
	        	        super.onReceivedError(view, errorCode, description, failingUrl);
	        	        caption.setText("Unable to display leaderboard. Internet connection is required.");
	        	        view.setVisibility(View.GONE);
	        	        loadError = true;
	        	    }
	        	  
	        	    // onPageFinished can still fire after an error, which is why the flag is
	        	    // checked before the caption is hidden.
	        	    public void onPageFinished(WebView view, String url) 
	        	    {
	        	    	if ( !loadError )
	        	    		caption.setVisibility(View.GONE);
	        	    }
	        	});           		
           		
            	// set dialog message
            	alertDialogBuilder
            		.setCancelable(false)
            		.setPositiveButton("Leaderboards",
                		new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog,int id) {
			                    // The WebView is destroyed before leaving, then showLeaderboards
			                    // reopens the category list so another board can be picked.
			                    webview.removeAllViews();
			                    webview.destroy();
			                    dialog.cancel();
			                    showLeaderboards();
			                }
			            }
            	)
            	.setNegativeButton("Close",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog,int id) 
            		{
            			// The web view is destroyed on Close, as on the Leaderboards button.
            			webview.removeAllViews();
            			webview.destroy();
            			dialog.cancel();
            		}
            	});
            	
            	
        		// create alert dialog
        		AlertDialog d = alertDialogBuilder.create();
	        	// Zero spacing lets the inflated layout fill the dialog edge to edge.
	        	d.setView(popupView, 0, 0, 0, 0);        			
        		
        		// show it
        		d.show();
        	}
    	});
    }
    
    /**
     * Builds a per-device id string from the telephony device id, the SIM serial and ANDROID_ID.
     * Each is prefixed with "", so a null becomes the text "null" instead of failing in hashCode.
     * ANDROID_ID's hash fills the high 64 bits. The device-id hash goes into the top half of the
     * low 64 bits and the SIM-serial hash into the bottom half.
     */
    static String getDeviceID()
    {
		final TelephonyManager tm = (TelephonyManager) mainActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(mainActivity.getContentResolver(),  Settings.Secure.ANDROID_ID);

		// The mask stops sign extension: a serial hash of -1 becomes 0x00000000ffffffff, not all
		// ones. With a device hash of 1, the low bits are then 0x00000001ffffffff; without the
		// mask, the OR would overwrite the device hash entirely.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		final String deviceId = deviceUuid.toString();    	
		Log.v(TAG,"get device uid: " + deviceId);
		return deviceId;
    }

    /**
     * Returns the absolute path of the root of this app's external files directory, since the type
     * argument is null.
     */
    public static String getCacheDirectory()
    {
    	return  mainActivity.getExternalFilesDir(null).getAbsolutePath();
    }
    
    /**
     * Asks whether to rate the game. Yes opens the store listing for the current store target, and
     * No only dismisses; the answer is not recorded here, so each call asks again.
     */
    static void promptRating()
    {
    	if ( PROMPT_RATING )
    	{
	    	mainActivity.runOnUiThread(new Runnable() 
	    	{
	    		@Override
	    		public void run() 
	    		{   
			        // 1. Instantiate an AlertDialog.Builder with its constructor
			        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

			        // 2. Chain together various setter methods to set the dialog characteristics			        
			        builder.setCancelable(false)
				    .setMessage("Would you like to rate this game?\nWe appreciate your feedback.")
				    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog,int id) {
								Log.v(TAG,"button clicked: " + id);
								
								if ( !TARGET_AMAZON )
								navigateURL("market://details?id=com.garreza.archery");
							else
								navigateURL("amzn://apps/android?p=com.garreza.archery");
								
				            	dialog.cancel();	            	
				            }
				  })
				  .setNegativeButton("No", new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int id) 
					  {
					  	dialog.cancel();					  	
					  }
					});
		       
			        // 3. Get the AlertDialog from create()
			        AlertDialog alertDialog = builder.create();
			        alertDialog.show();
	    		}
	    	});	
    	}
   	}

    /**
     * Lists leaderboard_categories. A tap builds the board URL from the tapped index and opens it
     * in showPopup, with the label as header.
     */
    static void showLeaderboards()
    {
	    
    	mainActivity.runOnUiThread(new Runnable() 
    	{
    		@Override
    		public void run() 
    		{   
		        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		        builder.setTitle("Leaderboards");
		        builder.setItems(leaderboard_categories, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
						// For example, tapping "Accuracy" (index 3) gives leaderboard_url +
						// "?cat=3".
						String url = leaderboard_url + "?cat="+item;					    	
						showPopup(url,leaderboard_categories[item]);					    	
					}
				});
		        
		       
		        // Get the AlertDialog from create()
		        AlertDialog alertDialog = builder.create();
		        alertDialog.show();
    		}
    	}); 
    }
    
    
    
   /**
    * Shows mesg above a text field and passes a valid entry to native code; Cancel sends nothing.
    * Submit is enabled only while the current text passes the checks in afterTextChanged.
    */
   static void promptUsername(final String mesg)
    {
	    
    	mainActivity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {   

        		LayoutInflater li = LayoutInflater.from(mainActivity);
        		View promptsView = li.inflate(R.layout.prompt, null);

        		// show dialog box and ask for username
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
        		alertDialogBuilder.setView(promptsView);

        		final EditText userInput = promptsView
        				.findViewById(R.id.editTextDialogUserInput);

        		final TextView caption = promptsView
        				.findViewById(R.id.inputCaption);
        		
        		final TextView promptText = promptsView
        				.findViewById(R.id.promptCaption);
        		
        		promptText.setText(mesg);
        		
            	// set dialog message
            	alertDialogBuilder
            		.setCancelable(false)
            		.setPositiveButton("Submit",
                		new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog,int id) {
			                	String input  = userInput.getText().toString();
								Log.v(TAG,"input: " + input);
								nativeUsernameEntered( input );
			                }
			            }
            	)
            	.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog,int id) 
            		{
            			dialog.cancel();
            		}
            	});
            	
            	
        		// create alert dialog
        		final AlertDialog dialog =  alertDialogBuilder.create();
        		
        		// show it
        		dialog.show();
        		
        		// Done after show() because the dialog's buttons are created when it is shown.
        		// Submit starts disabled so an empty field can't be sent.
        		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);     
                userInput.addTextChangedListener(new TextWatcher() {
                                    
                	@Override
                	public void afterTextChanged(Editable s) 
                	{
                		// Runs on every edit, checking length first and characters second. "abc"
                		// (3 characters) gets the length message, "abc_de" (6) fails the
                		// letters-and-digits pattern, and "archer1" (7) enables Submit. Both
                		// bounds are inclusive, so 5 and 20 pass.
                		String input = s.toString();
                		String message;
                        Pattern pattern = Pattern.compile("[0-9a-zA-Z]*");
						Matcher matcher = pattern.matcher(input);

                		if ( input.length() < 5 || input.length() > 20 )
                		{
                			message = "Must be between 5 to 20 characters";
                			caption.setText(message);
                			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                		}
                		else if ( !matcher.matches() )
                		{
                			message = "Please use letters and/or numbers only.";
                			caption.setText(message);		
                			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                		}
                		else
                		{
                			caption.setText(" ");
                			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);                   		
                		}
                	}

                	@Override
                	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                	@Override
                	public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });

        	}
    	});
    }
    /**
     * Receives the submitted username. It is called only from Submit, whose enabled state limits
     * it to text that passed the last check: 5 to 20 letters or digits.
     */
    native static void nativeUsernameEntered(String username);
  
    /**
     * Shows a video ad, or the rectangle banner dialog when targeting Amazon. The video's start
     * and finish are reported to native code through nativeAdStarted and nativeAdFinished.
     */
    static void showVideoAd()
    {
    	if ( TARGET_AMAZON )
    	{
    		showBigBanner();
    	}
    	else   
   	    {
	    	Log.v(TAG,"show video ad request 2");		    
			AdColonyVideoAd vad = new AdColonyVideoAd();
			startTime = System.currentTimeMillis();
			vad.show(new AdColonyVideoListener()
			{ 
			    public void onAdColonyVideoFinished()
			    {
			    	// Elapsed milliseconds are divided by 1000 and truncated toward zero: 7900 ms
			    	// gives 7 and triggers the banner, while 8000 ms gives 8 and does not.
			    	long timeElapsed = (long)((System.currentTimeMillis() - startTime) / 1000d);
			    	
					Log.v(TAG,"video finished " + timeElapsed);	
					nativeAdFinished();
					// a video that ended this early is followed by a banner ad
					if ( timeElapsed <= 7)
						showBigBanner();
			    }
			    public void onAdColonyVideoStarted()
			    { 
			    	Log.v(TAG,"video started");		
					nativeAdStarted();
					
			    }    	

			}); 
		}
    }    
    /**
     * Loads a medium-rectangle ad into a dialog that is shown only once an ad arrives and
     * cancelled if loading fails, so an empty dialog is never shown. The AdView is local rather
     * than stored in the adView field, so destroy and removeAd don't touch it. Close and load
     * failure destroy it here.
     */
    static void showBigBanner()
    {

    	mainActivity.runOnUiThread(new Runnable() 
    	{
		@Override
		public void run() 
		{   
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);	

            // Create the adView
            final AdView adView = new AdView(mainActivity, AdSize.IAB_MRECT, admob);
		       
		// set dialog message
		alertDialogBuilder
			.setCancelable(false)
			.setNegativeButton("Close",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) 
				{
					adView.destroy();
					dialog.cancel();
				}
			});
		
		
		AlertDialog dialog =  alertDialogBuilder.create();
		// Adds 50 pixels of spacing on each side of the ad view.
		dialog.setView(adView, 50, 50, 50, 50);        
        
            //Attach Ad Listener to the AdView object.
            adView.setAdListener(new AdListener() {
                    @Override
                    public void onDismissScreen(Ad ad) {
                            Log.v(TAG,"dismiss screen");                
                    }
     
                    @Override
                    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                            Log.v(TAG,"failed to receive ad");                
                            adView.destroy();
                            dialog.cancel();
                    }
     
                    @Override
                    public void onLeaveApplication(Ad ad) {
                            Log.v(TAG,"leave app");                    
                    }
     
                    @Override
                    public void onPresentScreen(Ad ad) {
                            Log.v(TAG,"present screen");                    
                    }
     
                    @Override
                    public void onReceiveAd(Ad ad) {
                            Log.v(TAG,"receive ad");         
                            dialog.show();
                    }
        
            });
            
            // Initiate a generic request to load it with an ad
           AdRequest request = new AdRequest(); 
	        request.addTestDevice("87B70CD8DEC8BC1FDF5568D53A6BCADD");
	        request.addTestDevice("0E6B8B128269C7B80D2C0163A153C84E");
            adView.loadAd(request);
            
		}
    	});		
    }

   /**
    * Permanently removes the banner, unlike hideBanner.
    */
   static void removeAd()
   {	    
 		mainActivity.runOnUiThread(new Runnable() 
 		{
			@Override
			public void run() 
			{  
				
				// The view is taken out of ADLayout, destroyed and the field cleared, so the next
				// showBanner creates and loads a fresh banner.
				if ( adView != null )
				{
					adView.setVisibility(View.INVISIBLE);
					((RelativeLayout) mainActivity.findViewById(R.id.ADLayout)).removeView(adView);
			    	adView.destroy();
			    	adView = null;
				}
			}
		});	    	
    }

    /**
     * Only hides the banner. The view stays in the layout and is reused by the next showBanner
     * without a new ad request.
     */
    static void hideBanner()
    {
     		mainActivity.runOnUiThread(new Runnable() 
     		{
		@Override
		public void run() {   
			if ( adView != null )
        		adView.setVisibility(View.INVISIBLE);
        	}
    	});
    	
    }
    /**
     * Makes an existing banner visible. On first use, it creates a standard banner, pins it
     * top-centre in the ADLayout container and requests an ad. A failed load is only logged: the
     * empty view stays in the layout and in adView, so later calls won't request again until
     * removeAd or destroy clears it.
     */
    static void showBanner()
    {   		    
     		mainActivity.runOnUiThread(new Runnable() 
     		{
		@Override
		public void run() {   

			if ( adView != null )
			{
        		adView.setVisibility(View.VISIBLE);
			}
			else
			{
                // Create the adView
                adView = new AdView(mainActivity, AdSize.BANNER, admob);
                     
                //Attach Ad Listener to the AdView object.
                adView.setAdListener(new AdListener() {
                        @Override
                        public void onDismissScreen(Ad ad) {
                                Log.v(TAG,"dismiss screen");                
                        }
         
                        @Override
                        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                                Log.v(TAG,"failed to receive ad");                
                        }
         
                        @Override
                        public void onLeaveApplication(Ad ad) {
                                Log.v(TAG,"leave app");                    
                        }
         
                        @Override
                        public void onPresentScreen(Ad ad) {
                                Log.v(TAG,"present screen");                    
                        }
         
                        @Override
                        public void onReceiveAd(Ad ad) {
                                Log.v(TAG,"receive ad");                        
                        }
            
                });
                     
                // Set the Adview layout parameters

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Together these rules place the banner at the top edge, centred horizontally.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adView.setLayoutParams(params);
                
                RelativeLayout layout = mainActivity.findViewById(R.id.ADLayout);
                layout.addView(adView);
                
                // Initiate a generic request to load it with an ad
                AdRequest request = new AdRequest(); 
		        request.addTestDevice("87B70CD8DEC8BC1FDF5568D53A6BCADD");
		        request.addTestDevice("0E6B8B128269C7B80D2C0163A153C84E");
                adView.loadAd(request);  
			}
        	}
    	});
    	
    }
    /**
     * Opens the system chooser to send a fixed plain-text message, so the user picks the target
     * app.
     */
    static void share()
    {
    	String message = "Check out the Dragon Bait game. http://links.example/2darchery";
    	
    	Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);

        mainActivity.startActivity(Intent.createChooser(share, "Share"));    	
    }

    /**
     * Second ad controller, released in destroy.
     */
    private static AdController myController;

    /**
     * Product id sent in both store requests and matched against purchase and inventory results.
     */
    static final String SKU_FULL = "com.garreza.archery.full";
    static final String TAG = "bridge";

 										
	// Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   	// Handles the result of the flow launched in upgrade. The response-7 branch still
	   	// activates full mode, so an earlier purchase is restored. Any other failure shows the
	   	// library's message and changes nothing. A success activates full mode only when the
	   	// purchased SKU is SKU_FULL.
	   	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	   	{
			Log.d(TAG, "onIabPurchaseFinished: " + result);
   	
			if (result.isFailure()) 
			{
				Log.d(TAG, "Error purchasing: " + result);
				// 7: item already owned
				if (result.getResponse() == 7)
				{
        			mainActivity.showDialog("Alert","You already purchased this item. Restoring...");
        			nativeActivateFullMode();
				}
				else
					mainActivity.showDialog("Error",result.getMessage());
				return;
			}        		
			else if (purchase.getSku().equals(SKU_FULL)) 
			{
			// give user access to premium content and update the UI
				mainActivity.showDialog("Purchase Completed","Thank you for your support!");
				Log.d(TAG,"activate full mode");
				nativeActivateFullMode();
			}
	   	}
    };
    
	// Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
	   	// Receives the query started when billing setup succeeds. Owning SKU_FULL switches native
	   	// full mode on and not owning it switches it off, while a failed query only logs and
	   	// leaves native state as it was.
	   	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
	   	{
			Log.d(TAG, "onQueryInventoryFinished: " + result);
			
			boolean full = false;
    	   
			if ( !result.isFailure())
			{
				full = inventory.hasPurchase(SKU_FULL);
					
       			if ( full )
       			{
       				if ( TEST_MODE )
       				{
                       	// in test mode the purchase is consumed so it can be bought again
           				Log.d(TAG,"comsume item");        				
               			// With a null listener the consume result is ignored, and full mode is not
               			// activated in this branch.
               			mHelper.consumeAsync(inventory.getPurchase(SKU_FULL), null);
       				}
       				else
       				{
           				nativeActivateFullMode();
       				}
				}
       			else
       			{
           			nativeDeactivateFullMode(); 
       			}
			}                    
			else
			{
				Log.d(TAG, "Error getting inventories: " + result);        				
			}   	   		
	   	}
    };
    
    /**
     * Native entry points. The two full-mode calls are made from the billing listeners above, so
     * they may arrive at any time after init.
     */
    static public native void nativeActivateFullMode();
	static public native void nativeDeactivateFullMode();
    native static private void nativeAdStarted();
    native static private void nativeAdFinished();

    
}
