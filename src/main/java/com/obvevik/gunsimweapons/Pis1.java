/*
 * Runs a pistol-simulator screen: touching the trigger area fires a shot with sound, optional
 * vibration, a muzzle flash, gun recoil and drifting smoke, and each shot drops one casing image
 * from a grid until the magazine is empty. onCreate wires views, sound pools, ads, preferences and
 * listeners. onWindowFocusChanged then sizes and places the views as fractions of the measured
 * reticle image and rebuilds the animations from those sizes. A touch goes through onTouch to
 * fireShot and spawnMuzzleFlash, which also calls spawnSmoke on older platform levels; tapping the
 * fireButton view or the visible reload indicator goes through onClick to endRound. The shared
 * state that ties firing and reloading together is ammoLeft, the cell ids from 1000 upward laid
 * out by buildCellGrid, and the reload indicator's visibility, while stateCode decides when the
 * interstitial ad is loaded or shown.
 */
package com.obvevik.gunsimweapons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Handles its own clicks and touches; onClick and onTouch dispatch by the id of the view involved.
 */
public class Pis1 extends Activity implements View.OnClickListener, View.OnTouchListener{

	// Muzzle smoke frames, cycled through on every shot
	private static final int[] flashFrames = {
		    R.drawable.smoke_frame1,
		    R.drawable.smoke_frame2,
		    R.drawable.smoke_frame3,
		    R.drawable.smoke_frame4
		  };

	/* Objects and Variables
	 * 
	 */
	Context appContext;
	RelativeLayout backgroundLayout, cellLayer;
	private RelativeLayout gunLayout, bottomBar, controlBar;
	Button reloadButton;
	ImageView fireButton, recoilView, muzzleFlash, reloadIndicator;
	private ImageView reticleView, triggerView, titleView, cellView;
	private ImageButton backButton, muteButton;
	private ShakeDetector shakeDetector;
	TranslateAnimation translateBackAnim, slideIn;
	private TranslateAnimation slideOut, translateOutAnim, translateInAnim, smokeTranslate, bounceAnim, cellDropAnim;
	private RotateAnimation rotateOutAnim, rotateInAnim, recoilRotateIn, recoilRotateOut, smokeRotate;
	SharedPreferences prefs;
	AnimationSet reloadSet;
	private AnimationSet slideOutSet, smokeSet;
	private SettingsDialog optionsDialog;
	private Bitmap casingBitmap;
	SoundPool dryFireSound, emptySound, clickSound;
	private SoundPool shotSound, reloadSound;
	private Vibrator vibrator;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;

	// Sound Integers
	private int shotSoundId = 1;
	/**
	 * Placeholders until onCreate replaces each one with the id returned by SoundPool.load; play
	 * is called with these ids.
	 */
	int dryFireSoundId = 1, emptySoundId = 1, clickSoundId = 1;
	int emptyStreamId, dryFireStreamId, clickStreamId;
	int shellDelay = 85;
	/**
	 * With gridColumns and ammoLeft both 10, a full magazine fills exactly one row of the cell
	 * grid. When stateCode is 2, endRound loads an interstitial. When it is 4, fireShot shows the
	 * ad once two or fewer rounds are left, then sets it to -1.
	 */
	int gridColumns = 10, ammoLeft = 10, stateCode = 1;
	int refillEndId = 1010, refillViewId = 1000, refillId = 1000;
	int backgroundRes = R.drawable.motelwindow;
	int casingRes = R.drawable.bullet_icon;
	private int sparkRes = R.drawable.spark, sparkLeftMargin, sparkTopMargin, sparkWidth, sparkHeight;
	private int flashWidth, flashHeight, flashLeftMargin, flashTopMargin;
	private int muzzleWidth, muzzleHeight, muzzleLeftMargin, muzzleTopMargin;
	private int cellWidth, cellHeight;
	private int screenPixelHeight;
	/**
	 * Position in flashFrames. spawnMuzzleFlash advances it before use, so the first frame drawn
	 * is index 1, and after index 3 it wraps back to 0.
	 */
	private int index = 0;

	/**
	 * These effect sizes are set in onWindowFocusChanged from the measured reticle. They are 0
	 * before that, so the animations built in onCreate move nothing until they are rebuilt.
	 */
	private float baseSize;
	private float screenWidth;
	private float screenHeight;
	private float slideDistance;
	private float slideDist;
	private float scaleMaxf;
	private float scaleYf;
	private float scaleMinf;
	private float horizontalDrift;
	private float verticalDrift;
	private float scaleXOffset2;

	/**
	 * Normal-speed timings; applyDifficulty overwrites every one of these with either the slow or
	 * the normal set.
	 */
	private long animDuration = 900L;
	private int reloadDuration = 350;
	private int fastDuration = 250;
	private int smokeDuration = 500;
	private int smokeFadeDuration = 500;
	private int slideDurationMs = 800;
	private int vibrateMs = 50;

	// Switches and Preferences
	boolean isPaused, isFirstShot = true, hasAmmo, unlimitedEnabled, smokeEnabled, slowEnabled, ammoEnabled, vibrateEnabled, shakeEnabled, isFullAuto;

	// Picks the animation timings for slow motion or normal speed
	final void applyDifficulty()
	{
		// The slow set stretches timings between 1.2 and 4 times. For example, animDuration 900
		// becomes 3600 ms, shellDelay 85 becomes 340 ms and the slide 800 becomes 1600 ms.
		if ( slowEnabled)
		{
			slideDurationMs = 1600;
			reloadDuration = 1050;
			fastDuration = 300;
			smokeDuration = 600;
			smokeFadeDuration = 600;
			shellDelay = 340;
			animDuration = 3600L;
			vibrateMs = 150;
		}
		else
		{
			// These values match the field initialisers, so turning slow mode off restores the
			// starting timings exactly.
			slideDurationMs = 800;
			reloadDuration = 350;
			fastDuration = 250;
			smokeDuration = 500;
			smokeFadeDuration = 500;
			shellDelay = 85;
			animDuration = 900L;
			vibrateMs = 50;
		}
	}

	// Plays the slide-in animation on the given view
	final void startSlideIn(View view, int duration) {
		// The duration is set before each start so that callers can choose the speed; fill-after
		// keeps the view at its end position.
		slideIn.setDuration(duration);
		slideIn.setFillAfter(true);
		view.startAnimation(slideIn);
		// The listener is attached after startAnimation but before the first animation frame is
		// drawn, so it still receives the start and end callbacks.
		slideIn.setAnimationListener(new Pis1ResetAnimationListener(this));
	}

	/*
	 * Starts the reload: moves the magazine out, hides the reload indicator
	 * and loads a new interstitial ad when the state code asks for it
	 */
	private void endRound() {
		// Blocks further fireButton clicks while the slide-out animation plays.
		fireButton.setClickable(false);
		// Re-applies the current slideDurationMs on every reload, so a change in slow mode takes
		// effect on the next reload.
		slideOut.setDuration(slideDurationMs);
		translateBackAnim.setDuration(slideDurationMs);

		fireButton.startAnimation(slideOut);

		reloadIndicator.setVisibility(View.INVISIBLE);

		// Stops any animation still running on the cell layer before the reload continues.
		cellLayer.clearAnimation();

		// Here stateCode 2 only preloads the interstitial; the ad is shown from fireShot, and only
		// when stateCode is 4.
		if (stateCode == 2)
		{

			loadInterstitialAd();

		}
	}

	// Applies the stored background drawable
	final void applyBackground() {
		// Does the same lookup onCreate performs with the stored preference, so call it after
		// backgroundRes changes.
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
	}

	/**
	 * Adds a spinning spark that flies right and down out of the effects layer. When smoke is on,
	 * it also adds an expanding, fading puff at the same spot. Both views stay in effectsLayout
	 * until the child cap removes them.
	 */
	final void spawnSmoke() {
			
		Random random = new Random();
		// Creates ImageView for the spark
		ImageView iv = new ImageView(Pis1.this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				sparkWidth, sparkHeight);

		params.leftMargin = sparkLeftMargin;
		params.topMargin = sparkTopMargin;
		iv.setLayoutParams(params);
		iv.setImageResource(sparkRes);

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.effectsLayout);
		// Checks the Child count of the layout to enforce the max of 8 children
		ll.clearDisappearingChildren();
		// Once 8 or more children exist, the six at indices 1 to 6 are removed and the first child
		// is kept. For example, 8 children drop to 2, and adding the new spark makes 3.
		if (ll.getChildCount() >= 7 + 1) {
			ll.clearDisappearingChildren();
			ll.clearAnimation();
			ll.removeViews(1, 7 - 1);
		}
		// Adds the spark to the layout
		ll.addView(iv);

		// Create new AnimationSet for the spark
		smokeSet = new AnimationSet(true);

		// Create new RotateAnimation for the spark
		smokeRotate = new RotateAnimation(0.0f,
				359.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// Sets the interpolator - makes it not rotate linearly
		smokeRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		smokeRotate.setDuration(fastDuration);
		smokeRotate.setRepeatMode(Animation.RESTART);
		// The repeat count is smokeDuration divided by the rotation length: 500/250 = 2 at normal
		// speed and 600/300 = 2 in slow mode, so the spark turns three times in all.
		smokeRotate.setRepeatCount((int) (smokeDuration / smokeRotate.getDuration()));

		// Adds the rotate Animation to the new AnimationSet
		smokeSet.addAnimation(smokeRotate);

		// Moves the spark right by 0.3 to 0.8 of the parent's width and down by 2 to 3 parent
		// heights, so it travels out of the layer.
		smokeTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f + 0.3f + random.nextFloat() / 2,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f + 2.0f + random.nextFloat());

		smokeTranslate.setDuration(smokeFadeDuration);

		smokeSet.addAnimation(smokeTranslate);
		// starts the AnimationSet on the iv
		smokeSet.setFillAfter(true);
		iv.startAnimation(smokeSet);

		if (smokeEnabled)

		{
			// Create a new ImageView for the puff
			ImageView iv1 = new ImageView(Pis1.this);
			// Create LayoutParams for the puff
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					sparkWidth, sparkHeight);
			// Set margins for the puff
			params1.leftMargin = sparkLeftMargin;
			params1.topMargin = sparkTopMargin;
			// add params to the view
			iv1.setLayoutParams(params1);
			// set the resource to the smoke puff
			iv1.setImageResource(R.drawable.smoke_puff);


			// View.setRotation needs API 11, so older devices show the puff unrotated. Here
			// nextInt(170) gives 0 to 169; adding 50 and subtracting 120 gives a tilt from -70 to
			// 99 degrees.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

			{
				// rotate the puff randomly
				iv1.setRotation(random.nextInt(220 - 50) + 50 - 120);
			}

			// create a new AlphaAnimation to fade out the smoke puff
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);
		
			// Add the puff to the effects layout
			ll.addView(iv1);
			// Create a new ScaleAnimation to make the smoke puff appear to expand
			ScaleAnimation scale = new ScaleAnimation(scaleXOffset2 / 2, scaleMaxf,
					scaleXOffset2 / 2, scaleYf,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			// set the Duration of the scale animation
			scale.setDuration(animDuration+1000+random.nextInt(3300));

			// Create a new AnimationSet for the smoke puff
			AnimationSet AnSet = new AnimationSet(true);
			// The set was created to share its interpolator, so scale, fade and drift all speed up
			// together.
			AnSet.setInterpolator(new AccelerateInterpolator());
			// travel down the screen
			TranslateAnimation translateUp = new TranslateAnimation(0F, 0F, 0F,
					this.verticalDrift * 3);
			// Set translateUp duration to half the base duration
			translateUp.setDuration(animDuration /2);

			// make the fade animation a third of the base duration
			alpha.setDuration(animDuration / 3);

			AnSet.setFillAfter(true);
			// Because the set has its own duration, that duration replaces each child's. Scale,
			// fade and drift therefore all run for animDuration - animDuration/2, for example 900
			// - 450 = 450 ms at normal speed.
			AnSet.setDuration(animDuration-(animDuration /2));
			AnSet.addAnimation(scale);
			AnSet.addAnimation(alpha);
			AnSet.addAnimation(translateUp);
			iv1.startAnimation(AnSet);
		}
	}
	
	

	/*
	 * Shoots the gun.
	 * Takes a round from the magazine unless unlimited ammo is on, drops the
	 * matching cell and shows the reload indicator when the magazine is empty
	 */
	final void fireShot() { 
		if (cellLayer.getChildCount() >= 0)
			{
				// if the reloadIndicator is invisible, then we take ammo from the user
				if (reloadIndicator.getVisibility() == View.INVISIBLE) {
					// Holds the round count before this shot; that count decides which cell drops.
					int cellIndex = ammoLeft;
					
					// Shows the interstitial at most once, because stateCode becomes -1 whether or
					// not the ad had finished loading.
					if (stateCode == 4 && ammoLeft<=2)
					{
						if (interstitialAd.isLoaded())
						{
							interstitialAd.show();
						}
						stateCode = -1;
					}
					
				 // With ammoEnabled, the shot fires without dropping a cell or decrementing
				 // ammoLeft, so the reload indicator is never raised by this path.
				 if (ammoEnabled)
					{
						spawnMuzzleFlash();
					}
					else {

						
						if (cellIndex > 0)
						{

							cellDropAnim = new TranslateAnimation(0,0,0,200);
							cellDropAnim.setDuration(150);
							cellDropAnim.setFillAfter(true);

							// Gets the cell of the round being fired
							int cellID = (cellIndex+1000)-1;
							// buildCellGrid gives cells ids from 1000 upward, so this picks the
							// last cell laid out first. With 10 rounds left the id is 1009, and
							// with 1 left it is 1000.
							ImageView cell = (ImageView)findViewById(cellID);

							if (cellID >= 1000)
							{
								cell.startAnimation(cellDropAnim);
							}
							spawnMuzzleFlash();
						}
						// Decrements the rounds left by 1
						ammoLeft--;
					}
				}

				// A visible reload indicator also stops fireShot from taking rounds until it is
				// hidden again, and while ammoLeft is 0 onTouch plays only the dry-fire sound.
				if (ammoLeft == 0) {
					reloadIndicator.setVisibility(View.VISIBLE);

				}
			}
	}
	
	/**
	 * Draws the muzzle effects for one shot and starts the gun's kick or return animation on
	 * gunLayout and the slide bounce on recoilView. It then plays the shot sound and vibrates if
	 * that is enabled.
	 */
	private void spawnMuzzleFlash() {
		if (smokeEnabled)
		{
			index++;
			if (index >= flashFrames.length) {
				index = 0;
			    
			}
			ImageView spark = new ImageView(this);
			RelativeLayout.LayoutParams sparkParams = 
					new RelativeLayout.LayoutParams(flashWidth,flashHeight);
			sparkParams.topMargin = flashTopMargin;
			sparkParams.leftMargin = flashLeftMargin;
			spark.setLayoutParams(sparkParams);
			
			int rotation;
			Random rdRotation = new Random();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				rotation = rdRotation.nextInt( 5) - 1;
				spark.setRotation(rotation);
				// This second rotation replaces the one set just before, so the smoke frame ends
				// up turned anywhere from -179 to 180 degrees.
				rotation = (rdRotation.nextInt(360) - 180);
				spark.setRotation(-rotation );
			}
			RelativeLayout flashChild = (RelativeLayout) findViewById(R.id.effectsLayout2);
			spark.setImageResource(flashFrames[index]);
			flashChild.addView(spark);
			
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);
			TranslateAnimation translateUp = new TranslateAnimation(0F, -this.horizontalDrift/2, 0F, -this.verticalDrift);
			translateUp.setDuration(rdRotation.nextInt(2700)+animDuration);
			ScaleAnimation scale = new ScaleAnimation(0.5f, scaleMinf,
									0.5f, scaleMinf,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
									0.5f);
			// set the Duration of the scale animation
			scale.setDuration(animDuration);

			// Create a new AnimationSet for the smoke
			AnimationSet AnSet = new AnimationSet(true);
			// The interpolator is shared, so fade, scale and drift all ease in and out together.
			AnSet.setInterpolator(new AccelerateDecelerateInterpolator());
			
			alpha.setDuration(animDuration/8);
			AnSet.addAnimation(alpha);
			AnSet.setFillAfter(true);
			AnSet.addAnimation(scale);
			// The set's duration replaces the children's, so the random drift length and the
			// animDuration/8 fade both become animDuration, which is 900 ms at normal speed.
			AnSet.setDuration(animDuration);
			AnSet.addAnimation(translateUp);
			AnSet.setFillAfter(true);
			spark.startAnimation(AnSet);
			
			// Checked after the new frame is added. When the count reaches 15, the 13 views from
			// index 2 onward are removed, leaving the first two, so the count falls back to 2.
			if (flashChild.getChildCount() >= 15) {
				flashChild.clearDisappearingChildren();
				flashChild.clearAnimation();
				flashChild.removeViews(2, 13);
			}
		}
		Random Rand = new Random();
		// The scale of the muzzle flash
		float sX = Rand.nextFloat() * 3 + 4;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Set the scale and accompanying values
			muzzleFlash.setScaleX(sX/4);
			muzzleFlash.setScaleY(sX/3);
		}
		// Make the muzzle flash visible
		muzzleFlash.setVisibility(View.VISIBLE);
	
		// hide the flash again after 20 milliseconds
	    muzzleFlash.postDelayed(new HideViewTask(this), 20);

	    // The kick lasts a third as long as the return: 350/3 = 116 ms against 350 ms at normal
	    // speed. The sets keep these child durations because they set no duration of their own.
	    translateOutAnim.setDuration(reloadDuration/3);
        rotateOutAnim.setDuration(reloadDuration/3);

        translateInAnim.setDuration(reloadDuration);
        rotateInAnim.setDuration(reloadDuration);
        
        // isFirstShot chooses between the kick-out set and the return set; this method never
        // changes the flag.
        if (isFirstShot)
		{
			gunLayout.startAnimation(slideOutSet);
			
		}
		else
		{
			
			gunLayout.startAnimation(reloadSet);
		}
		
        // New listeners replace the previous ones on every shot. They are attached after the start
        // call but before the first frame, so they still receive this run's callbacks.
        slideOutSet.setAnimationListener(new ViewAnimationListener(this, gunLayout));
        reloadSet.setAnimationListener(new FlagAnimationListener(this));
	
		// The spark and puff from spawnSmoke are added only on API 15 and below.
		if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
		   spawnSmoke(); 
		
		}

		// Integer division gives 85/3 = 28 ms at normal speed and 340/3 = 113 ms in slow mode. The
		// value both times the bounce and is passed to its listener.
		final int delay = shellDelay/3;
		
        bounceAnim.setFillAfter(true);        
        bounceAnim.setDuration(delay);
        recoilView.startAnimation(bounceAnim);
        
        bounceAnim.setAnimationListener(new DelayedSlideListener(this, delay));

		// Play the shot sound at full volume
		shotSound.play(shotSoundId, 1, 1, 0, 0, 1);

		if (vibrateEnabled)
		{
			// vibrateMs is 50 ms normally and 150 ms in slow mode.
			vibrator.vibrate(vibrateMs);
		}

	}


	
	/**
	 * Builds every reusable animation from baseSize, slideDist and slideDistance, so it must run
	 * again after onWindowFocusChanged measures those values. Each call replaces the previous
	 * animation objects.
	 */
	private void initAnimations() {
		 
        // The pivot is the view's top centre, so the trigger swings 17 degrees about its top edge
        // over 40 ms.
        recoilRotateIn = new RotateAnimation(17.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.0f); // rotate back to 0
        recoilRotateOut = new RotateAnimation(0.0f,17.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.0f); // rotate 0 to 17 degrees
        recoilRotateIn.setDuration(40);
        recoilRotateIn.setFillAfter(true);
        recoilRotateOut.setDuration(40);
        recoilRotateOut.setFillAfter(true);

        slideOutSet = new AnimationSet(true);
        reloadSet = new AnimationSet(true);
  
        // Example: a 1000 px reticle on a narrow screen gives baseSize 17. The gun then tilts
        // about -2.4 degrees around a point 30% across and 70% down, while moving 68 px left and
        // 8.5 px down.
        rotateOutAnim = new RotateAnimation(0.0f,-baseSize/7,
                Animation.RELATIVE_TO_SELF, 0.3f, 
                Animation.RELATIVE_TO_SELF, 0.7f);

        translateOutAnim = new TranslateAnimation(0f, -baseSize * 4, 0f, baseSize/2);
        
        slideOutSet.addAnimation(rotateOutAnim);
        slideOutSet.addAnimation(translateOutAnim);
        // Neither set holds its end state, so the gun snaps back to rest as soon as each one
        // finishes.
        slideOutSet.setFillAfter(false);
        slideOutSet.setFillBefore(true);    // Set this to true to apply animation transformation on start.

        // The opposite movement back into place
        rotateInAnim = new RotateAnimation(-baseSize/7,0.0f,Animation.RELATIVE_TO_SELF,0.3f,Animation.RELATIVE_TO_SELF,0.7f);

        translateInAnim = new TranslateAnimation(-baseSize * 4, 0F, baseSize/2, 0F);
        reloadSet.addAnimation(rotateInAnim);
        reloadSet.addAnimation(translateInAnim);
       
        reloadSet.setFillAfter(false);
        reloadSet.setFillBefore(true);
        //The recoil animation
        bounceAnim = new TranslateAnimation(0f, this.slideDist*-1.0f, 0f, 0f);        // Recoil
        // slideIn starts one slide length to the left and returns to rest, which is the reverse of
        // bounceAnim.
        slideIn = new TranslateAnimation((this.slideDist * -1), 0F, 0F, 0F);
        slideOut = new TranslateAnimation(0f, -slideDistance-(slideDistance/4), 0f, slideDistance*4);
        
        // Exact reverse of slideOut. For example, a reticle 800 px tall gives slideDistance 281,
        // so slideOut moves 351.25 px left and 1124 px down, and this animation brings the view
        // back.
        translateBackAnim = new TranslateAnimation(-slideDistance-(slideDistance/4), 0f, slideDistance*4, 0f);
        slideOut.setDuration(slideDurationMs); 
        slideOut.setAnimationListener(new DrawableSwapListener(this));
		slideOut.setFillAfter(true);
        translateBackAnim.setDuration(slideDurationMs);
        translateBackAnim.setFillAfter(true);
        translateBackAnim.setAnimationListener(new ShotEndListener(this));

	}

	/**
	 * Every call builds and sends a fresh request; onCreate calls it once, and endRound calls it
	 * again when stateCode is 2.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		    // Load ads into Interstitial Ads
		    interstitialAd.loadAd(adRequest);
	}

	// Lays out one cell image per round, row by row
	public final void buildCellGrid(int ammoLeft) {

		// Calculates the number of rows, a partial last one included, and the leftovers
		int fullRows = (ammoLeft + gridColumns - 1) / gridColumns;
		// Example with 10 columns: 23 rounds gives fullRows 3 and leftovers 3, laid out as rows of
		// 10, 10 and 3. 20 rounds gives 2 full rows, and 0 rounds builds nothing.
		int leftovers = ammoLeft % gridColumns;
		int counter;
		// Cell sizes come from the reticle's measured size, so the grid must be built after
		// layout. The ammoLeft parameter hides the field and only sets how many cells are drawn.
		float width1 =  reticleView.getMeasuredWidth();
		float width2 = backgroundLayout.getMeasuredWidth();
		// Building a grid hides the reload indicator, which lets fireShot take rounds again.
		reloadIndicator.setVisibility(View.INVISIBLE);
		float height1 =  reticleView.getMeasuredHeight();
		int rowAnchorId;
		int cellStartAnchor;

		// Layouts 1200 px or wider get cells about two thirds as wide as the narrow case. Both
		// branches start ids at 1000 and anchor the first row below R.id.rowAnchor.
		if (width2 >= 1200.0f)
		{
			cellWidth = (int) (width1 * 0.02610364f);
			cellHeight = (int) (height1 * 0.2200819f);
			cellStartAnchor = 1000;
			rowAnchorId = R.id.rowAnchor;
		}
		else
		{
			cellWidth = (int) (width1 * 0.04010364f);
			cellHeight = (int) (height1 * 0.3600819f);
			cellStartAnchor = 1000;
			rowAnchorId = R.id.rowAnchor;
		}
		while (fullRows > 0) {

			// Only the last row, reached when fullRows has counted down to 1, is shortened to the
			// leftover count.
			if (fullRows == 1 && leftovers != 0) {
				counter = Math.min(gridColumns, leftovers);
			} else {
				counter = gridColumns;
			}
			for (int arrayIndex = 0; arrayIndex < counter; arrayIndex++) {

				cellView = new ImageView(this);
				// Ids run 1000, 1001 and so on across all rows, so fireShot finds the cell for
				// round n at id 999 + n.
				cellView.setId(cellStartAnchor);// gives new ImageView an ID
				cellView.setImageBitmap(casingBitmap);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						cellWidth, cellHeight);
				cellView.setAdjustViewBounds(true);

				// The first cell of each row is centred, and each later cell sits to the right of
				// the cell with the previous id.
				if (arrayIndex == 0) {
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL,
							RelativeLayout.TRUE);
				} else {
					int anchor = cellView.getId() - 1;
					params1.addRule(RelativeLayout.RIGHT_OF, anchor);
				}
				// Rows after the first sit below the last cell of the previous row, whose id is
				// saved at the end of each row.
				params1.addRule(RelativeLayout.BELOW, rowAnchorId);

				cellView.setLayoutParams(params1);
				cellLayer.addView(cellView);
				cellStartAnchor += 1;
			}
			fullRows--;
			rowAnchorId = cellStartAnchor - 1;

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// The fireButton view starts a reload at any time, but the reload indicator does so only
		// while it is visible.
		case R.id.fireButton:
			endRound();
			break;
		case R.id.backButton:
			super.onBackPressed();
			break;
		case R.id.reloadIndicator:
			
			if (reloadIndicator.getVisibility() == View.VISIBLE)
			{
				endRound();
			}
			
			break;
		case R.id.muteButton: 
			 // A new settings dialog is created on every tap of the mute button, and its dismiss
			 // listener receives this activity.
			 optionsDialog = new SettingsDialog(Pis1.this, R.style.SettingsDialog);
			 optionsDialog.show();
			 optionsDialog.setOnDismissListener(new PistolSettingsListener(this));
			break;
		default:
			break;
		}

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below can return its views.
		setContentView(R.layout.pis1_layout);
		appContext = getApplicationContext();
		bottomBar = (RelativeLayout)findViewById(R.id.cellLayout);
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// Banner requests mark the emulator as a test device, but the interstitial request built
		// in loadInterstitialAd does not.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		bannerAd.loadAd(adRequest);
		bottomBar.addView(bannerAd);
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    loadInterstitialAd();

		titleView = (ImageView)findViewById(R.id.titleView);
		// Each sound has its own pool: shot, dry-fire and empty allow 2 simultaneous streams,
		// while click and reload allow 1.
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		dryFireSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		clickSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		reloadSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		backButton = (ImageButton)findViewById (R.id.backButton);
		backButton.setOnClickListener (this);
	
		recoilView = (ImageView) findViewById(R.id.recoilView);
		// load returns at once and decodes in the background, so a play call made before decoding
		// finishes may be silent.
		shotSoundId = shotSound.load(this, R.raw.pis1_shot, 1);
		dryFireSoundId = dryFireSound.load(this, R.raw.dry_fire,1);
		emptySoundId = emptySound.load(this, R.raw.pis1_empty, 1); 
		clickSoundId = clickSound.load(this, R.raw.slide_release, 1);
		reloadSound.load(this, R.raw.pis1_empty,1);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		// Sets cellLayer element
		cellLayer = (RelativeLayout) findViewById(R.id.cellLayer);

		fireButton = (ImageView)findViewById(R.id.fireButton);
		// Grabs reticle
		reticleView = (ImageView) findViewById(R.id.activity_metaquilt);
		triggerView = (ImageView) findViewById(R.id.trigger);
		reloadButton = (Button) findViewById(R.id.auto_reset_reloadButton);
		// Grabs cellBitmap resource
		casingBitmap = BitmapFactory.decodeResource(appContext.getResources(),
				casingRes);
		Typeface.createFromAsset(appContext.getAssets(), "FONTS/FONT.otf");
	
		// Grabs my ammoCount ImageView
		reloadIndicator = (ImageView) findViewById(R.id.reloadIndicator);
	
		muzzleFlash = (ImageView)findViewById(R.id.muzzleFlash);

		// Grabs the Layout for the gun and the bottom bar
		gunLayout = (RelativeLayout) findViewById(R.id.gunLayout);
		bottomBar = (RelativeLayout) findViewById(R.id.cellLayout);
		
		backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundLayout);
		controlBar = (RelativeLayout) findViewById(R.id.controlBar);
	    prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		muteButton = (ImageButton) findViewById(R.id.muteButton);

		// Falls back to the motel window background when no choice is stored under BackInt.
		backgroundRes = prefs.getInt("BackInt", R.drawable.motelwindow);
		
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
	
		muteButton.setOnClickListener(this);

		// sets the listeners for the reload button
		reloadButton.setOnTouchListener(this);
		// Touches on reloadButton fire shots through onTouch; its click also reaches onClick,
		// whose switch has no case for it.
		reloadButton.setOnClickListener(this);
		
		fireButton.setOnClickListener(this);
		// sets the click listener for second reload option
		reloadIndicator.setOnClickListener(this);

		// Every switch defaults to off except smoke, which defaults to on.
		slowEnabled = prefs.getBoolean("slow", false);
		ammoEnabled = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled = prefs.getBoolean("smokebool", true);
	
		// Initializes Animations
		initAnimations();
		// applyDifficulty runs after initAnimations here, so the first animations use the default
		// 800 ms slide. endRound and the rebuild in onWindowFocusChanged pick up the chosen timing
		// later.
		applyDifficulty();
		
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new FireAction(this));

		// reloadButton starts unclickable, and onTouch ignores every touch on it while it stays
		// unclickable.
		reloadButton.setClickable(false);
		
		// The runnable is posted through reticleView and runs on the UI thread after 500 ms.
		reticleView.postDelayed(new Pis1EnableClickRunnable(this), 500);
	}

	@Override
	protected void onDestroy()
	{
		
		super.onDestroy();
		// Each SoundPool is released here and cannot be used after this point.
		bannerAd.destroy();
		if (casingBitmap != null)
		{
			casingBitmap.recycle();
		}
		shotSound.release();
		dryFireSound.release();
		emptySound.release();
		clickSound.release();
		reloadSound.release();
	}

	@Override 
	protected void onPause() {
		super.onPause();
		// autoPause pauses the active streams in each pool, and autoResume in onResume restarts
		// only those; the shake detector pauses and resumes alongside them.
		shotSound.autoPause();
		dryFireSound.autoPause();
		emptySound.autoPause();
		clickSound.autoPause();
		reloadSound.autoPause();
		shakeDetector.pause();
		}

	@Override
	protected void onResume() {
		super.onResume();
		shotSound.autoResume();
		dryFireSound.autoResume();
		emptySound.autoResume();
		clickSound.autoResume();
		reloadSound.autoResume();
		shakeDetector.resume();
	}

	@Override
	public boolean onTouch(View v1, MotionEvent event) {
		// Only reloadButton is handled. Returning false lets every touch continue on to the view's
		// own handling.
		switch (v1.getId()) {
		case R.id.auto_reset_reloadButton:
			 
			if (reloadButton.isClickable()) {
				
				if (reloadButton.isClickable())
				{
					switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:

						// Empty magazine plays the dry fire sound, otherwise the gun fires
						if (ammoLeft ==0)
						{
							// An empty magazine only plays the dry-fire sound, so this path never
							// calls fireShot at zero rounds.
							dryFireSound.play(dryFireSoundId, 1, 1, 0, 0, 1);
						}
						else {
							fireShot();
						
						}
					
						triggerView.startAnimation(recoilRotateOut);  // pulls the trigger by 17 degrees
						break;
					case MotionEvent.ACTION_UP:
						
						triggerView.startAnimation(recoilRotateIn); // Returns the trigger to its initial position
						// performClick sends the release on to onClick, whose switch has no case
						// for this id.
						v1.performClick();
						break;
					default:
						break;
				
					}

				}

			}

			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
    public void onWindowFocusChanged(final boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain and loss, after layout, and recomputes every size as a fraction
		// of the reticle image's measured width1 and height1.
		screenPixelHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = backgroundLayout.getWidth();
		screenHeight = backgroundLayout.getHeight();
		float width1 =  reticleView.getMeasuredWidth();
		float height1 =  reticleView.getMeasuredHeight();
		// slideDist is 13.5% of the reticle width and slideDistance is 35.2% of its height, both
		// cut to whole pixels; buildCellGrid later replaces cellWidth and cellHeight.
		slideDist = (int) (width1 * 0.1354292f);
		cellWidth = (int) (width1 * 0.01710364f);
		cellHeight = (int) (height1 * 0.0600819f);
		slideDistance = (int) (height1 * 0.3524292f);
		// Effect sizes for large screens
		if (screenWidth >= 1279.0f)
		{
			// Wide layouts use smaller fractions. For example, width1 1600 gives baseSize 19 here,
			// against 27 in the narrow branch.
			baseSize = (int)(width1 * 0.0124292f);
			scaleMaxf = (int)(width1 * 0.00710994f);
			scaleYf = (int)(height1 * 0.00811241f);
			scaleMinf = (int)(width1 * 0.0028292f);
			horizontalDrift = width1 * 0.07210994f;
			verticalDrift = height1 * 0.07210994f;
			scaleXOffset2 = width1 * 0.00090994f;
		}
		// Effect sizes for smaller screens
		if (screenWidth < 1279.0f)
		{
			baseSize = (int)(width1 * 0.0174292f);
			scaleMaxf = (int)(width1 * 0.02210994f);
			scaleYf = (int)(height1 * 0.02611241f);
			scaleMinf = (int)(width1 * 0.0120292f);
			horizontalDrift = width1 * 0.22210994f;
			verticalDrift = height1 * 0.06210994f;
			scaleXOffset2 = width1 * 0.00470994f;
		}
		
		sparkWidth = (int) (width1 * 0.09790909f);
		sparkHeight = (int) (height1 * 0.07655932f);
		sparkLeftMargin = (int) (width1 * 0.329273f);
		// Top margins assume the reticle is centred vertically in the display height. With a 1920
		// px display and a 1080 px reticle the offset is 420, so this spark top is 420 + 111.3 -
		// 1, which truncates to 530 px.
		sparkTopMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.1030509f)-1);

		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
	        	(int) (width1 * 0.66960335f), (int) (height1 * 0.2799695f));
	        
	        params0.leftMargin =(int) (width1 * 0.1799292f);
	        params0.topMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.0413653f)-1);
	       
	       recoilView.setLayoutParams(params0);
	       RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
		        	(int) (width1 * 0.19460337f), (int) (height1 * 0.6995695f));
		        
		        params6.leftMargin = (int) (width1 * 0.2100292f);
		        params6.topMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.2400653f)-1);
		       
		        fireButton.setLayoutParams(params6);
	        
	        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
		        	(int) (width1 * 0.07036364f), (int) (height1 * 0.1391695f));
		        
		        params4.leftMargin = (int) (width1 * 0.4401819f);
		        params4.topMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.3200027f)-1);
		        
		        triggerView.setLayoutParams(params4);
		        
		        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
			        	(int) (width1 * 0.6806034f), (int) (height1 * 0.1945695f));
			        
			        params7.leftMargin = (int) (width1 * 0.1860292f);
			        params7.topMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.1093653f)-1);
			        
			        titleView.setLayoutParams(params7);
	        
	        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
		        	(int) (width1 * 0.23303364f), (int) (height1 * 0.3571695f));
		        
		        params5.leftMargin = (int) (width1 * 0.4001819f);
		        params5.topMargin = (int) (((screenPixelHeight - height1) / 2) + (height1 * 0.3017627f)-1);
		        
		        reloadButton.setLayoutParams(params5);
                
                 // Rebuilt here because baseSize, slideDist and slideDistance have only just been
                 // measured.
                 initAnimations();
				
			    RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(
			    		RelativeLayout.LayoutParams.FILL_PARENT,(int) screenHeight / 9);
				// The bottom bar, which holds the banner, takes a ninth of the layout height, and
				// the control bar above it takes a seventh.
				paramsC.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				bottomBar.setLayoutParams(paramsC);
				
				RelativeLayout.LayoutParams paramsBar = new RelativeLayout.LayoutParams(
			    		RelativeLayout.LayoutParams.FILL_PARENT,(int) screenHeight / 7);
				paramsBar.addRule(RelativeLayout.ABOVE, R.id.cellLayout);
				
				controlBar.setLayoutParams(paramsBar);
				
	            RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(
	    	        	(int) (screenWidth * 0.15260360f), (int) (screenHeight * 0.15236364f));
	    	        
	            paramsB.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            paramsB.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	  
	            muteButton.setLayoutParams(paramsB);
	            
	            RelativeLayout.LayoutParams paramsCount = new RelativeLayout.LayoutParams(
	    	        	(int) (screenWidth * 0.292603700f), (int) (screenHeight * 0.141170000f));
	    	        
	            paramsCount.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				reloadIndicator.setLayoutParams(paramsCount);
				// The flash and muzzle boxes sit near the right edge, starting at 82% and 87% of
				// the reticle width.
				flashWidth = (int) (width1 * 0.11410364f);
				flashHeight = (int) (height1 * 0.2200819f);
			 	flashLeftMargin = (int) (width1 * 0.8177082f);
			 	flashTopMargin = (int) ((((screenPixelHeight - height1) / 2) + height1
						* 0.0609653f) - 1);
			 	
				muzzleWidth = (int) (width1 * 0.10410364f);
				muzzleHeight = (int) (height1 * 0.2200819f);	
			 	muzzleLeftMargin = (int) (width1 * 0.8677082f);
			 	muzzleTopMargin = (int) ((((screenPixelHeight - height1) / 2) + height1
						* 0.0789653f) - 1);

	        RelativeLayout.LayoutParams muzzleParams = 
	        		new RelativeLayout.LayoutParams(muzzleWidth,muzzleHeight);
	        
	        muzzleParams.topMargin = muzzleTopMargin;
	        muzzleParams.leftMargin = muzzleLeftMargin;
	        
	        muzzleFlash.setLayoutParams(muzzleParams);
	        
	        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(
	    	        	(int) (screenWidth * 0.182603600f), (int) (screenHeight * 0.182363640f));
	    	        paramsBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	           paramsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	            
	           // The back button takes about 18% of the layout width and height and sits in the
	           // top-left corner.
	           backButton.setLayoutParams(paramsBack);
	
	}
	

}
