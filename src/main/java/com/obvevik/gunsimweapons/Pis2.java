/*
 * Simulates a handgun on screen: a touch on the fire button runs fireShot, which removes a bullet
 * icon, then ejectCasing spawns casing and smoke views, flashes the muzzle, plays the recoil and
 * barrel-slide animations, plays a sound and can vibrate. onCreate reads preferences, loads sound
 * pools and ads and builds first animations. onWindowFocusChanged measures the gun image, sizes
 * every overlay as a fraction of it, and rebuilds the animations from those sizes. ammoLeft,
 * gameState, isRecoilForward and the timing fields set by applyDifficulty are shared by all these
 * steps. When ammo reaches zero the reset image appears and blocks firing until dismissPanel hides
 * it.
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
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.Random;

public class Pis2 extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Cycled by ejectCasing, which increments casingIndex before reading, so the first casing uses
	 * index 1 and the cycle wraps from index 3 back to 0.
	 */
	private static final int[] casingImages = {
		R.drawable.casing5, 
		R.drawable.casing0, 
		R.drawable.casing1, 
		R.drawable.casing2
	};
	Button fireButton;
	private SoundPool firePool;
	private SoundPool clickPool;
	SoundPool shotPool;
	SoundPool reloadPool;
	SoundPool emptyPool;
	ImageView reloadView;
	private ImageButton menuButton;
	private ImageButton backButton;
	private ImageView gunView;
	ImageView flashView;
	private ImageView scopeView;
	TranslateAnimation slideInAnim;
	TranslateAnimation slideBackAnimation;
	private TranslateAnimation barrelAnim;
	private TranslateAnimation triggerReturnAnim;
	private TranslateAnimation triggerPullAnim;
	private TranslateAnimation recoilTranslate;
	private TranslateAnimation returnTranslate;
	private TranslateAnimation reloadOutAnim;
	private RotateAnimation returnRotate;
	private RotateAnimation recoilRotate;
	Context appContext;
	private com.google.android.gms.ads.AdView adView;
	private com.google.android.gms.ads.InterstitialAd interstitialAd; 
	private Vibrator vibrator;
	ImageView resetView;
	private AnimationSet recoilAnimation;
	AnimationSet idleAnimation;
	private RelativeLayout topBar;
	private ImageView triggerView;
	ImageView barrelView;
	private RelativeLayout bottomBar;
	RelativeLayout backgroundLayer;
	private RelativeLayout gunLayer;
	private Bitmap bulletBitmap;
	private SettingsDialog infoDialog;
	private ImageView bulletView;
	RelativeLayout gameLayer;
	private ShakeDetector shakeDetector;
	private RotateAnimation smokeRotate;
	private TranslateAnimation smokeDrift;
	private TranslateAnimation ejectAnim;
	private AnimationSet smokeSpinSet;
	SharedPreferences prefs;
	boolean unlimitedEnabled;
	boolean slowMode;
	boolean ammoMode;
	/**
	 * These defaults equal the normal-speed branch of applyDifficulty.
	 */
	private long animDuration = 900L;
	private int vibrateDelay = 50;
	private int recoilDuration = 350;
	private int smokeMoveDuration = 500;
	private int smokeRepeatDuration = 500;
	private int smokeRotateDuration = 250;
	private int slowDuration = 800;
	private int screenHeight;
	private int flashLeft;
	private int flashTop;
	private int flashWidth;
	private int flashHeight;
	private int bulletHeight;
	private int bulletWidth;
	/**
	 * The barrel slide runs for a third of this, using integer division: 85 gives 28 ms.
	 */
	int reloadDelay = 85;
	private float recoilUnit;
	private float scaleUnit;
	private float slideDistance;
	private float smokeEndScaleY;
	private float smokeEndScale;
	private float smokeStartScale;
	private float casingEndScale;
	private float casingSpreadX;
	private float casingSpreadY;
	private int casingTop;
	private int casingLeft;
	private int casingHeight;
	private int casingWidth;
	private int smokeTop;
	private int smokeLeft;
	private int smokeHeight;
	private int smokeWidth;
	private float layoutWidth;
	private float layoutHeight;
	/**
	 * Placeholder sound id, replaced by the SoundPool.load result in onCreate; the other sound ids
	 * below are handled the same way.
	 */
	private int fireSoundId = 1;
	/**
	 * Bullet views built by layoutBullets get ids counting up from 1000, the same base as these
	 * fields.
	 */
	int refillId = 1000;
	private int smokeImageRes = R.drawable.smoke;
	int refillViewId = 1000;
	int refillEndId = 1007;
	int backgroundRes = R.drawable.metal10;
	/**
	 * Seven rounds fill exactly one row of bulletsPerRow.
	 */
	int ammoLeft = 7;
	boolean isRunning;
	boolean soundOn;
	/**
	 * A value of 2 enables the interstitial logic in fireShot and dismissPanel; fireShot sets -1
	 * once the interstitial check has run.
	 */
	int gameState = 1;
	/**
	 * Picks whether ejectCasing starts recoilAnimation (true) or idleAnimation (false).
	 */
	boolean isRecoilForward = true;
	boolean shakeEnabled;
	int shotSoundId = 1;
	int shotStreamId;
	int reloadSoundId = 1;
	int reloadStreamId;
	int emptySoundId = 1;
	int emptyStreamId;
	boolean smokeEnabled;
	boolean vibrateEnabled;
	int bulletsPerRow = 7;
	int gunImageRes = R.drawable.pistol2;
	private int casingIndex = 0;
	boolean isAdShown;
	
	
	@Override
	public void onClick(View v) {

		// Clicks on the fire button reach here through performClick in onTouch but match no case;
		// firing itself happens in onTouch.
		switch (v.getId()) {
		case R.id.menuscreen_back: //back
		{
			super.onBackPressed();
			break;
		}
		case R.id.menubutton: //settings dialog
		{
			// A new dialog is built on every tap, and a PreferencesDismissListener holding this
			// activity is attached to it after it is shown.
			infoDialog = new SettingsDialog(this, R.style.SettingsDialog);
			infoDialog.show();
			infoDialog.setOnDismissListener(new PreferencesDismissListener(this));
			break;
		}
		case R.id.reloadbutton: //reload pistol
		{
			dismissPanel();
			break;
		}
		case R.id.reset_layout: //clear screen..from empty ammo
		{
			// Only acts while the reset image is visible, which fireShot arranges when ammo
			// reaches zero.
			if (resetView.getVisibility() == View.VISIBLE) {
				dismissPanel();
			}
			break;
			}
		}	
	}

	
	
	/**
	 * Slow mode stretches every timing, e.g. animDuration 900 to 3600 ms and reloadDelay 85 to 340
	 * ms, so the barrel slide grows from 28 to 113 ms. The values are read each time an animation
	 * is started, so a change here applies from the next shot or reload.
	 */
	final void applyDifficulty() {
		
		if (slowMode) {
			slowDuration = 1600;
			recoilDuration = 1050;
			smokeRotateDuration = 300;
			smokeRepeatDuration = 600;
			smokeMoveDuration = 600;
			reloadDelay = 340;
			animDuration = 900 * 4;
			vibrateDelay = 150;
		} else {
			slowDuration = 800;
			recoilDuration = 350;
			smokeRotateDuration = 250;
			smokeRepeatDuration = 500;
			smokeMoveDuration = 500;
			reloadDelay = 85;
			animDuration = 900;
			vibrateDelay = 50;
		}
		
	}

	// Slides the given view back into place over the given duration
	static void startSlideIn(Pis2 activity, View view, int duration) {
		activity.slideInAnim.setDuration(duration);
		activity.slideInAnim.setFillAfter(true);
		view.startAnimation(activity.slideInAnim);
		// The listener is attached after startAnimation; this still works because the animation
		// begins on a later frame. Each call replaces the previous listener.
		activity.slideInAnim.setAnimationListener(new AnimationResetListener(activity));
	}

	private void dismissPanel() {
		// The reload image stops taking clicks while the reload-out animation runs; its listener
		// was attached in initAnimations.
		reloadView.setClickable(false);
		// Durations are set again here because initAnimations first ran before applyDifficulty and
		// saw the default slowDuration.
		reloadOutAnim.setDuration(slowDuration);
		slideBackAnimation.setDuration(slowDuration);
		reloadView.startAnimation(reloadOutAnim);
		resetView.setVisibility(View.INVISIBLE);
		gameLayer.clearAnimation();
		// Loads a fresh interstitial for the next time fireShot can show one.
		if (gameState == 2) requestAd();
	}

	/**
	 * Takes the resource id from backgroundRes, so that field must be set before calling this.
	 */
	static void applyBackground(Pis2 activity) {
		activity.backgroundLayer.setBackgroundDrawable(activity.appContext.getResources().getDrawable(activity.backgroundRes));
	}
	
	/**
	 * Always adds one spinning, drifting smoke puff; a second fading puff is added only when
	 * smokeEnabled is true. ejectCasing calls this only on API level 15 or lower.
	 */
	final void spawnSmoke() {
		Random rand = new Random();
		
		ImageView smokeView = new ImageView(this);
		LayoutParams smokeParams = new RelativeLayout.LayoutParams(smokeWidth, smokeHeight);
		smokeParams.leftMargin = smokeLeft;
		smokeParams.topMargin = smokeTop;
		smokeView.setLayoutParams(smokeParams);
		smokeView.setImageResource(smokeImageRes);
		RelativeLayout smokeLayer = (RelativeLayout)findViewById(R.id.smoke_layout);
		smokeLayer.clearDisappearingChildren();
		// Keeps the layer small: with 8 children, indexes 1 to 6 are removed, leaving the first
		// and last, and the new puff makes three.
		if (smokeLayer.getChildCount() >= 8) {
			smokeLayer.clearDisappearingChildren();
			smokeLayer.clearAnimation();
			smokeLayer.removeViews(1, 6);
		}
		smokeLayer.addView(smokeView);
		smokeSpinSet = new AnimationSet(true);
		smokeRotate = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		smokeRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		smokeRotate.setDuration(smokeRotateDuration);
		smokeRotate.setRepeatMode(Animation.RESTART);
		// Repeats fit the spin into the repeat window: 500 / 250 gives 2 repeats, so three full
		// turns; slow mode gives 600 / 300, also 2.
		smokeRotate.setRepeatCount((int) (smokeRepeatDuration / smokeRotate.getDuration()));
		smokeSpinSet.addAnimation(smokeRotate);
		// Moves right by 0.3 to 0.8 and down by 2 to 3 times the parent's size, so each puff takes
		// a different path.
		smokeDrift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, ((float)0.3 + rand.nextFloat() / 2), Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 2 + rand.nextFloat());  
		smokeDrift.setDuration(smokeMoveDuration);
		smokeSpinSet.addAnimation(smokeDrift);
		smokeSpinSet.setFillAfter(true);
		smokeView.startAnimation(smokeSpinSet);
		
		if (smokeEnabled) {
			ImageView smokeView2 = new ImageView(this);
			LayoutParams smokeParams2 = new RelativeLayout.LayoutParams(smokeWidth, smokeHeight);
			smokeParams2.leftMargin = smokeLeft;
			smokeParams2.topMargin = smokeTop;
			smokeView2.setLayoutParams(smokeParams2);
			smokeView2.setImageResource(R.drawable.single_smoke);
		// nextInt(170) + 50 - 120 gives a tilt between -70 and 99 degrees.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) smokeView2.setRotation(rand.nextInt(170) + 50 - 120);
		        Animation alphaAnimation = new AlphaAnimation(1.0f,0f);
		        smokeLayer.addView(smokeView2);
		        ScaleAnimation scaleAnim = new ScaleAnimation(smokeStartScale / 2, smokeEndScale, smokeStartScale / 2, smokeEndScaleY, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		        // Random length between animDuration + 1000 and animDuration + 4299 ms, e.g. 1900
		        // to 5199 ms at the normal 900.
		        long smokeDuration1 = animDuration + 1000 + rand.nextInt(3300); 
		        scaleAnim.setDuration(smokeDuration1);        
		        AnimationSet smokeAnim2 = new AnimationSet(true);
		        smokeAnim2.setInterpolator(new AccelerateInterpolator());
		        TranslateAnimation moveAnim = new TranslateAnimation(0, 0, 0, casingSpreadY * 3);
		        moveAnim.setDuration(animDuration / 2);
		        alphaAnimation.setDuration(animDuration / 3);
		        smokeAnim2.setFillAfter(true);
		        // Because the set's own duration is set, AnimationSet gives it to every child when
		        // initialised, so all three children run for animDuration minus half of it, 450 ms
		        // at 900.
		        smokeAnim2.setDuration(animDuration - animDuration/2);
		        smokeAnim2.addAnimation(scaleAnim);
		        smokeAnim2.addAnimation(alphaAnimation);
		        smokeAnim2.addAnimation(moveAnim);
		        smokeView2.startAnimation(smokeAnim2);
		}

		
	}
	
	/**
	 * Does nothing while the reset image is visible. When ammo mode is off, each call takes one
	 * round and ejects the matching bullet icon.
	 */
	final void fireShot() {
		int visibility;
		if (gameLayer.getChildCount() >= 0) {
			visibility = resetView.getVisibility();
			if (visibility == View.INVISIBLE) {
				// Shows a loaded interstitial once ammo is down to two or fewer, then leaves state
				// 2 so the check does not repeat.
				if ((gameState == 2) && (ammoLeft <= 2)) {
					if (interstitialAd.isLoaded()){
						interstitialAd.show();
					}
					gameState=-1;
				}
				// In ammo mode ammoLeft is never decremented, so the gun never runs dry.
				if (ammoMode) { 
					ejectCasing();
				} else {
					if (ammoLeft > 0) {
						ejectAnim = new TranslateAnimation(0, 0, 0, 200);
						ejectAnim.setDuration(150);
						ejectAnim.setFillAfter(true);
						// The newest bullet icon has id 999 + ammoLeft: with 7 rounds it is 1006,
						// the last of the seven views layoutBullets created.
						int ammoId = ammoLeft + 1000 - 1;
						ImageView ammoView  = (ImageView) findViewById(ammoId);
						if (ammoId >= 1000) ammoView.startAnimation(ejectAnim);
						ejectCasing();
					}
				// This runs outside the ammoLeft > 0 check; onTouch only calls fireShot when
				// ammoLeft is not zero.
				ammoLeft--;
				}
			}
			// Showing the reset image makes later calls skip firing until dismissPanel hides it
			// again.
			if (ammoLeft == 0) {
				resetView.setVisibility(View.VISIBLE);
			}
			visibility = resetView.getVisibility();
		}
	}
	
	/**
	 * Besides the casing, this runs the muzzle flash, recoil, barrel slide, fire sound and
	 * vibration for every shot. The casing part runs only when smokeEnabled is true.
	 */
	private void ejectCasing() {
		if (smokeEnabled) {
		casingIndex++;
		if (casingIndex >= casingImages.length) {
			casingIndex=0;
		}
		int casingImageRes = casingImages[casingIndex];
			ImageView casingView = new ImageView(this);
			LayoutParams casingParams = new RelativeLayout.LayoutParams(casingWidth, casingHeight);
			casingParams.topMargin = casingTop;
			casingParams.leftMargin = casingLeft;
			casingView.setLayoutParams(casingParams);
			Random rand = new Random();
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) { 
				casingView.setRotation(rand.nextInt(5) - 1);
				// The final rotation is -(nextInt(360) - 180), a value from -179 to 180 degrees.
				casingView.setRotation(-(rand.nextInt(360) - 180));
			}
			RelativeLayout casingLayer = (RelativeLayout)findViewById(R.id.casing_layout);
			casingView.setImageResource(casingImageRes);
			casingLayer.addView(casingView);
			Animation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
			// Throws the casing up and to the left by half the horizontal spread and the full
			// vertical spread.
			TranslateAnimation moveAnim = new TranslateAnimation(0, -(casingSpreadX / 2), 0, -(casingSpreadY));
			moveAnim.setDuration( animDuration + rand.nextInt(2700));
			ScaleAnimation scaleAnim = new ScaleAnimation(.5f, casingEndScale, .5f, casingEndScale, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
			scaleAnim.setDuration(animDuration);
			AnimationSet casingAnim = new AnimationSet(true);
			casingAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			// The fade lasts an eighth of animDuration, 112 ms at 900.
			alphaAnimation.setDuration(animDuration /8);
			casingAnim.addAnimation(alphaAnimation);
			casingAnim.setFillAfter(true);
			casingAnim.addAnimation(scaleAnim);
			casingAnim.setDuration(animDuration);
			casingAnim.addAnimation(moveAnim);
			casingAnim.setFillAfter(true);
			casingView.startAnimation(casingAnim);
			
			
			
			
			// With 15 casings, 13 views starting at index 2 are removed, keeping the first two
			// children and the newest casing.
			if (casingLayer.getChildCount() >= 15) {
				casingLayer.clearDisappearingChildren();
				casingLayer.clearAnimation();
				casingLayer.removeViews(2, 13);
			}
		 }
		Random flashRand = new Random();
		// nowScale falls between 4 and 7, so the flash scales to 1 to 1.75 in width and about 1.33
		// to 2.33 in height.
		float nowScale = flashRand.nextFloat() * 3 + 4;
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			flashView.setScaleX(nowScale / 4); 
			flashView.setScaleY(nowScale / 3);
		}
		flashView.setVisibility(View.VISIBLE);
		// HideViewRunnable is posted to run 20 ms later.
		flashView.postDelayed(new HideViewRunnable(this),20);
		
		
		
		// The kick takes a third of the return time: 350 gives a 116 ms kick and a 350 ms return.
		recoilTranslate.setDuration(recoilDuration / 3);
		recoilRotate.setDuration(recoilDuration / 3);
		returnTranslate.setDuration(recoilDuration);
		returnRotate.setDuration(recoilDuration);

		if (isRecoilForward) { 
			gunLayer.startAnimation(recoilAnimation);
			} else {
				gunLayer.startAnimation(idleAnimation);

		}
			// Both listeners are set again on every shot and replace the previous ones.
			recoilAnimation.setAnimationListener(new ViewFlashAnimationListener(this, gunLayer));
			idleAnimation.setAnimationListener(new Pis2FlagAnimationListener(this));
		if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			spawnSmoke();
		}
		
		
		// The same delay goes to the listener, so the following slide-in can reuse it.
		int barrelSlideDelay = reloadDelay / 3;
		barrelAnim.setFillAfter(true);
		barrelAnim.setDuration(barrelSlideDelay);
		barrelView.startAnimation(barrelAnim);
		barrelAnim.setAnimationListener(new SlideAnimationListener(this, barrelSlideDelay));
		
		// Plays fireSoundId at full volume on both channels, priority 0, no loop and normal rate.
		firePool.play(fireSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		if (vibrateEnabled) vibrator.vibrate(vibrateDelay);
		
		
		
		
	}

	/**
	 * Every distance comes from recoilUnit, slideDistance and scaleUnit, which stay zero until
	 * onWindowFocusChanged. Animations built from onCreate therefore move nothing until they are
	 * rebuilt there.
	 */
	private void initAnimations() {
		// The trigger is pulled 20 px left and released back over 40 ms each.
		triggerReturnAnim = new TranslateAnimation(-20, 0, 0, 0);
		triggerPullAnim = new TranslateAnimation(0, -20, 0, 0);
		triggerReturnAnim.setDuration(40);
		triggerReturnAnim.setFillAfter(true);
		triggerPullAnim.setDuration(40);
		triggerPullAnim.setFillAfter(true);
		recoilAnimation = new AnimationSet(true);
		idleAnimation = new AnimationSet(true);
		// Pivots at 30% of width and 70% of height. With recoilUnit 17 the gun tilts to about -2.4
		// degrees, moves 68 px left and 8.5 px down.
		recoilRotate = new RotateAnimation(0.0f, -recoilUnit / 7, Animation.RELATIVE_TO_SELF, (float) 0.3, Animation.RELATIVE_TO_SELF, .7f);  
		recoilTranslate = new TranslateAnimation(0, -(recoilUnit * 4), 0, recoilUnit / 2);  
		recoilAnimation.addAnimation(recoilRotate);
		recoilAnimation.addAnimation(recoilTranslate);
		recoilAnimation.setFillAfter(false);
		recoilAnimation.setFillBefore(true);
		// Exactly mirrors the recoil, so idleAnimation returns the gun from the recoil end pose to
		// rest.
		returnRotate = new RotateAnimation(-recoilUnit / 7, 0.0f, Animation.RELATIVE_TO_SELF, (float) 0.3, Animation.RELATIVE_TO_SELF, .7f);  
		returnTranslate = new TranslateAnimation(-(recoilUnit * 4), 0, recoilUnit / 2, 0);  
		idleAnimation.addAnimation(returnRotate);
		idleAnimation.addAnimation(returnTranslate);
		idleAnimation.setFillAfter(false);
		idleAnimation.setFillBefore(true);
		float shiftAmount = scaleUnit;	
		barrelAnim = new TranslateAnimation(0, -slideDistance, 0, 0);
		slideInAnim = new TranslateAnimation(-slideDistance, 0, 0, 0);
		// Reload-out moves 1.5 scaleUnit left and 4 scaleUnit down; slideBackAnimation reverses
		// it.
		reloadOutAnim = new TranslateAnimation(0, -shiftAmount - shiftAmount / 2, 0, shiftAmount * 4);
		slideBackAnimation = new TranslateAnimation(-shiftAmount - shiftAmount / 2, 0, shiftAmount * 4, 0);
		reloadOutAnim.setDuration(slowDuration);
		reloadOutAnim.setAnimationListener(new ImageSwapAnimationListener(this));
		reloadOutAnim.setFillAfter(true);
		slideBackAnimation.setDuration(slowDuration);
		slideBackAnimation.setFillAfter(true);
		slideBackAnimation.setAnimationListener(new ShotEndAnimationListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_pistol);
		appContext = getApplicationContext();
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("BANNER_AD_UNIT_ID");
		// Only the emulator is registered as a test device for the banner request.
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(request);
		topBar.addView(adView);

		
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
		
		// The first interstitial is loaded early, so it can be ready when fireShot checks
		// isLoaded.
		requestAd();
		 
		scopeView = (ImageView)findViewById(R.id.scopeview);
		// Each pool allows two simultaneous streams, except emptyPool and clickPool, which allow
		// one.
		firePool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptyPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		clickPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		backButton = (ImageButton)findViewById(R.id.menuscreen_back);
		backButton.setOnClickListener(this);
		barrelView = (ImageView)findViewById(R.id.barrelview);
		
		fireSoundId = firePool.load(this, R.raw.pelletslong, 1);
		shotSoundId = shotPool.load(this, R.raw.c45, 1);
		reloadSoundId = reloadPool.load(this, R.raw.shotgunempty, 1);
		emptySoundId = emptyPool.load(this, R.raw.emptyclick, 1);
		clickPool.load(this, R.raw.sss, 1);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		gameLayer = (RelativeLayout) findViewById(R.id.gamelayout);
		reloadView = (ImageView)findViewById(R.id.reloadbutton);
		gunView = (ImageView)findViewById(R.id.gunview); 
		triggerView = (ImageView)findViewById(R.id.trigger);
		fireButton = (Button)findViewById(R.id.firebutton); 
		// Bullet icons are drawn from this bitmap, decoded from gunImageRes.
		bulletBitmap = BitmapFactory.decodeResource(appContext.getResources(), gunImageRes);
		Typeface.createFromAsset(appContext.getAssets(),  
                "FONTS/FONT.otf"); 
		resetView = (ImageView)findViewById(R.id.reset_layout);
		flashView = (ImageView)findViewById(R.id.flash);
		gunLayer = (RelativeLayout)findViewById(R.id.gunlayout);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		backgroundLayer = (RelativeLayout)findViewById(R.id.backgroundlayer);
		bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		menuButton = (ImageButton)findViewById(R.id.menubutton);
		// The key "BackInt" holds the chosen background resource id; metal10 is used when none was
		// saved.
		backgroundRes = prefs.getInt("BackInt", R.drawable.metal10);
		backgroundLayer.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
		menuButton.setOnClickListener(this);
		fireButton.setOnTouchListener(this);
		fireButton.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		resetView.setOnClickListener(this);
		// Preference keys and defaults: smoke is on by default, while slow, ammo, vibrate and
		// shake are off.
		slowMode = prefs.getBoolean("slow", false);
		ammoMode = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled = prefs.getBoolean("smokebool", true);
		// initAnimations runs before applyDifficulty; durations that depend on difficulty are set
		// again when each animation starts.
		initAnimations();
		applyDifficulty();

		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new SoundCheckCallback(this));
		
		// onTouch ignores the fire button until it is clickable again; ClickableEnableTask is
		// posted to run after 500 ms.
		fireButton.setClickable(false);
		gunView.postDelayed(new ClickableEnableTask(this), 500);
	}
	 
	
	private void requestAd() {
		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.loadAd(request);
	}
	 
	@SuppressWarnings("deprecation")
	public final void layoutBullets(int ammoLeft) { 
		// rows rounds ammoLeft / bulletsPerRow up and columns is the remainder. For 10 rounds:
		// rows 2, columns 3, giving a full row of 7 ids 1000 to 1006 and then 3 ids 1007 to 1009.
		int rows = (ammoLeft + bulletsPerRow - 1) / bulletsPerRow;
		int columns = ammoLeft % bulletsPerRow;
		float gunWidth = gunView.getMeasuredWidth();
		float width = backgroundLayer.getMeasuredWidth();
		resetView.setVisibility(View.INVISIBLE);
		float gunHeight = gunView.getMeasuredHeight();
		int bulletId = 1000;
		int currentBase = R.id.gunview;
		// Background widths of 1200 px or more get smaller bullet fractions. These sizes replace
		// the ones set in onWindowFocusChanged.
		if (width >= 1200) {
			bulletWidth = (int) (gunWidth * 0.02110364f);
			bulletHeight = (int) (gunHeight * 0.1800819f);
		} else {
			bulletWidth = (int) (gunWidth * 0.03010364f);
			bulletHeight = (int) (gunHeight * 0.3000819f);

		}
	 
		while (rows > 0) {
			int bulletsInRow = bulletsPerRow;
			// Only the final row is shortened, and only when the count isn't an exact multiple of
			// bulletsPerRow.
			if ((rows == 1) & (columns != 0)) bulletsInRow = Math.min(bulletsPerRow, columns);
		for (int x = 0; x < bulletsInRow; x++) {
			bulletView = new ImageView(this);
			bulletView.setId(bulletId);
			bulletView.setImageBitmap(bulletBitmap);
			RelativeLayout.LayoutParams bulletParams = new RelativeLayout.LayoutParams(bulletWidth, bulletHeight);
			bulletView.setAdjustViewBounds(true);
			// The first bullet in a row is centred and each later one sits right of the previous
			// id, so the ids must stay consecutive.
			if (x == 0) bulletParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			else bulletParams.addRule(RelativeLayout.RIGHT_OF, bulletView.getId() - 1);
			bulletParams.addRule(RelativeLayout.BELOW, currentBase);
			bulletView.setLayoutParams(bulletParams);
			gameLayer.addView(bulletView);
		bulletId++;
		
		}
		rows--;
		// The next row goes below the last bullet of this row; the first row goes below the gun
		// view.
		currentBase = bulletId - 1;
		}
      }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
		// The bitmap is recycled only after the activity is torn down, since bullet views display
		// it.
		if (bulletBitmap != null) bulletBitmap.recycle();
		firePool.release();
		shotPool.release();
		reloadPool.release();
		emptyPool.release();
		clickPool.release();
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	
		// autoPause stops every active stream in each pool; autoResume in onResume restarts them.
		firePool.autoPause();
		shotPool.autoPause();
		reloadPool.autoPause();
		emptyPool.autoPause();
		clickPool.autoPause();
		shakeDetector.pause();
		
	
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		firePool.autoResume();
		shotPool.autoResume();
		reloadPool.autoResume();
		emptyPool.autoResume();
		clickPool.autoResume();
		shakeDetector.resume();
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent theEvent) {
		// Only the fire button is handled, and only while it is clickable. Returning false lets
		// the button's own touch handling run too.
		switch (view.getId()) {
		case R.id.firebutton: {
			if (fireButton.isClickable()) {
				if (fireButton.isClickable()) { 
					switch (theEvent.getAction()) { 
					case MotionEvent.ACTION_DOWN: { 
							// An empty gun only plays shotSoundId; fireShot is never reached with
							// zero ammo.
							if (ammoLeft == 0) {
								shotPool.play(shotSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
								
							} else {
							fireShot();
							} 
						// The trigger animation runs on every press, whether or not a shot was
						// fired.
						triggerView.startAnimation(triggerPullAnim);
						break; 
					} 
					case MotionEvent.ACTION_UP: { 
						triggerView.startAnimation(triggerReturnAnim);
						// Release triggers a click, which onClick receives with the fire button's
						// id.
						view.performClick();
						break; 
					} 
					} 
				}
			}
			break;
		}   
		} 
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		
		// Runs on every focus change, after layout, so measured sizes are available. All placement
		// below is recomputed from the gun's measured size.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		layoutWidth = backgroundLayer.getWidth();
		layoutHeight = backgroundLayer.getHeight();
		float gunWidth = gunView.getMeasuredWidth();
		float gunHeight = gunView.getMeasuredHeight();
		slideDistance = (int) (gunWidth * 0.1154292f);
		bulletWidth = (int) (gunWidth * 0.01710364f);
		bulletHeight = (int) (gunHeight * 0.0600819f);
		scaleUnit = (int) (gunHeight * 0.3524292f);

		// Layouts 1279 px wide or more get smaller fractions. The int casts truncate: with
		// gunWidth 1500, smokeEndScale becomes 10 and casingEndScale 4.
		if (layoutWidth >= 1279) {
			recoilUnit = (int) (gunWidth * 0.0124292f);
		
			 smokeEndScale = (int) (0.00710994f * gunWidth);
			 smokeEndScaleY = (int) (0.00811241f * gunHeight);
			 casingEndScale = (int) (0.00282920f * gunWidth);
			 casingSpreadX = ((0.07210994f) * gunWidth);
			 casingSpreadY = ((0.07210994f) * gunHeight);
			 smokeStartScale = ((0.00090994f) * gunWidth);
		
			}
		if (layoutWidth < 1279) {
			recoilUnit = (int) (gunWidth * 0.0174292f);
			
			 smokeEndScale = (int) (0.02210994f * gunWidth);
			 smokeEndScaleY = (int) (0.02611241f * gunHeight);
			 casingEndScale = (int) (0.01202920f * gunWidth);
			 casingSpreadX = ((0.22210994f) * gunWidth);
			 casingSpreadY = ((0.06210994f) * gunHeight);
			 smokeStartScale = ((0.00470994f) * gunWidth);

			}	
		
		smokeWidth = (int) (gunWidth * 0.10090909f);
		smokeHeight = (int) (gunHeight * 0.08655932f);
		smokeLeft = (int) (0.329273f * gunWidth);
		// (screenHeight - gunHeight) / 2 is the gun's top edge when it is centred vertically. With
		// screenHeight 1080 and gunHeight 600, smokeTop is 240 + 51.8 - 1, stored as 290.
		smokeTop = (int) ((screenHeight - gunHeight) / 2  + (0.1330509f * gunHeight) - 1);
		LayoutParams barrelParams = new RelativeLayout.LayoutParams((int)(gunWidth*0.6396034f), (int)(gunHeight*0.2595695f));
		barrelParams.leftMargin = (int) (gunWidth*0.2290292f);
		float h =((screenHeight - gunHeight) / 2);
		// Same offset pattern: with the numbers above, barrel topMargin is 240 + 67.8 - 1, stored
		// as 306.
		barrelParams.topMargin = (int) (h + (gunHeight*0.1130653f) - 1);
		barrelView.setLayoutParams(barrelParams);
		LayoutParams reloadParams = new RelativeLayout.LayoutParams((int) (0.25460336f * gunWidth), (int) (0.6995695f * gunHeight));
		
		reloadParams.leftMargin = (int) (0.1700292f * gunWidth);
		reloadParams.topMargin = (int) (((screenHeight - gunHeight) / 2) + (0.2530653f * gunHeight) - 1);
		reloadView.setLayoutParams(reloadParams);
		
		LayoutParams triggerParams = new RelativeLayout.LayoutParams((int) (0.07036364f * gunWidth), (int)(gunHeight*0.1931695f));
		triggerParams.leftMargin = (int) (0.4201819f * gunWidth);
		triggerParams.topMargin = (int) (((screenHeight - gunHeight) / 2) + (0.3450027f * gunHeight) - 1);
		triggerView.setLayoutParams(triggerParams);
	
		
		LayoutParams scopeParams = new RelativeLayout.LayoutParams((int) (0.6806034f * gunWidth), (int)(gunHeight*0.2245695f));
		scopeParams.leftMargin = (int) (0.1930292f * gunWidth);
		float t = (screenHeight - gunHeight);
		scopeParams.topMargin = (int) (t / 2 + (gunHeight*0.1443653f) - 1);
		scopeView.setLayoutParams(scopeParams);
	
		LayoutParams fireParams = new RelativeLayout.LayoutParams((int) (0.23303364f * gunWidth), (int)(gunHeight*0.3571695f));
		fireParams.leftMargin = (int) (0.4001819f * gunWidth);
		t = (screenHeight - gunHeight);
		fireParams.topMargin = (int) (t / 2 + (gunHeight*0.3017627f) - 1);
		fireButton.setLayoutParams(fireParams);
		
		// Rebuilt now that recoilUnit, slideDistance and scaleUnit hold measured values. The old
		// animation objects are replaced and their listeners attached again.
		initAnimations();
		
		// The top bar is a ninth of the layout height and pinned to the bottom; the bottom bar, a
		// seventh, sits above it.
		LayoutParams menuParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)layoutHeight / 9);
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		topBar.setLayoutParams(menuParams);
		
		LayoutParams bottombarParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)layoutHeight /7);
		bottombarParams.addRule(RelativeLayout.ABOVE,R.id.topbar);
		bottomBar.setLayoutParams(bottombarParams);
		
		LayoutParams pauseParams = new RelativeLayout.LayoutParams((int) (0.1526036f * layoutWidth), (int)(0.15236364f*layoutHeight));
		pauseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		pauseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		menuButton.setLayoutParams(pauseParams);
		
		LayoutParams gameoverParams = new RelativeLayout.LayoutParams((int) (0.2926037f * layoutWidth), (int)(0.14117f*layoutHeight));
		gameoverParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		resetView.setLayoutParams(gameoverParams);
		
		// Casing and flash sizes and positions are kept in fields because ejectCasing and fireShot
		// use them for the views they create.
		casingWidth = (int)(gunWidth*0.11410364f);
		casingHeight =  (int)(gunHeight*0.2200819f);
		casingLeft = (int)(0.8177082f * gunWidth);
		casingTop = (int)(((screenHeight - gunHeight) / 2) + (0.0609653f * gunHeight) - 1);

		flashWidth = (int)(gunWidth*0.10410364f);
		flashHeight =  (int)(gunHeight*0.2200819f);
		flashLeft = (int)(0.8777082f * gunWidth);
		flashTop = (int)(((screenHeight - gunHeight) / 2) + (gunHeight*0.0929653f) - 1);

		LayoutParams flashParams = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
		flashParams.topMargin = flashTop;
		flashParams.leftMargin = flashLeft;
		flashView.setLayoutParams(flashParams);

		LayoutParams backParams = new RelativeLayout.LayoutParams((int) (0.1826036f * layoutWidth), (int)(0.18236364f*layoutHeight));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backButton.setLayoutParams(backParams);
	}
	
}
