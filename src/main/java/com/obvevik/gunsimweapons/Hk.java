/*
 * Runs a firearm simulator screen. Touching the fire button either fires a shot or, with no rounds
 * left, plays a reload sound, and releasing it lowers the hammer. A shot in fireShot moves the
 * matching ammo image, then playRecoil shows the muzzle flash and smoke, animates the whole
 * interface through a recoil set, slides the slider view, plays the shot sound and may vibrate.
 * Sizes and animation distances come from the panel's measured size in onWindowFocusChanged, which
 * then rebuilds the animations, so animations built during onCreate carry zero distances until
 * focus arrives. Preferences read in onCreate set the slow, ammo, vibrate, shake and smoke modes,
 * and applyModeSettings picks the timing set. Ammo images placed by layoutShells get view ids
 * counting up from 1000, and fireShot uses those ids to find the next round.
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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * The activity is its own click and touch listener; onClick and onTouch both dispatch on the id of
 * the view that raised the event.
 */
public class Hk extends Activity implements View.OnClickListener, View.OnTouchListener {

	RelativeLayout 	backgroundLayout, ejectLayout;
	private RelativeLayout bottomLayout, adContainer, recoilLayout;
	ImageView 		flashView, sliderView, closeView, resetView;
	private ImageView panelView, hammerView, shellView, bodyView;
	/**
	 * columns is the number of ammo images per row in layoutShells; the other values sit at the
	 * same 1000 base that layoutShells uses for shell view ids.
	 */
	int 			refillEndId=1010, ammoIdBase = 1000, refillId = 1000, columns = 10;
	private ImageButton backButton;
	Button 			triggerButton;
	boolean 		unlimitedEnabled, slideOpen, recoilReturning, recoilActive;
	private Bitmap 	shellBitmap;
	private InterstitialAd interstitialAd;
	private SoundPool shotPool;
	SoundPool 		reloadPool, clickPool, rackPool, dryPool;
	int 			reloadStreamId, clickStreamId, rackStreamId, dryClickStreamId, dryClickSound;
	Context 		appContext;
	private 		com.google.android.gms.ads.AdView adView;
	private SettingsDialog settingsDialog;
	private ImageButton settingsButton;
	/**
	 * Default background, replaced in onCreate by the resource saved under "BackInt".
	 */
	int 			backgroundRes = R.drawable.motelwindow;
	private int 	shellW, shellH;
	int 			shellRes = R.drawable.bullet;
	/**
	 * Selects which recoil set playRecoil starts: recoilForward when true, recoilBack when false.
	 */
	boolean 		useForward = true;
	private ShakeDetector shakeDetector;
	/**
	 * These geometry values stay zero until onWindowFocusChanged measures the panel, so any
	 * animation built from them earlier has no movement.
	 */
	private float 	viewSlideX, recoilUnit, flashScaleX, flashScaleY, riseScale;
	private float 	driftX, driftY, flashBaseScale, layoutW, layoutH;
	private TranslateAnimation  recoilMoveForward, viewSlideAnim, riseMove, recoilMoveBack, spinDrift, slideOutAnim;
	AnimationSet 	recoilBack;
	SharedPreferences prefs;
	private AnimationSet spinSet, recoilForward;
	private RotateAnimation recoilRotateForward, recoilRotateBack, spinRotate, pressDownRotate, pressUpRotate;
	private Vibrator vibrator;
	private float slideDistance;
	/**
	 * Pixel sizes and margins filled in by onWindowFocusChanged and read when smoke, flash and
	 * casing views are created.
	 */
	private int screenHeight, flashTop, flashW, flashH, bulletW, bulletTop, bulletH, smokeW, smokeH;
	private int smokeLeft, smokeTop;
	boolean 		slowEnabled, ammoEnabled, vibrateEnabled, shakeEnabled, smokeEnabled;
	TranslateAnimation slideInAnim, slideBackAnim;
	/**
	 * These defaults match the normal-speed branch of applyModeSettings.
	 */
	private int 	vibrateMs = 50;
	private long 	animDuration = 900;
	private int 	recoilDuration = 350, rotateDuration = 250, spinRepeatMs = 500, driftDuration = 500;
	/**
	 * ammoCount is the number of rounds left and drives both the shell lookup in fireShot and the
	 * reload sound in onTouch. adState 1 makes dismissPanel load an interstitial, 2 lets fireShot
	 * show one, and -1 is set once it has been shown.
	 */
	int 			sliderDuration = 85, ammoCount = 10, adState = 1;
	/**
	 * playRecoil cycles through these images with smokeIndex.
	 */
	private static final int[] smokeImages = { R.drawable.smoke, R.drawable.smoke3, R.drawable.smoke4, R.drawable.smoke5};
	private int 	casingRes = R.drawable.casing_brass, shotSound =1;
	/**
	 * Each sound id holds 1 until the matching SoundPool.load call in onCreate returns its real
	 * id.
	 */
	int 			reloadSound =1, clickSound =1, rackSound =1;
	private int 	slideDuration = 800, smokeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		appContext = getApplicationContext(); // Set up a Context
		// Get the banner ad container
		adContainer = (RelativeLayout) findViewById(R.id.adContainer);
		// Create an ad.
		adView = new com.google.android.gms.ads.AdView(this);
		// A smart banner adapts its height to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// The banner request marks the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adContainer.addView(adView);
		// Create new InterstitialAd object
		interstitialAd = new InterstitialAd(this);
		// Set the ad unit ID
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Load the interstitial ad
		loadInterstitial();
		bodyView = (ImageView) findViewById(R.id.bodyView);
		// Create five new soundpools, one for each sound effect
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		clickPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		rackPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		dryPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		sliderView = (ImageView) findViewById(R.id.sliderView);
		// load returns the id that later play calls pass in. Loading is asynchronous, so a play
		// issued before a sound finishes loading is silent.
		shotSound = shotPool.load(this, R.raw.shot, 1);
		reloadSound = reloadPool.load(this, R.raw.reload, 1);
		clickSound = clickPool.load(this, R.raw.click, 1);
		rackSound = rackPool.load(this, R.raw.hk_rack, 1);
		dryClickSound = dryPool.load(this, R.raw.dryclick, 1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		// The hardware volume keys now control the music stream, which all five pools play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ejectLayout = (RelativeLayout) findViewById(R.id.ejectAnimation);
		closeView = (ImageView) findViewById(R.id.menuCloseImage);
		panelView = (ImageView) findViewById(R.id.menuPanelImage);
		hammerView = (ImageView) findViewById(R.id.hammerImage);
		triggerButton = (Button) findViewById(R.id.fireButton);
		// Load the shell image as a Bitmap
		shellBitmap = BitmapFactory.decodeResource(appContext.getResources(), shellRes);
		Typeface.createFromAsset(appContext.getAssets(), "FONTS/FONT.otf");
		resetView = (ImageView) findViewById(R.id.resetImage);
		flashView = (ImageView) findViewById(R.id.flashImage);
		recoilLayout = (RelativeLayout) findViewById(R.id.fullInterface);
		adContainer = (RelativeLayout) findViewById(R.id.adContainer);
		backgroundLayout = (RelativeLayout) findViewById(R.id.background);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		// If no background has been saved yet, the motel window drawable is used.
		backgroundRes = prefs.getInt("BackInt", R.drawable.motelwindow);
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
		// Set this activity to detect when a button in the UI is clicked
		settingsButton.setOnClickListener(this);
		triggerButton.setOnTouchListener(this);
		triggerButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
		resetView.setOnClickListener(this);
		// The ammo, vibrate, shake and slow modes default to off, while smoke defaults to on.
		slowEnabled = prefs.getBoolean("slow", false);
		ammoEnabled = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled = prefs.getBoolean("smokebool", true);
		// Built before the layout is measured, so the recoil and slide distances are still zero
		// here. onWindowFocusChanged rebuilds them with real sizes.
		initAnimations();
		// Modify the program if the slow mode is enabled
		applyModeSettings();
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new HkSoundTickListener(this));
		// Keep the trigger button disabled for now
		triggerButton.setClickable(false);
		// onTouch ignores the fire button while it is unclickable. The runnable posted 500 ms
		// later receives this activity.
		panelView.postDelayed(new HkEnableClickRunnable(this), 500);
	}

	/**
	 * Only the timing fields change here, and no animation is rebuilt. playRecoil and spawnSmoke
	 * read these values on each shot. Slow mode stretches them: slide 800 to 1600 ms, recoil 350
	 * to 1050 ms, slider 85 to 340 ms, smoke 900 to 3600 ms, and vibration 50 to 150 ms.
	 */
	final void applyModeSettings() {
		if(slowEnabled) { // If slow mode is enabled, modify the timing and duration of certain animations
			this.slideDuration = 1600;
			recoilDuration = 1050;
			rotateDuration = 300; 
			spinRepeatMs = 600; 
			driftDuration = 600;
			sliderDuration = 340;
			animDuration = 3600;
			vibrateMs = 150;
		} else { // Prepare settings for non-slow mode
			slideDuration = 800;
			recoilDuration = 350;
			rotateDuration = 250;
			spinRepeatMs = 500;
			driftDuration = 500;
			sliderDuration = 85;
			animDuration = 900;
			vibrateMs = 50;
		}
	}

	// Slides the given view back in over the given duration
	void startSlideIn(View view, int duration) {
		// slideInAnim is one shared instance, so its duration and fill setting apply to every view
		// it runs on. Each call attaches a new listener that replaces the previous one.
		slideInAnim.setDuration(duration);
		slideInAnim.setFillAfter(true);
		view.startAnimation(slideInAnim);
		slideInAnim.setAnimationListener(new HkResetAnimationListener(this));
	}

	// Applies the current background resource to the background layout
	void applyBackground() {
		// Call after changing backgroundRes; the change is not shown until this runs.
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shell ImageViews share shellBitmap, so it is recycled only at teardown, after the
		// banner is destroyed.
		adView.destroy();
		if (shellBitmap != null) {
			shellBitmap.recycle();
		}
		// Properly release the SoundPools
		shotPool.release();
		reloadPool.release();
		clickPool.release();
		rackPool.release();
		dryPool.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Make sure the sounds don't play while the interface isn't visible
		shotPool.autoPause();
		reloadPool.autoPause();
		clickPool.autoPause();
		rackPool.autoPause();
		dryPool.autoPause();
		shakeDetector.pause(); // Unregister the shake listener
	}

	@Override
	protected void onResume() {
		super.onResume();
		shotPool.autoResume();
		reloadPool.autoResume();
		clickPool.autoResume();
		rackPool.autoResume();
		dryPool.autoResume();
		shakeDetector.resume(); // Register the shake listener
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, gained or lost, including when the settings dialog
		// opens. Each time, sizes are recomputed and all animations built in initAnimations are
		// replaced.
		super.onWindowFocusChanged(hasFocus);
		// Initialize variables and images once the layout dimensions are known
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Vertical margins below centre the panel on the full display height: with screenHeight
		// 1080 and panH 600, the slider top is (1080-600)/2 + 600*0.1493653 - 1 = 328.6, stored as
		// 328.
		screenHeight = dm.heightPixels;
		layoutW = backgroundLayout.getWidth();
		layoutH = backgroundLayout.getHeight();
		float panW = panelView.getMeasuredWidth();
		float panH = panelView.getMeasuredHeight();
		// Compute the slider animation length based on menu size
		viewSlideX = (int) (panW * 0.1024292f);
		this.shellW = (int) (panW * 0.01710364f);
		this.shellH = (int) (panH * 0.0600819f);
		this.slideDistance = (int) (panH * 0.2924292f); // Set the distance for the bullet collector to open
		// The two width branches cannot overlap and together cover every width. For example,
		// layoutW 1280 takes this branch and 1278 takes the next one.
		if (layoutW >= 1279) { // If the screen is large enough, scale this section larger
			recoilUnit = (int) (panW * 0.0124292f);
			flashScaleX = (int) (panW * 0.00710994f);
			flashScaleY = (int) (panH * 0.00811241f);
			riseScale = (int) (panW * 0.0028292f);
			driftX = panW * 0.07210994f;
			driftY = panH * 0.07210994f;
			flashBaseScale = panW * 0.00090994f;
		}
		if (layoutW < 1279) { // On smaller screens, use other scales to fit the screen better
			// With panW 1000, recoilUnit becomes 17. initAnimations then rotates the interface
			// 17/3 ≈ 5.67 degrees and moves it 68 px right and 8.5 px down.
			recoilUnit = (int) (panW * 0.0174292f);
			flashScaleX = (int) (panW * 0.02210994f);
			flashScaleY = (int) (panH * 0.02611241f);
			riseScale = (int) (panW * 0.0120292f);
			driftX = panW * 0.22210994f;
			driftY = panH * 0.06210994f;
			flashBaseScale = panW * 0.00470994f;
		}
		// Set the smoke animation dimensions based on screen size
		smokeW = (int) (panW * 0.1279091f);
		smokeH = (int) (panH * 0.10655932f);
		smokeLeft = (int) (panW * 0.55727300f);
		smokeTop = (int) ((screenHeight - panH) / 2 + (panH * 0.1930509f) - 1);
		RelativeLayout.LayoutParams menuSlideParams = new RelativeLayout.LayoutParams((int) (panW * 0.63160336f), (int) (panH * 0.2045695f));
		menuSlideParams.leftMargin = (int) (panW * 0.2670292f);
		menuSlideParams.topMargin = (int) ((screenHeight - panH) / 2 + (panH * 0.1493653f) - 1);
		sliderView.setLayoutParams(menuSlideParams);
		RelativeLayout.LayoutParams menuCloseParams = new RelativeLayout.LayoutParams((int) (panW * 0.20460336f), (int) (panH * 0.5795695f));
		menuCloseParams.leftMargin = (int) (panW * 0.6700292f);
		menuCloseParams.topMargin = (int) ((screenHeight - panH) / 2 + (panH * 0.3143653f) - 1);
		closeView.setLayoutParams(menuCloseParams);
		RelativeLayout.LayoutParams hammerParams = new RelativeLayout.LayoutParams((int) (panW * 0.03536364f), (int) (panH * 0.1491695f));
		hammerParams.leftMargin = (int) (panW * 0.5571819f);
		hammerParams.topMargin = (int) ((screenHeight - panH) / 2 + (panH * 0.3857627f) - 1);
		hammerView.setLayoutParams(hammerParams);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams((int) (panW * 0.6806034f), (int) (panH * 0.1785695f));
		bodyParams.leftMargin = (int) (panW * 0.2460292f);
		bodyParams.topMargin = (int) ((screenHeight - panH) / 2 + (panH * 0.1493653f) - 1);
		bodyView.setLayoutParams(bodyParams);
		RelativeLayout.LayoutParams triggerParams = new RelativeLayout.LayoutParams((int) (panW * 0.23303364f), (int) (panH * 0.3571695f));
		triggerParams.leftMargin = (int) (panW * 0.4521819f);
		triggerParams.topMargin = (int) ((screenHeight - panH) / 2 + (panH * 0.3017627f) - 1);
		triggerButton.setLayoutParams(triggerParams);
		// Called after viewSlideX, slideDistance, recoilUnit and the flash scales are set, so the
		// rebuilt animations use measured distances.
		initAnimations(); // Initialize animation variables
		// The banner takes a ninth of the layout height and the bottom bar a seventh, stacked
		// above it. For layoutH 900 that gives 100 px and 128 px.
		RelativeLayout.LayoutParams adBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(layoutH) / 9);
		adBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.setLayoutParams(adBannerParams);
		RelativeLayout.LayoutParams bottomInterfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(layoutH) / 7);
		bottomInterfaceParams.addRule(RelativeLayout.ABOVE, R.id.adContainer);
		bottomLayout.setLayoutParams(bottomInterfaceParams);
		RelativeLayout.LayoutParams settingsButtonParams = new RelativeLayout.LayoutParams((int) (layoutW * 0.2026036f), (int) (layoutH * 0.15236364f));
		settingsButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		settingsButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams resetImageParams = new RelativeLayout.LayoutParams((int) (layoutW * 0.2926037f), (int) (layoutH * 0.14117f));
		resetImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		settingsButton.setLayoutParams(settingsButtonParams);
		resetView.setLayoutParams(resetImageParams);
		// playRecoil sizes and places its smoke images with these bullet values.
		this.bulletW = (int) (panW * 0.14410365f);
		this.bulletH = (int) (panH * 0.2500819f);
		this.bulletTop = (int) ((screenHeight - panH) / 2 + (panH * 0.0800027f) - 1);
		this.flashW = (int) (panW * 0.09410364f);
		this.flashH = (int) (panH * 0.1900819f);
		this.flashTop = (int) ((screenHeight - panH) / 2 + (panH * 0.1200027f) - 1);
		// The flash is pinned to the left edge at flashTop; playRecoil changes only its scale and
		// visibility.
		RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(flashW, flashH);
		flashParams.topMargin = flashTop;
		flashParams.leftMargin = 0;
		flashView.setLayoutParams(flashParams);
		RelativeLayout.LayoutParams backButtonLayout = new RelativeLayout.LayoutParams((int) (layoutW * 0.1826036f), (int) (layoutH * 0.18236364f));
		backButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backButtonLayout);
	}

	private void initAnimations() {
		// Initialize various animations
		pressDownRotate = new RotateAnimation(-20, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		pressUpRotate = new RotateAnimation(0, -20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		pressDownRotate.setDuration(40);
		pressDownRotate.setFillAfter(true);
		pressUpRotate.setDuration(40);
		pressUpRotate.setFillAfter(true);
		recoilForward = new AnimationSet(true);
		recoilBack = new AnimationSet(true);
		// The pivot lies at the view's right edge and twice its height down, so the interface
		// tilts around a point below it by recoilUnit/3 degrees.
		recoilRotateForward = new RotateAnimation(0, recoilUnit/3, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		recoilMoveForward = new TranslateAnimation(0, recoilUnit*4, 0, recoilUnit/2);
		recoilForward.addAnimation(recoilRotateForward);
		recoilForward.addAnimation(recoilMoveForward);
		// With fillAfter false and fillBefore true, the interface snaps back to its resting place
		// as soon as the set ends.
		recoilForward.setFillAfter(false);
		recoilForward.setFillBefore(true);
		recoilRotateBack = new RotateAnimation(recoilUnit/3, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		recoilMoveBack = new TranslateAnimation(recoilUnit*4, 0, recoilUnit/2, 0);
		recoilBack.addAnimation(recoilRotateBack);
		recoilBack.addAnimation(recoilMoveBack);
		recoilBack.setFillAfter(false);
		recoilBack.setFillBefore(true);
		// The overshoot tension is recoilUnit/6: 17 gives about 2.83, and a still-unmeasured
		// recoilUnit of 0 gives no overshoot.
		recoilBack.setInterpolator(new OvershootInterpolator(recoilUnit/6));
		// The local copy shadows the field; it holds the measured distance, or 0 before
		// measurement.
		float slideDistance = this.slideDistance;
		viewSlideAnim = new TranslateAnimation(0, viewSlideX, 0, 0);
		slideInAnim = new TranslateAnimation(viewSlideX, 0, 0, 0);
		// The close view moves half the distance sideways and twice it down: slideDistance 175
		// gives 87.5 px right and 350 px down. slideBackAnim reverses exactly this offset.
		slideOutAnim = new TranslateAnimation(0, slideDistance/2, 0, slideDistance*2); // Set the animation properties for the bullet collector bar opening
		slideBackAnim = new TranslateAnimation(slideDistance/2, 0, slideDistance*2, 0); // Set the animation properties for the bullet collector bar closing
		slideOutAnim.setDuration(slideDuration);
		// New listener objects are attached each time the animations are rebuilt.
		slideOutAnim.setAnimationListener(new HkImageSwapListener(this));
		slideOutAnim.setFillAfter(true);
		slideBackAnim.setDuration(slideDuration);
		slideBackAnim.setFillAfter(true);
		slideBackAnim.setAnimationListener(new HkAnimationEndListener(this));
	}

	/**
	 * Places ammoCount ammo images into ejectLayout in rows of columns. Ids run from 1000 upward,
	 * so round n (counting from 1) has id 999+n, which fireShot uses. An ammoCount of 0 adds
	 * nothing and only hides the reset view and sets sizes.
	 */
	public final void layoutShells(int ammoCount) {
		int columns = this.columns;
		// Ceiling division: for 25 rounds and 10 columns, numRows is 3 and extraShells is 5,
		// giving rows of 10, 10 and 5. For 20 rounds, extraShells is 0 and both rows are full.
		int numRows = (ammoCount + columns - 1) / columns;
		int extraShells = ammoCount % columns;
		final float menuPanW = panelView.getMeasuredWidth();
		final float layWidth = backgroundLayout.getMeasuredWidth();
		resetView.setVisibility(View.INVISIBLE);
		final float menuPanH = panelView.getMeasuredHeight();
		int shellId = 1000;
		int belowId = R.id.menuPanelImage; // The first row sits below the menu panel
		// The image size depends on the layout width, and it overwrites the shellW and shellH
		// values set in onWindowFocusChanged.
		if(layWidth >= 1200) {
			shellW = (int) (menuPanW * 0.02610364f);
			shellH = (int) (menuPanH * 0.2200819f);
		} else {
			shellW = (int) (menuPanW * 0.04010364f);
			shellH = (int) (menuPanH * 0.3600819f);
		}
		// Use a loop to add the bullets row by row
		while (numRows > 0) {
			// The last row only holds the leftover bullets, if there are any
			int rowShells = (numRows == 1 & extraShells != 0) ? Math.min(columns, extraShells) : columns;
			// Add a bullet per column
			for (int currentShell = 0; currentShell < rowShells; currentShell++, shellId++) {
				shellView = new ImageView(this); // Add a new shell to the layout
				shellView.setId(shellId);
				shellView.setImageBitmap(shellBitmap);
				RelativeLayout.LayoutParams shellParams = new RelativeLayout.LayoutParams(shellW, shellH);
				shellView.setAdjustViewBounds(true);
				// The first image in a row aligns to the parent's left edge, and each later one
				// sits right of the id just before it. This depends on the ids being sequential
				// within a row.
				if (currentShell == 0) {
					shellParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					shellParams.addRule(RelativeLayout.RIGHT_OF, shellView.getId() - 1);
				}
				// Every image in a row sits below the same anchor; the first row's anchor is the
				// menu panel.
				shellParams.addRule(RelativeLayout.BELOW, belowId);
				shellView.setLayoutParams(shellParams);
				ejectLayout.addView(shellView);
			}
			numRows--;
			// The next row goes below the last shell of this row
			belowId = shellId - 1;
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks on the fire button reach the default case and do nothing here.
		switch (view.getId()) {
		case R.id.backButton:
			// This calls the Activity's own back handling directly.
			super.onBackPressed();
			break;
		case R.id.settingsButton:
			// A new dialog is created on each press, and its dismiss listener is attached after it
			// is shown.
			settingsDialog = new SettingsDialog(this, R.style.cust_dialog_theme);
			settingsDialog.show();
			settingsDialog.setOnDismissListener(new HkDismissListener(this));
			break;
		case R.id.menuCloseImage:
			dismissPanel();
			break;
		case R.id.resetImage:
			// The reset image only acts while visible, which fireShot arranges once ammoCount
			// reaches 0.
			if (resetView.getVisibility() == View.VISIBLE) {
				dismissPanel();
			}
			break;
		default:
			break;
		}
	}

	private void dismissPanel() {
		// The close view stays unclickable while it slides out, so a second tap cannot restart the
		// animation.
		closeView.setClickable(false);
		// Durations are reapplied from the current slideDuration, so a slow-mode change made after
		// the animations were built takes effect here.
		slideOutAnim.setDuration(slideDuration);
		slideBackAnim.setDuration(slideDuration);
		closeView.startAnimation(slideOutAnim);
		resetView.setVisibility(View.INVISIBLE);
		ejectLayout.clearAnimation(); // Stop any animation on the shell layout
		// An interstitial loads only while adState is 1.
		if (adState == 1) {
			loadInterstitial(); // If the ads are enabled, load up the interstitial ad
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Only the fire button is handled. Returning false lets the button's own touch handling
		// run as well.
		switch (v.getId()) {
		case R.id.fireButton:
			if (triggerButton.isClickable()) {
				if (triggerButton.isClickable())
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN: // Fire a shot when the fire button is pressed
					// With no rounds left, touch down plays the reload sound and does not fire,
					// though the hammer still animates.
					if (ammoCount == 0) {
						reloadPool.play(reloadSound, 1f, 1f, 0, 0, 1f);
					} else {
						fireShot();
					}
					hammerView.startAnimation(pressUpRotate); // Pull the hammer back
					break;
				case MotionEvent.ACTION_UP:
					hammerView.startAnimation(pressDownRotate); // Release the hammer
					v.performClick(); // Report the click
					break;
				}
			}
		}
		return false;
	}

	/**
	 * While the reset view is visible, nothing fires and no round is used; only the zero-ammo
	 * check runs.
	 */
	final void fireShot() {
		if (ejectLayout.getChildCount() >= 0) {
			if ((resetView.getVisibility() == View.INVISIBLE)) { // Make sure the reset button isn't on
				// adState becomes -1 whether or not an ad was loaded and shown, so this branch
				// does not run again unless adState is set back to 2.
				if(adState == 2 && ammoCount <= 2) {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
					adState = -1;
				}
				// With ammoEnabled, the shot plays but ammoCount is not decremented.
				if (ammoEnabled) {
					playRecoil();
				} else { // Not unlimited ammo, so go to the else part
					if (ammoCount > 0) {
						// Start the bullet sliding animation here
						riseMove = new TranslateAnimation(0, 0, 0, 200);
						riseMove.setDuration(150);
						riseMove.setFillAfter(true);
						// With 10 rounds left, roundId is 1009, the last image layoutShells
						// placed, so rounds are used from the last id back to 1000.
						int roundId = ammoCount + 1000 - 1;
						ImageView shellImage = (ImageView) findViewById(roundId);
						if (roundId >= 1000) {
							shellImage.startAnimation(riseMove);
						}
						playRecoil();
					}
					// When the count goes from 1 to 0, image 1000 animates and the reset view is
					// shown just below.
					ammoCount--;
				}
			}
			if (ammoCount == 0) {
				resetView.setVisibility(View.VISIBLE); // Display the reset button
			}
		}
	}

	private void playRecoil() {
		// Display the image beside the gun
		if(smokeEnabled) {
			// The index advances before use, so the first shot shows the second image and the
			// order runs 1, 2, 3, 0.
			smokeIndex++;
			if(smokeIndex >= smokeImages.length)
				smokeIndex = 0;
			int smokeImage = smokeImages[smokeIndex];
			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams smokeParams = new RelativeLayout.LayoutParams(bulletW, bulletH);
			smokeParams.topMargin = bulletTop;
			smokeParams.leftMargin = 0;
			imageView.setLayoutParams(smokeParams);

			Random rand = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				imageView.setRotation(rand.nextInt(5) - 1);
				// nextInt(360) gives 0 to 359; subtracting 180 and negating yields a rotation from
				// -179 to 180 degrees.
				float randRot = -(rand.nextInt(360) - 180);
				imageView.setRotation(randRot);
			}

			final RelativeLayout smokeLayout = (RelativeLayout) findViewById(R.id.puffLayer);

			// Set an image for the ImageView

			imageView.setImageResource(smokeImage);
			// Add the ImageView to the Layout

			smokeLayout.addView(imageView);

			// Fades from opaque to transparent; in normal mode animDuration/8 is 112 ms.
			Animation smokeAnim = new AlphaAnimation(1, 0);

			// The puff drifts left by half of driftX and up by driftY.
			TranslateAnimation riseAnim = new TranslateAnimation(0,- driftX/2, 0,
					-driftY);
			riseAnim.setDuration(animDuration + rand.nextInt(2700));
			ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, riseScale, 0.5f, riseScale,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnim.setDuration(animDuration);
			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new AccelerateDecelerateInterpolator());
			smokeAnim.setDuration(animDuration/8);
			animSet.addAnimation(smokeAnim);

			animSet.setFillAfter(true);
			animSet.addAnimation(scaleAnim);
			animSet.setDuration(animDuration);
			animSet.addAnimation(riseAnim);

			animSet.setFillAfter(true);
			imageView.startAnimation(animSet);
			// Don't queue too many animations.
			if (smokeLayout.getChildCount() >= 15) {
				smokeLayout.clearDisappearingChildren(); // Clear the stack of currently disappearing frames
				smokeLayout.clearAnimation(); // Clear the current animation of the layout
				smokeLayout.removeViews(2, 13); // Remove the frames
			}
		}
		// randScale falls between 4 and 7, so the flash scales 1 to 1.75 wide and about 1.33 to
		// 2.33 tall.
		float randScale = new Random().nextFloat() * 3 + 4;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			flashView.setScaleX(randScale / 4);
			flashView.setScaleY(randScale / 3);
		}
		flashView.setVisibility(View.VISIBLE); // Make the muzzle flash visible
		// The flash shows immediately, and a runnable posted 20 ms later receives this activity.
		flashView.postDelayed(new HkHideViewRunnable(this), 20);
		// The forward phase lasts a third of the return: 350 ms gives 116 ms forward, and slow
		// mode's 1050 ms gives 350 ms.
		recoilMoveForward.setDuration(recoilDuration / 3);
		recoilRotateForward.setDuration(recoilDuration / 3);
		recoilMoveBack.setDuration(recoilDuration);
		recoilRotateBack.setDuration(recoilDuration);
		if (useForward) // Animate the layout according to the recoil settings
		{
			recoilLayout.startAnimation(recoilForward);
		} else {
			recoilLayout.startAnimation(recoilBack);
		}
		// Listeners are attached after the chosen set has started, and they are replaced with new
		// objects on each shot.
		recoilForward.setAnimationListener(new HkViewAnimationListener(this, recoilLayout));
		recoilBack.setAnimationListener(new HkFlagAnimationListener(this));
		// Casing and smoke puffs from spawnSmoke appear only on API 15 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // On API 15 or lower, also spawn the spinning shell and smoke
			spawnSmoke();

		}
		// Slide the slider view for a third of the slider duration
		int slideTime = sliderDuration / 3;
		viewSlideAnim.setFillAfter(true);
		viewSlideAnim.setDuration(slideTime);
		// Begin the animation
		sliderView.startAnimation(viewSlideAnim);
		viewSlideAnim.setAnimationListener(new HkDelayedAnimationListener(this, slideTime));
		// Plays at full volume on both channels, with priority 0, no loop and normal rate.
		shotPool.play(shotSound, 1f, 1f, 0, 0, 1);
		if(vibrateEnabled) {
			vibrator.vibrate(vibrateMs); // Vibrate the device
		}
	}

	/**
	 * Adds a spinning casing to the casing layer and, when smoke is enabled, a growing, fading
	 * smoke puff at the same spot.
	 */
	final void spawnSmoke() {
		Random rand = new Random();

		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams smokeParams = new RelativeLayout.LayoutParams(smokeW, smokeH);
		smokeParams.leftMargin = smokeLeft;
		smokeParams.topMargin = smokeTop;
		imageView.setLayoutParams(smokeParams);
		imageView.setImageResource(casingRes);
		final RelativeLayout smokeLayout = (RelativeLayout) findViewById(R.id.casingLayer);
		// At 8 children, indexes 1 to 6 are removed, leaving the first and eighth. The new casing
		// then makes three.
		smokeLayout.clearDisappearingChildren();
		if (smokeLayout.getChildCount() >= 8) {
			smokeLayout.clearDisappearingChildren(); // Clear the stack of currently disappearing frames
			smokeLayout.clearAnimation(); // Clear the current animation of the layout
			smokeLayout.removeViews(1, 6); // Remove the frames
		}
		smokeLayout.addView(imageView);
		spinSet = new AnimationSet(true);
		spinRotate = new RotateAnimation(0, -359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		spinRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		spinRotate.setDuration(rotateDuration);
		spinRotate.setRepeatMode(Animation.RESTART);
		// The repeat count is spinRepeatMs divided by the spin duration: 500/250 gives 2 repeats,
		// or three spins, and slow mode's 600/300 also gives 2.
		spinRotate.setRepeatCount((int) (spinRepeatMs / spinRotate.getDuration()));

		spinSet.addAnimation(spinRotate);
		// Distances are fractions of the parent: 0.3 to 0.8 of its width to the right, and 2.0 to
		// 3.0 of its height downward.
		spinDrift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.3f + (rand.nextFloat() / 2),
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 2.0f + (rand.nextFloat()));
		spinDrift.setDuration(driftDuration);
		spinSet.addAnimation(spinDrift);
		spinSet.setFillAfter(true);
		imageView.startAnimation(spinSet);
		if(smokeEnabled) {
			ImageView imageViewC = new ImageView(this);
			RelativeLayout.LayoutParams smokeParamsC = new RelativeLayout.LayoutParams(smokeW, smokeH);
			smokeParamsC.leftMargin = smokeLeft;
			smokeParamsC.topMargin = smokeTop;
			imageViewC.setLayoutParams(smokeParamsC);
			imageViewC.setImageResource(R.drawable.smoke_puff);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// i falls between 50 and 219, so the puff is rotated -70 to 99 degrees.
				int i = 50 + rand.nextInt(170);
				imageViewC.setRotation(i - 120);
			}
			Animation smokeAnim = new AlphaAnimation(1, 0);
			smokeLayout.addView(imageViewC);
			// Scales from half of flashBaseScale up to the integer flash scales. With a small
			// screen and panW 1000, that is about 2.36 up to 22 across.
			ScaleAnimation scaleAnim = new ScaleAnimation(flashBaseScale/2, flashScaleX,
					flashBaseScale/2, flashScaleY, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(animDuration + 1000 + rand.nextInt(3300)); // Randomize the length of the scale animation
			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new AccelerateInterpolator());
			// The puff drifts straight down by three times driftY.
			TranslateAnimation driftAnim = new TranslateAnimation(0, 0, 0, driftY * 3);
			driftAnim.setDuration(animDuration/2);
			smokeAnim.setDuration(animDuration/3);
			animSet.setFillAfter(true); // Don't reset the animation when it terminates
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(smokeAnim);
			animSet.addAnimation(driftAnim);
			// The set's duration is the upper half of animDuration: 900 gives 450 ms, and 3600
			// gives 1800 ms.
			animSet.setDuration(animDuration-(animDuration/2));
			imageViewC.startAnimation(animSet); // Animate the smoke puff
		}
	}

	/**
	 * Each call builds a new request without the emulator test device, which replaces any
	 * interstitial loaded earlier.
	 */
	private void loadInterstitial() {
		AdRequest intAdRequest = new AdRequest.Builder()
				.build();
		// Begin loading your interstitial.
		interstitialAd.loadAd(intAdRequest);
	}
}
