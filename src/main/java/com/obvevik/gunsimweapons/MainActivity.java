/*
 * Main menu screen. onCreate loads a banner ad into adContainer, preloads an interstitial, styles
 * the three title labels with a bundled font and red text, and posts a delayed runnable on the
 * pager. The labels send taps to onClick, which opens a store search, this app's store page or a
 * share chooser. onPause and onResume share pauseCount to pace the interstitial, and
 * onWindowFocusChanged sizes every region from the root layout's pixel size.
 */
package com.obvevik.gunsimweapons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {

	Context context;
	private float layoutHeight, layoutWidth;
	private RelativeLayout rootLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout bodyLayout;
	private RelativeLayout adContainer;
	private TextView leftLabel, centerLabel, rightLabel;
  	private Typeface typeface;
  	private SharedPreferences prefs;
  	
	/**
	 * Counts pauses. onResume shows the interstitial when this reaches 3 and then sets it to -2.
	 */
	private int pauseCount = 0;
  	
  	ViewPager viewPager;
  	ImageButton playButton, fireButton, reloadButton, zoomButton, leftButton, rightButton;
	int pagerHeight, pagerWidth;
	
	private String packageName;
	private String shareSubject, shareText, shareSuffix;
	
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
  	
    MenuPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlayout);
    	viewPager = (ViewPager) findViewById(R.id.viewPager);

    	context = this;
    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	findViewById(R.id.imageButton2);
    	
	    //Ad
    	adContainer = (RelativeLayout)findViewById(R.id.adContainer1);
    	
	    //google
	    bannerAd = new AdView(this);
	    // SMART_BANNER sizes the ad to the screen width. The view is added to adContainer after
	    // its request is issued.
	    bannerAd.setAdSize(AdSize.SMART_BANNER);

	    //Google AD
	    bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .build();
	    bannerAd.loadAd(adRequest);

	    adContainer.addView(bannerAd);
	    
	    //interstitial ad
		//google
		interstitialAd = new InterstitialAd(this);
	    
		//Google AD
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    
	    // The interstitial is requested long before it is needed, so it may already be loaded when
	    // onResume checks isLoaded.
	    adRequest = new AdRequest.Builder()
	    .build();
	    interstitialAd.loadAd(adRequest);
	    
    	//grab objects
	    typeface = Typeface.createFromAsset(context.getAssets(), "FONTS/FONT.otf");
	    
	    rootLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		adContainer = (RelativeLayout)findViewById(R.id.adContainer1);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		
		leftLabel = (TextView)findViewById(R.id.textView1);
		centerLabel = (TextView)findViewById(R.id.textView2);
		rightLabel = (TextView)findViewById(R.id.TextView01);
		bodyLayout = (RelativeLayout)findViewById(R.id.bodyLayout);
	    //use the resources.getColor method
	    leftLabel.setTextColor(context.getResources().getColor(R.color.red));
	    centerLabel.setTextColor(context.getResources().getColor(R.color.red));
	    rightLabel.setTextColor(context.getResources().getColor(R.color.red));
	    
	    leftLabel.setLines(2);
	    
	    leftLabel.setTypeface(typeface);
	    centerLabel.setTypeface(typeface);
	    rightLabel.setTypeface(typeface);

	    // All three labels share this activity as their click listener, and onClick tells them
	    // apart by view id.
	    centerLabel.setOnClickListener(this);
	    rightLabel.setOnClickListener(this);
	    leftLabel.setOnClickListener(this);
      
	    packageName = getApplicationContext().getPackageName();
	    
	    // The runnable runs from the pager's message queue about 500 ms later, after onCreate has
	    // returned.
	    viewPager.postDelayed(new MainPagerSetupRunnable(this), 500);	
  	    
	    shareSubject = getApplicationContext().getString(R.string.sharesubj);
	    shareText = getApplicationContext().getString(R.string.sharetext);
	    shareSuffix = getApplicationContext().getString(R.string.sharesuffix);
	}
		
	//onClick from three buttons
	@Override
	public void onClick(View arg0) {

		// Handle item selection
    	switch (arg0.getId()) {
    	// Left label: opens a store search for the publisher through an ACTION_VIEW intent.
    	case R.id.textView1:
	        Intent searchIntent = new Intent(Intent.ACTION_VIEW);
	        
	        String pubName = "pub:ExampleDeveloper";

	        searchIntent.setData(Uri.parse("market://search?q="+pubName));
	        startActivity(searchIntent);
    		break;
    	// Right label: opens this app's store details page, built from packageName.
    	case R.id.TextView01:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
	        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
	        startActivity(rateIntent);
			break;
    	// Center label: the body is shareText, shareSuffix and packageName joined with no
    	// separators, sent as plain text through a chooser.
    	case R.id.textView2:
			//set up stuff to launch share window
		    String shareBody = shareText + shareSuffix + packageName;
		    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
		    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		    startActivity(Intent.createChooser(shareIntent, "Share"));
    		break;
    	// Only the three labels are registered, so no other id reaches this branch.
    	default:
    	}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause counts, including the ones caused by opening the store or share screens.
		pauseCount++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	    //display the interstitial once enough pauses have passed
		if (pauseCount == 3) {
	    	if (interstitialAd.isLoaded()) {
	    		interstitialAd.show();
	    		//load the next one for the next time
	    		interstitialAd.loadAd(new AdRequest.Builder().build());
	      	}
	      // The reset happens even when no ad was loaded, so a missed showing also waits the full
	      // five pauses.
	      pauseCount = -2;
	    }
	}
	/**
	* Draw of screen layout, make three buttons correct size depending on screen
	* resolution and set ad to appropriate size.
	
	*/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs both when focus is gained and when it is lost, so all sizes are recomputed
		// each time.
		super.onWindowFocusChanged(hasFocus);
	    //get the layout height
		layoutWidth = rootLayout.getWidth();
		layoutHeight = rootLayout.getHeight();
		
		// The inner cast truncates the float height before it is divided by 10.5. For a height of
		// 1920, 1920 / 10.5 = 182.86, which is stored as 182 pixels.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((int) layoutHeight / 10.5));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		//now assign it
		titleLayout.setLayoutParams(titleParams);
		
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyParams.addRule(RelativeLayout.BELOW, R.id.titleLayout);
		
		//now assign it
		bodyLayout.setLayoutParams(bodyParams);
		
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((int) layoutHeight / 9.5));
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		//now assign it
		adContainer.setLayoutParams(adParams);
		
		// For a height of 1920 the pager gets 1920 / 1.6 = 1200 pixels. It is also tied to the
		// parent's top and placed above the ad strip.
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((int) layoutHeight / 1.6));
		pagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pagerParams.addRule(RelativeLayout.ABOVE, R.id.adContainer1);
		//now assign it
		viewPager.setLayoutParams(pagerParams);
		
		// Each label is a third of the width and as tall as the title strip, so a width of 1080
		// gives 360 pixels.
		RelativeLayout.LayoutParams textLeftParams = new RelativeLayout.LayoutParams((int) layoutWidth / 3, (int) ((int) layoutHeight / 10.5));
		textLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		
		//now assign it
		leftLabel.setLayoutParams(textLeftParams);
		
		RelativeLayout.LayoutParams textRightParams = new RelativeLayout.LayoutParams((int) layoutWidth / 3, (int) ((int) layoutHeight / 10.5));
		textRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		
		//now assign it
		rightLabel.setLayoutParams(textRightParams);
		
		RelativeLayout.LayoutParams textCenterParams = new RelativeLayout.LayoutParams((int) layoutWidth / 3, (int) ((int) layoutHeight / 10.5));
		textCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		//now assign it
		centerLabel.setLayoutParams(textCenterParams);
		
		// These values are read right after the new params are set, so they hold the pager's size
		// from the last finished layout pass.
		pagerWidth = viewPager.getWidth();
		pagerHeight = viewPager.getHeight();
		
		// setTextSize(float) takes sp. A width of 1080 goes to the else branch, which gives 1080 /
		// 30 = 36 and about 29.2 for the left label.
		if (layoutWidth > 1300) {
			rightLabel.setTextSize(layoutWidth * 1 / 80);
			centerLabel.setTextSize(layoutWidth * 1 / 80);
			leftLabel.setTextSize(layoutWidth * 1 / 87);
		
		} else {
			rightLabel.setTextSize(layoutWidth * 1 / 30);
			centerLabel.setTextSize(layoutWidth * 1 / 30);
			leftLabel.setTextSize(layoutWidth * 1 / 37);
		}
		
		// This check runs after the first one, so widths of 1900 and above overwrite it. A width
		// of 2000 first gets 25 and ends at 20, with about 18.7 for the left label.
		if (layoutWidth >= 1900) {
			rightLabel.setTextSize(layoutWidth * 1 / 100);
			centerLabel.setTextSize(layoutWidth * 1 / 100);
			leftLabel.setTextSize(layoutWidth * 1 / 107);

		}
		
	}
}
