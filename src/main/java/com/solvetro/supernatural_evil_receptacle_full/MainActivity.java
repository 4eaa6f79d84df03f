/*
 * Hosts the game in an Android activity. onCreate runs a few third-party start-up calls,
 * configures a full-screen window, builds the libGDX view for the Game singleton and lays a banner
 * ad over its bottom edge. Flurry sessions follow onStart and onStop, and the IActivity methods
 * give the game store rating, sharing, event logging and the screen's physical diagonal.
 * Destroying the activity also ends the process.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import anzhi.feiwo.com.mbh.it;
import anzhi.feiwo.com.ta.up;
import anzhi.feiwo2.com.fa.ojui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication implements IActivity{
	@Override
	protected void onStart()
	{
	    super.onStart();
	    // The session opened here is closed in onStop, so it spans the activity's visible period.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.setReportLocation(false);
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        ojui.showInterstitial(this);
		ojui.showBanner(this);

        it.b(this);
        it.c(this);
        up.START(this);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer=true;
		cfg.useWakelock=true;
		
		
		// Keeps the display awake while the window is shown, alongside the wake lock requested in
		// the config.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		RelativeLayout layout = new RelativeLayout(this);
		
		// Window features must be requested before any content is set, which is why this precedes
		// setContentView at the end.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);     
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	    
	    // setActivity is used rather than getInstance(IActivity), which would ignore the activity
	    // if the singleton already existed.
	    Game.getInstance().setActivity(this);
		// libGDX 1.x always renders with GL ES 2.0 on this view.
		View gameView = initializeForView(Game.getInstance(), cfg);
		
		// Smart banner sized to the screen width, loaded with a default request.
		AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest request = new AdRequest();
	    adView.loadAd(request);
	    // The game view is added first and the ad second, so the RelativeLayout draws the ad on
	    // top of the game, pinned to the bottom centre.
	    layout.addView(gameView);
	    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.WRAP_CONTENT,
	        RelativeLayout.LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    
	    layout.addView(adView, adParams);
	    setContentView(layout);
	    
	    
	}

	@Override
	protected void onDestroy() {
	    // After super.onDestroy the process is exited, so static state such as the Game singleton
	    // starts fresh on the next launch.
	    moveTaskToBack(true);
	    super.onDestroy();
	    System.runFinalizersOnExit(true);
	    System.exit(0);
	}
	
	@Override
	public float getDiagonale(){
		// Fallback in inches, returned if reading the display metrics throws.
		float diagonale=4.0f;
		try{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	
			// Pixels divided by dots per inch give each side in inches; e.g. 1280 by 720 at 320
			// dpi gives 4.0 and 2.25, so the diagonal is sqrt(16 + 5.0625), about 4.59.
			diagonale=(float) Math.sqrt(
					Math.pow(dm.widthPixels/dm.xdpi, 2) + 
					Math.pow(dm.heightPixels/dm.ydpi, 2)
					);
		}catch(Exception e){
			
		}
		return diagonale;
	}
	@Override
	public void rate(){
		try{
		// Opens the store page for this package through a market URI.
		startActivity(new Intent(
    			 Intent.ACTION_VIEW,
           Uri.parse("market://details?id=com.solvetro.supernatural_evil_receptacle_full")));
		}catch(ActivityNotFoundException e){
			// No app-store application is installed, so there is no page to open.
		}
	}
	
	@Override
	public void share(){
		// The intent is built and started on the Android UI thread, so the method can be called
		// from the game's render thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Resources res = getResources();
				Drawable iconDrawable = res.getDrawable(R.drawable.ic_launcher);
				// The cast assumes the launcher icon resolves to a bitmap; any other drawable type
				// throws ClassCastException here.
				BitmapDrawable bd = (BitmapDrawable) iconDrawable;
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Playing Supernatural: Evil Receptacle");
				String shareMessage = "Playing Supernatural: Evil Receptacle. https://play.google.com/store/apps/details?id=com.solvetro.supernatural_evil_receptacle_full";
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
				shareIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, bd.getBitmap());
				// Wrapped in a chooser so the user picks the target app each time.
				startActivity(Intent.createChooser(shareIntent, "Share the game"));
			}
		});
		
	
	}
	@Override
	public void placeEvent(String event) {
		// Each event goes to the libGDX log under a fixed tag and also to Flurry.
		Gdx.app.log("[SUPERNATURAL]","Event: "+event);
		FlurryAgent.logEvent(event);
		
		
	}

	
}
