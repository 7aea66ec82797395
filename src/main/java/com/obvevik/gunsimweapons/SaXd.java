/*
 * Runs one pistol simulator screen. It shows a banner ad and an occasional interstitial, restores
 * the background and effect switches from default shared preferences, and lays out the gun parts
 * as fractions of a measuring view whenever window focus changes. A touch on the trigger calls
 * fireShot, which counts down ammoLeft unless ammoEnabled is true, knocks the matching round view
 * out of the ammo rows and calls playFireEffects for sound, flash, smoke, slide kick and barrel
 * recoil. When ammoLeft reaches zero the arrow view appears and shots stop until a tap slides the
 * reload panel away. Timings live in shared fields that applySpeedSettings rewrites and that most
 * effects read again on each shot or panel move.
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

import java.util.Random;

/**
 * Listens to its own clicks and trigger touches; ammoLeft, adState, downFirst and the arrow view's
 * visibility together decide whether a touch fires, plays the dry-fire sound or does nothing.
 */
public class SaXd extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	Context appContext;

	private com.google.android.gms.ads.AdView bannerAd;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	RelativeLayout backgroundLayout;
	/**
	 * Drawable resource for the background; onCreate replaces it with the saved BackInt
	 * preference, and applyBackground reapplies whatever value it holds.
	 */
	int backgroundId = R.drawable.motelwindow;
	private RelativeLayout footerLayout;
	RelativeLayout ammoLayout;

	private ImageView holeView;
	private int holeWidth;
	private int holeHeight;
	int refillEndId = 1009;
	int refillViewId = 1000;
	int refillId = refillViewId;

	private ImageButton backButton;
	private ImageButton settingsButton;

	ImageView muzzleFlash;
	private int screenHeight;
	private int puffWidth;
	private int puffHeight;

	private int puffLeft;
	private int puffTop;
	private int flashWidth;
	private int flashHeight;
	private int flashLeft;
	private int flashTop;
	private Bitmap bulletBitmap;
	int bulletRes = R.drawable.bullet_icon;


	private float panelWidth;
	private float panelHeight;
	/**
	 * slideUnit, slideRange and slideX come from onWindowFocusChanged, derived from measureView's
	 * measured size; they are still zero when onCreate first calls initAnimations, which is why
	 * that method runs again once they are computed.
	 */
	private float slideUnit;
	private float slideRange;
	private float slideX;

	private RelativeLayout panelLayout;


	private RotateAnimation downRotate;
	private RotateAnimation upRotate;
	private TranslateAnimation downSlide;
	private TranslateAnimation upSlide;
	private ImageView frontView;
	private ImageView measureView;
	private ImageView triggerView;
	Button triggerButton;

	private SoundPool shotPool;
	SoundPool triggerPool;
	SoundPool clickPool;
	SoundPool slideReleasePool;
	SoundPool reloadPool;
	ImageView slideButton;

	private RelativeLayout adLayout;

	private RotateAnimation releaseRotate;
	private RotateAnimation pressRotate;
	private AnimationSet downSet;
	AnimationSet upSet;
	private TranslateAnimation recoilOut;
	TranslateAnimation recoilBack;
	TranslateAnimation showSlide;
	private TranslateAnimation hideSlide;
	ImageView toggleView;
	/**
	 * Effect durations in milliseconds, animBase included; applySpeedSettings overwrites every one
	 * of them, so these starting values hold only until onCreate calls it.
	 */
	private int vibrateDuration = 50;
	private Vibrator vibrator;
	private int slideMs = 350;
	int recoilMs = 85;
	private long animBase = 900l;
	private int spinMs = 250;
	private int spinTotalMs = 500;
	private int driftMs = 500;

	SharedPreferences prefs;
	ImageView recoilView;
	/**
	 * Rounds left, starting at one full row of rowSize; fireShot turns it into a round view id as
	 * ammoLeft + 999, so it has to agree with the ids addHoleViews hands out from 1000.
	 */
	int ammoLeft = 9;
	int rowSize = 9;
	/**
	 * Interstitial state: fireShot shows an ad and sets -1 only from state 1, and hidePanel starts
	 * a fresh load only in state 2.
	 */
	int adState = 1;
	boolean firing;
	boolean reloading;
	boolean slideLocked;
	boolean unlimitedEnabled;
	/**
	 * Picks whether playFireEffects runs downSet or upSet on the panel layout.
	 */
	boolean downFirst = true;
	boolean smokeEnabled;
	private int smokeWidth;
	private int smokeHeight;
	private int smokeLeft;
	private int smokeTop;
	private AnimationSet smokeSet;
	private RotateAnimation smokeSpin;
	private TranslateAnimation smokeDrift;
	private float scaleStart;
	private float scaleXEnd;
	private float driftX;
	private float driftY;
	private TranslateAnimation recoilSlide;
	boolean vibrateEnabled;
	boolean shakeEnabled;
	private SettingsDialog settingsDialog;

	private int casingRes = R.drawable.saxd_casing;

	boolean ammoEnabled;
	private int smokeIndex = 0;
	/**
	 * Smoke sprites that playFireEffects steps through, one per shot, wrapping to the first after
	 * the last.
	 */
	private static final int[] smokeFrames = { R.drawable.smoke_frame1, R.drawable.smoke_frame2,
			R.drawable.smoke_frame3, R.drawable.smoke_frame4 };
	private int panelSlideMs = 800;
	private float scaleYEnd;
	private float scaleEnd;
	private ShakeDetector shakeDetector;
	
	/**
	 * Sound ids returned by SoundPool.load in initVariables; each one is only meaningful to the
	 * pool that loaded it.
	 */
	private int shotSoundId = 1;
	int triggerSoundId = 1;
	int clickSoundId = 1;
	int slideReleaseSoundId = 1;
	int reloadSoundId;
	int triggerStreamId;
	int clickStreamId;
	int slideReleaseStreamId;
	int reloadStreamId;
	boolean slowEnabled;

	/**
	 * Order matters: initVariables must look up the views before the background and listeners are
	 * set, and applySpeedSettings runs after initAnimations, so its durations reach the animations
	 * only where later code copies them in again, as hidePanel and playFireEffects do.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saxd_layout);

		// AdMob Banner Ad Setup
		appContext = getApplicationContext();

		adLayout = (RelativeLayout) findViewById(R.id.ad_leader);
		bannerAd = new com.google.android.gms.ads.AdView(this);
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The request marks the emulator as a test device, so ads there are test ads.
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		bannerAd.loadAd(request);
		adLayout.addView(bannerAd);

		// Interstitial Ad Setup
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		// Starts loading the first interstitial now; fireShot only shows it once isLoaded reports
		// true.
		loadInterstitial();

		// Initializes view variables that are used later in code
		initVariables();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		settingsButton = (ImageButton) findViewById(R.id.settingsbutton);
		// Falls back to the motelwindow drawable when no background was saved.
		backgroundId = prefs.getInt("BackInt", R.drawable.motelwindow);
		backgroundLayout.setBackgroundDrawable(appContext.getResources()
				.getDrawable(backgroundId));

		settingsButton.setOnClickListener(this);
		triggerButton.setOnTouchListener(this);
		triggerButton.setOnClickListener(this);
		slideButton.setOnClickListener(this);
		toggleView.setOnClickListener(this);
		// Effect switches default to off, except smoke, which stays on unless it was saved as off.
		slowEnabled = prefs.getBoolean("slow",false);
		ammoEnabled = prefs.getBoolean("ammo",false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake" ,false);
		smokeEnabled=prefs.getBoolean("smokebool",true);

		// Builds the slide, trigger and recoil animations
		initAnimations();
		applySpeedSettings();
		// The shake detector is made once here and follows the activity through onPause and
		// onResume.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new ShakeListener(this));
		// onTouch ignores every touch while the trigger is unclickable, so no shot fires until
		// something makes it clickable again.
		triggerButton.setClickable(false);
		// Posting through measureView runs the runnable on the UI thread half a second after
		// creation.
		measureView.postDelayed(new DelayedStartRunnable(this), 500L);
	}

	/**
	 * Slow mode stretches each timing by a fixed rule, for example slideMs 350 becomes 1050 and
	 * animBase 900 becomes 3600; spinTotalMs stays twice spinMs in both modes, so the casing spin
	 * keeps the same repeat count.
	 */
	final void applySpeedSettings()
	{
		if(slowEnabled)
		{
			panelSlideMs = 800*2;
			slideMs = 350*3;
			spinMs = 250+50;
			spinTotalMs = spinMs*2;
			driftMs = 500+100;
			recoilMs = 85*4;
			animBase = 900*4;
			vibrateDuration = 50*3;
		}
		else
		{
			panelSlideMs=800;
			slideMs=350;
			spinTotalMs = 500;
			spinMs = 250;
			driftMs = 500;
			recoilMs=85;
			animBase = 900;
			vibrateDuration = 50;
		}
	}

	// Plays the recoil return animation on the given view
	static void startRecoilBack(SaXd activity, View view, int duration) {
		// The duration comes from the caller, and fill-after holds the view where the return ends;
		// a new listener is attached on each call, replacing the previous one.
		activity.recoilBack.setDuration(duration);
		activity.recoilBack.setFillAfter(true);
		view.startAnimation(activity.recoilBack);
		activity.recoilBack.setAnimationListener(new RecoilBackListener(activity));
	}

	// Applies the selected background drawable
	static void applyBackground(SaXd activity) {
		// Reads backgroundId at call time, so callers set that field first.
		activity.backgroundLayout.setBackgroundDrawable(activity.appContext
				.getResources().getDrawable(activity.backgroundId));
	}

	/**
	 * Must run before any other method touches a view or a pool, since it is where nearly all of
	 * those fields get assigned.
	 */
	private void initVariables() {

		Typeface.createFromAsset(appContext.getAssets(), "FONTS/FONT.otf");

		// Each effect has its own pool: shot, trigger and click pools allow two overlapping
		// streams, the slide and reload pools one, so a new play on a busy one-stream pool stops
		// the older sound.
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		triggerPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); // Trigger
		clickPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		slideReleasePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
		
		muzzleFlash = (ImageView) findViewById(R.id.flash);
		panelLayout = (RelativeLayout) findViewById(R.id.reloadPanel);
		adLayout = (RelativeLayout) findViewById(R.id.ad_leader);
		ammoLayout = (RelativeLayout) findViewById(R.id.bullet_layout);
		backgroundLayout = (RelativeLayout) findViewById(R.id.background);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		slideButton = (ImageView) findViewById(R.id.reloadButton);
		measureView = (ImageView) findViewById(R.id.size_view);
		frontView = (ImageView) findViewById(R.id.slidefront);
		triggerView = (ImageView) findViewById(R.id.trigger);
		triggerButton = (Button) findViewById(R.id.triggerclick);
		backButton = (ImageButton) findViewById(R.id.backbutton);
		backButton.setOnClickListener(this);
		// Decoded once and shared by every round view addHoleViews creates; onDestroy recycles it.
		bulletBitmap = BitmapFactory.decodeResource(appContext.getResources(),
				this.bulletRes);
		toggleView = (ImageView) findViewById(R.id.arrowbutton);
		recoilView = (ImageView) findViewById(R.id.barrel);
		shotSoundId = shotPool.load(this, R.raw.saxd_shot, 1);
		triggerSoundId = triggerPool.load(this, R.raw.dry_fire, 1);
		clickSoundId = clickPool.load(this, R.raw.mag_out, 1);
		slideReleaseSoundId = slideReleasePool.load(this, R.raw.slide_release, 1);
		reloadSoundId = reloadPool.load(this, R.raw.mag_in, 1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		// Lets the hardware volume keys control the music stream that every pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Throws a casing image from the ejection position and, when smoke is on, lays a smoke puff
	 * over it; playFireEffects calls this only on API 15 and below.
	 */
	final void spawnSmoke() {
		Random rand = new Random();

		ImageView puff = new ImageView(this);
		RelativeLayout.LayoutParams puffParams = new RelativeLayout.LayoutParams(smokeWidth,
				smokeHeight);
		puffParams.leftMargin = smokeLeft;
		puffParams.topMargin = smokeTop;
		puff.setLayoutParams(puffParams);
		puff.setImageResource(casingRes);

		RelativeLayout smokeRelative = (RelativeLayout) findViewById(R.id.smokeRel);
		smokeRelative.clearDisappearingChildren();

		// At eight or more children, the views at indexes 1 to 6 are removed before the new casing
		// goes in, keeping index 0 and anything from index 7 on, which bounds the layout over many
		// shots.
		if(smokeRelative.getChildCount()>=8)
		{
			smokeRelative.clearDisappearingChildren();
			smokeRelative.clearAnimation();
			smokeRelative.removeViews(1,6);
		}
		smokeRelative.addView(puff);

		smokeSet = new AnimationSet(true);
		smokeSpin = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		smokeSpin.setInterpolator(new AccelerateDecelerateInterpolator());
		smokeSpin.setDuration(spinMs);
		smokeSpin.setRepeatMode(Animation.RESTART);
		// Repeat count is spinTotalMs / spinMs, 500 / 250 = 2 at normal speed and 600 / 300 = 2 in
		// slow mode, so the spin plays three times in all.
		smokeSpin.setRepeatCount((int) (spinTotalMs / smokeSpin.getDuration()));
		smokeSet.addAnimation(smokeSpin);

		// Targets are fractions of the parent: X ends between 0.3 and 0.8 of its width and Y
		// between 2.0 and 3.0 of its height, so the casing flies right and drops far below its
		// start.
		smokeDrift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, (float)0.3 + rand.nextFloat() / 2,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 2.0f
						+ rand.nextFloat());
		smokeDrift.setDuration(driftMs);
		smokeSet.addAnimation(smokeDrift);

		// Fill-after keeps the casing at its end point instead of snapping it back.
		smokeSet.setFillAfter(true);
		puff.startAnimation(smokeSet);

		if (smokeEnabled == true) {
			ImageView puff2 = new ImageView(this);
			RelativeLayout.LayoutParams puffParams2 = new RelativeLayout.LayoutParams(
					smokeWidth, smokeHeight);
			puffParams2.leftMargin = smokeLeft;
			puffParams2.topMargin = smokeTop;
			puff2.setLayoutParams(puffParams2);
			puff2.setImageResource(R.drawable.smoke_puff);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{
				// Rotation is a random whole number from -70 to 99 degrees: 0 to 169, plus 50,
				// minus 120.
				int rotNum = rand.nextInt(170);
				rotNum = rotNum + 50;
				rotNum = rotNum - 120;
				puff2.setRotation(rotNum);
			}
			Animation fadePuff = new AlphaAnimation(1.0f, 0.0f);
			smokeRelative.addView(puff2);

			// Grows from half of scaleStart to scaleXEnd by scaleYEnd about the centre; these
			// factors come from onWindowFocusChanged.
			ScaleAnimation explode = new ScaleAnimation(scaleStart/2, scaleXEnd, scaleStart/2, scaleYEnd,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		
			// This duration, and those of drop and fadePuff, are replaced once hidePuff gets its
			// own duration below, because an AnimationSet with a set duration pushes it down to
			// every child.
			explode.setDuration(animBase+1000+rand.nextInt(3300));

			
			AnimationSet hidePuff = new AnimationSet(true);
			hidePuff.setInterpolator(new AccelerateInterpolator());
			TranslateAnimation drop = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					driftY*3);
			drop.setDuration(animBase/2);
			fadePuff.setDuration(animBase/3);
			hidePuff.setFillAfter(true);
			// animBase minus half of it: 450 ms at normal speed, 1800 ms in slow mode; all three
			// children run this long under the set's shared AccelerateInterpolator.
			hidePuff.setDuration(animBase - (animBase / 2));
			hidePuff.addAnimation(explode);
			hidePuff.addAnimation(fadePuff);
			hidePuff.addAnimation(drop);
			puff2.startAnimation(hidePuff);
		}

	}

	/**
	 * Four ids are handled; the trigger's performClick from onTouch also lands here and matches no
	 * case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloadButton:
			hidePanel();
			break;
		case R.id.settingsbutton:
			settingsDialog = new SettingsDialog(this, R.style.SettingsDialog);
			settingsDialog.show();
			settingsDialog.setOnDismissListener(new SettingsDismissListener(this));
			break;
		case R.id.arrowbutton:
			// The arrow only reacts while shown, which fireShot arranges once ammoLeft reaches
			// zero.
			if (toggleView.getVisibility() == View.VISIBLE) 
			{
				hidePanel();
			}
			break;
		case R.id.backbutton:
			// Calls the base class back handling directly.
			super.onBackPressed();
			break;
		}
	}
	/**
	 * Disables the slide button first so repeated taps cannot restart the move, and resets both
	 * panel durations from panelSlideMs so a speed change made after initAnimations still applies.
	 */
	private void hidePanel() {
		slideButton.setClickable(false);

		hideSlide.setDuration(panelSlideMs);
		showSlide.setDuration(panelSlideMs);
		slideButton.startAnimation(hideSlide);
		// Hiding the arrow reopens firing, since fireShot only acts while the arrow is invisible.
		toggleView.setVisibility(View.INVISIBLE);
		ammoLayout.clearAnimation();
		if (adState == 2) {
			loadInterstitial();
		}
	}

	/**
	 * Builds every reusable animation from the current slideUnit, slideX and slideRange; each call
	 * replaces the previous objects, so listeners set on the old ones are gone.
	 */
	private void initAnimations() {

		// The trigger pivots about its top centre and turns 30 degrees in 40 ms; fill-after holds
		// it pressed until releaseRotate swings it back.
		releaseRotate = new RotateAnimation(30, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		pressRotate = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		releaseRotate.setDuration(40);
		releaseRotate.setFillAfter(true);
		pressRotate.setDuration(40);
		pressRotate.setFillAfter(true);
		downSet = new AnimationSet(true);
		upSet = new AnimationSet(true);
		// Panel kick: turns by slideUnit / 7 degrees about a point 30% across and 70% down while
		// moving 4 × slideUnit left and half a unit down; with slideUnit 22 that is about 3.1
		// degrees, 88 px left and 11 px down.
		downRotate = new RotateAnimation(0, -slideUnit / 7,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
				0.7f);
		downSlide = new TranslateAnimation(0.0f, -slideUnit * 4, 0.0f,
				slideUnit / 2);
		downSet.addAnimation(downRotate);
		downSet.addAnimation(downSlide);
		// Fill-before without fill-after means the panel snaps back to its layout position when
		// the kick ends.
		downSet.setFillAfter(false);
		downSet.setFillBefore(true);

		upRotate = new RotateAnimation(-slideUnit / 7, 0,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
				0.7f);
		upSlide = new TranslateAnimation(-slideUnit * 4, 0.0f, slideUnit / 2,
				0.0f);
		upSet.addAnimation(upRotate);
		upSet.addAnimation(upSlide);
		upSet.setFillAfter(false);
		upSet.setFillBefore(true);

		float range = slideRange;
		// The barrel moves slideX pixels left and recoilBack brings it home; a 1280 px wide
		// measure view gives slideX 173.
		recoilOut = new TranslateAnimation(0, -slideX, 0, 0);
		recoilBack = new TranslateAnimation(-slideX, 0, 0, 0);
		// hideSlide moves the reload button 1.25 × slideRange left and 4 × slideRange down, and
		// showSlide is the exact reverse; with slideRange 253 that is about 316 px left and 1012
		// px down.
		hideSlide = new TranslateAnimation(0.0f, -range - range / 4, 0.0f, range * 4);
		showSlide = new TranslateAnimation(-range - range / 4, 0.0f, range * 4, 0.0f);
		hideSlide.setDuration(panelSlideMs);
		hideSlide.setAnimationListener(new HideSlideListener(this));
		hideSlide.setFillAfter(true);
		showSlide.setDuration(panelSlideMs);
		showSlide.setFillAfter(true);
		showSlide.setAnimationListener(new ShowSlideListener(this));

	}

	/**
	 * Runs the ad check first, then either free fire (ammoEnabled true, ammoLeft untouched) or
	 * counted fire, and finally the empty check that raises the arrow.
	 */
	final void fireShot() {
		if (ammoLayout.getChildCount() >= 0) 
		{
			if (toggleView.getVisibility() == View.INVISIBLE) 
			{

				if (adState == 1) 
				{
					// With adState 1 and two or fewer rounds left, the interstitial shows if it
					// has loaded; adState becomes -1 either way, so this branch does not run again
					// until adState is set back to 1.
					if (ammoLeft <= 2) 
					{
						if (interstitialAd.isLoaded()) 
						{
							interstitialAd.show();
						}
						adState = -1;
					}
				}
				if (ammoEnabled == true) 
				{
					playFireEffects();
				}
				else if (ammoEnabled == false) 
				{
					if (ammoLeft <= 0) {
					} else if (ammoLeft > 0) 
					{
						recoilSlide = new TranslateAnimation(0, 0, 0, 200);
						recoilSlide.setDuration(150);
						// Fill-after keeps the spent round out of its slot after it drops.
						recoilSlide.setFillAfter(true);

						// Round views take ids from 1000 in addHoleViews, so the last remaining
						// round is ammoLeft + 999: with 9 rounds this shot drops view 1008 by 200
						// px, the next one view 1007.
						int spentRoundId = (ammoLeft + 1000 - 1);

						ImageView spentRound = (ImageView) findViewById(spentRoundId);

						if (spentRoundId >= 1000) 
						{
							spentRound.startAnimation(recoilSlide);
							playFireEffects();
						}
						else
							playFireEffects();
					}
					ammoLeft--;
				}
			}
			// Raising the arrow at zero stops later calls at the visibility check above and gives
			// onClick a target for reloading.
			if (ammoLeft == 0) 
			{
				toggleView.setVisibility(View.VISIBLE);
			}

			toggleView.getVisibility();
		}
	}

	/**
	 * Plays every effect of one shot: optional smoke puff, muzzle flash, panel kick, casing on old
	 * API levels, barrel recoil, shot sound and optional vibration; ammoLeft is left untouched.
	 */
	private void playFireEffects() 
	{
		if (smokeEnabled == true) 
		{
			// smokeIndex moves before it is used, so the first shot shows the second sprite and
			// the cycle runs 1, 2, 3, 0.
			smokeIndex++;
			if (smokeIndex >= smokeFrames.length)
				smokeIndex = 0;
			int smokeSprite = smokeFrames[smokeIndex];

			ImageView puff = new ImageView(this);
			RelativeLayout.LayoutParams puffParams = new RelativeLayout.LayoutParams(
					puffWidth, puffHeight);
			puffParams.topMargin = puffTop;
			puffParams.leftMargin = puffLeft;

			puff.setLayoutParams(puffParams);

			Random rand = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{
				int rotNum = rand.nextInt(5);
				rotNum = rotNum - 1;
				puff.setRotation(rotNum);

				// Only this second rotation counts, as it replaces the first; the applied angle
				// -rotNum lies between -179 and 180 degrees.
				rotNum = rand.nextInt(360);
				rotNum = rotNum - 180;
				puff.setRotation(-rotNum);
			}
			RelativeLayout puffRelative = (RelativeLayout) findViewById(R.id.puffRel);
			puff.setImageResource(smokeSprite);
			puffRelative.addView(puff);
			// Animations
			Animation fadePuff = new AlphaAnimation(1.0f, 0.0f);
			TranslateAnimation drift = new TranslateAnimation(0, -driftX / 2,
					0, -driftY);
			// The random 0 to 2699 ms extension here and fadePuff's animBase / 8 are both replaced
			// by hidePuff's duration of animBase, because a set with its own duration pushes it to
			// its children.
			drift.setDuration(animBase + rand.nextInt(2700));
			ScaleAnimation explode = new ScaleAnimation(0.5f, scaleEnd, 0.5f,
					scaleEnd, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			explode.setDuration(animBase);
			AnimationSet hidePuff = new AnimationSet(true);
			hidePuff.setInterpolator(new AccelerateDecelerateInterpolator());
			fadePuff.setDuration(animBase / 8);
			hidePuff.addAnimation(fadePuff);
			hidePuff.setFillAfter(true);

			hidePuff.addAnimation(explode);
			hidePuff.setDuration(animBase);
			hidePuff.addAnimation(drift);
			hidePuff.setFillAfter(true);
			puff.startAnimation(hidePuff);

			// With 15 or more children, indexes 2 through 14 are removed, trimming the layout back
			// to its first two children plus any past index 14.
			if (puffRelative.getChildCount() >= 15) 
			{
				puffRelative.clearDisappearingChildren();
				puffRelative.clearAnimation();
				puffRelative.removeViews(2, 13);
			}

		}
		Random flashRand = new Random();
		// flashScale falls between 4 and 7, giving an X scale of 1 to 1.75 and a Y scale of about
		// 1.33 to 2.33, so no two flashes are quite alike.
		float flashScale = flashRand.nextFloat() * 3 + 4;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			muzzleFlash.setScaleX(flashScale / 4);
			muzzleFlash.setScaleY(flashScale / 3);
		}
		// The flash is shown now, and a runnable is posted to run 20 ms later.
		muzzleFlash.setVisibility(View.VISIBLE);

		muzzleFlash.postDelayed(new SaXdFlashHideRunnable(this), 20);
		// Kick timings are set again on every shot so the speed setting takes effect: at normal
		// speed downSlide lasts 116 ms (350 / 3) and upSlide 350 ms.
		downSlide.setDuration(slideMs / 3);
		downRotate.setDuration(slideMs / 3);
		upSlide.setDuration(slideMs);
		upRotate.setDuration(slideMs);


		if (downFirst) 
		{
			panelLayout.startAnimation(downSet);
		}
		else if (downFirst == false) 
		{
			panelLayout.startAnimation(upSet);
		}

		// Listeners are attached after the start call and replace those from the previous shot.
		downSet.setAnimationListener(new DownSetListener(this, panelLayout));
		upSet.setAnimationListener(new UpSetListener(this));
		// The casing and its smoke only appear on API 15 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
		{
			spawnSmoke();
		}

		// The outward move takes a third of recoilMs, 28 ms at normal speed and 113 ms in slow
		// mode, and RecoilListener gets the same value.
		int recoilTrack = recoilMs / 3;
		recoilOut.setFillAfter(true);
		recoilOut.setDuration(recoilTrack);
		recoilView.startAnimation(recoilOut);
		recoilOut.setAnimationListener(new RecoilListener(this, recoilTrack));

			// Full volume on both channels, priority 0, no loop, normal rate.
			shotPool.play(shotSoundId,1,1,0,0,1);
			if(vibrateEnabled == true)
			{
				// Vibrates for 50 ms, or 150 ms in slow mode.
				this.vibrator.vibrate(this.vibrateDuration);
			}
		}

	/**
	 * Frees native resources: the banner, the bullet bitmap and all five sound pools; none of them
	 * may be used after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bannerAd.destroy();
		if (bulletBitmap != null)
			bulletBitmap.recycle();
		shotPool.release();
		triggerPool.release();
		clickPool.release();
		slideReleasePool.release();
		reloadPool.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// autoPause pauses every active stream of each pool, and onResume's autoResume restarts
		// only those, so sounds playing at pause carry on.
		shotPool.autoPause();
		triggerPool.autoPause();
		clickPool.autoPause();
		slideReleasePool.autoPause();
		reloadPool.autoPause();
		// The shake detector is paused alongside the sounds.
		shakeDetector.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shotPool.autoResume();
		triggerPool.autoResume();
		clickPool.autoResume();
		slideReleasePool.autoResume();
		reloadPool.autoResume();
		shakeDetector.resume();

	}

	/*
	 * Handles the trigger press and release when the trigger button is
	 * touched: fires (or clicks when empty) on action down and resets the
	 * trigger on action up
	 */

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the trigger id is handled, and only while the trigger is clickable.
		switch (v.getId()) {
		case R.id.triggerclick:
			if (triggerButton.isClickable()) {
				if (triggerButton.isClickable()) 
				{
					switch (event.getAction()) 
					{

					case MotionEvent.ACTION_DOWN:
						// An empty magazine plays the dry-fire sound instead of firing; the press
						// animation runs either way.
						if (ammoLeft == 0) 
						{
							triggerPool.play(triggerSoundId,1,1,0,0,1);
						} else 
						{
							fireShot();
						}
						triggerView.startAnimation(pressRotate);
						break;
					case MotionEvent.ACTION_UP:
						triggerView.startAnimation(releaseRotate);
						// performClick routes to onClick, which has no case for the trigger.
						v.performClick();
						break;
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	/**
	 * Recomputes all geometry on every focus gain or loss, so it relies on layout having run; each
	 * size and offset is a fixed fraction of measureView's measured width or height, or of the
	 * background's size.
	 */
	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);

		screenHeight = getResources().getDisplayMetrics().heightPixels;

		panelWidth = backgroundLayout.getWidth();
		panelHeight = backgroundLayout.getHeight();

		float bulletWidth = measureView.getMeasuredWidth();
		float bulletHeight = measureView.getMeasuredHeight();

		slideX = (int) (bulletWidth * 0.1354292f);
		// holeWidth and holeHeight set here are overwritten by addHoleViews before any round is
		// laid out.
		holeWidth = (int) (bulletWidth * 0.01710364f);
		holeHeight = (int) (0.06008190f * bulletHeight);

		slideRange = (int) (bulletHeight * 0.3524292f);

		// The two branches split at a background width of 1279 px and together cover every width;
		// wider screens get smaller fractions for the slide kick and smoke scales.
		if (panelWidth >= 1279) 
		{
			slideUnit = (int) (bulletWidth * 0.0124292f);
			scaleXEnd = (int) (bulletWidth * 0.00710994f);
			scaleYEnd = (int) (bulletHeight * 0.00811241f);
			scaleEnd = (int) (bulletWidth * 0.0028292f);
			driftX = bulletWidth * 0.07210994f;
			driftY = bulletHeight * 0.07210994f;
			scaleStart = bulletWidth * 0.00090994f;
		}
		if (panelWidth < 1279) 
		{
			slideUnit = (int) (bulletWidth * 0.0174292f);
			scaleXEnd = (int) (bulletWidth * 0.02210994f);
			scaleYEnd = (int) (bulletHeight * 0.02611241f);
			scaleEnd = (int) (bulletWidth * 0.0120292f);
			driftX = bulletWidth * 0.22210994f;
			driftY = bulletHeight * 0.06210994f;
			scaleStart = bulletWidth * 0.00470994f;
		}
		smokeWidth = (int) (bulletWidth * 0.10090909f);
		smokeHeight = (int) (bulletHeight * 0.08655932f);
		smokeLeft = (int) (0.35927300f * bulletWidth);
		// Each top margin centres measureView's height on the screen and adds a fraction of it,
		// less one pixel: with a 1280 px screen and 720 px height, smokeTop is 280 + 102.99 - 1,
		// truncated to 381.
		smokeTop = (int) (((screenHeight - bulletHeight) / 2)
				+ (bulletHeight * 0.14305090f - 1));

		RelativeLayout.LayoutParams recoilParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.71660334f),
				(int) (bulletHeight * 0.21456950f));
		recoilParams.leftMargin = (int) (bulletWidth * 0.15302920f);
		recoilParams.topMargin = (int) (((screenHeight - bulletHeight) / 2) + (bulletHeight * 0.10396530f - 1));
		recoilView.setLayoutParams(recoilParams);

		RelativeLayout.LayoutParams frontParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.29460338f),
				(int) (bulletHeight * 0.69956950f));

		frontParams.leftMargin = (int) (bulletWidth * 0.17302920f);
		frontParams.topMargin = (int) (((screenHeight - bulletHeight) / 2) + (bulletHeight * 0.20006530f - 1));
		slideButton.setLayoutParams(frontParams);

		RelativeLayout.LayoutParams triggParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.09036364f),
				(int) (bulletHeight * 0.18916950f));
		triggParams.leftMargin = (int) ((bulletWidth * 0.48418190f));
		triggParams.topMargin = (int) (((screenHeight - bulletHeight) / 2) + (bulletHeight * 0.39500270f - 1));
		triggerView.setLayoutParams(triggParams);

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.50060340f),
				(int) (bulletHeight * 0.26456950f));
		topParams.leftMargin = (int) (bulletWidth * 0.36602920f);
		topParams.topMargin = (int) (((screenHeight - bulletHeight) / 2) + (bulletHeight * 0.13936530f - 1));
		frontView.setLayoutParams(topParams);

		RelativeLayout.LayoutParams triggerButtonParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.23303364f),
				(int) (bulletHeight * 0.35716950f));
		triggerButtonParams.leftMargin = (int) ((bulletWidth * 0.45018190f));
		triggerButtonParams.topMargin = (int) (((screenHeight - bulletHeight) / 2) + (bulletHeight * 0.30176270f - 1));
		triggerButton.setLayoutParams(triggerButtonParams);

		// Rebuilds the animations now that slideUnit, slideX and slideRange hold measured values.
		initAnimations();
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) panelHeight / 9);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adLayout.setLayoutParams(adParams);

		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) panelHeight / 7);
		footerParams.addRule(RelativeLayout.ABOVE, R.id.ad_leader);
		footerLayout.setLayoutParams(footerParams);

		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(
				(int) (panelWidth * 0.15260360f),
				(int) (panelHeight * 0.15236364f));
		settingsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsButton.setLayoutParams(settingsParams);

		RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
				(int) ((panelWidth * 0.29260370f)),
				(int) ((panelHeight * 0.14117000f)));

		toggleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		toggleView.setLayoutParams(toggleParams);

		puffWidth = (int) (bulletWidth * 0.11410364f);
		puffHeight = (int) (bulletHeight * 0.22008190f);

		puffLeft = (int) (bulletWidth * 0.81770820f);
		puffTop = (int) (((screenHeight - bulletHeight) / 2)
				+ (bulletHeight * 0.06096530f - 1));

		RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(
				(int) (bulletWidth * 0.10410364f),
				(int) (bulletHeight * 0.22008190f));
		// Only the size of flashParams is used; the flash gets flashParams2, which adds the
		// margins.
		flashWidth = flashParams.width;
		flashHeight = flashParams.height;

		flashLeft = (int) (bulletWidth * 0.87770820f);
		flashTop = (int) (((screenHeight - bulletHeight) / 2)
				+ (bulletHeight * 0.09296530f - 1));

		RelativeLayout.LayoutParams flashParams2 = new RelativeLayout.LayoutParams(
				flashWidth, flashHeight);
		flashParams2.topMargin = flashTop;
		flashParams2.leftMargin = flashLeft;

		muzzleFlash.setLayoutParams(flashParams2);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				(int) (panelWidth * 0.18260360f),
				(int) (panelHeight * 0.18236364f));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backParams);
	}

	/**
	 * Each call starts a new load on the same interstitial object.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Lays out one ImageView per round in rows of rowSize below measureView, with consecutive ids
	 * from 1000 so fireShot can find each round as ammoLeft + 999; it also hides the arrow, which
	 * reopens firing.
	 */
	public final void addHoleViews(int ammo) {
		int k = this.rowSize;
		// number of rows
		int j = (ammo + k - 1) / k;
		int l = ammo % k;

		int effectiveRowId = R.id.size_view; //at beginning

		float bulletWidth = measureView.getMeasuredWidth();
		float imageWidth = backgroundLayout.getMeasuredWidth();

		toggleView.setVisibility(View.INVISIBLE);

		float bulletHeight = measureView.getMeasuredHeight();

		// This threshold is 1200 px rather than the 1279 used in onWindowFocusChanged; the wider
		// case makes smaller rounds.
		if (imageWidth >= 1200)
		{
			holeWidth = (int) (bulletWidth * 0.02610364f);
			holeHeight = (int) (0.22008190f * bulletHeight);

			effectiveRowId = R.id.size_view;
		} else 
		{
			holeWidth = (int) (bulletWidth * 0.04010364f);
			holeHeight = (int) (0.36008190f * bulletHeight);
			effectiveRowId = R.id.size_view;
		}

		int topValue = 1000;
		/*
		 * Loop over the rows; the last row only holds the remainder of ammo
		 * divided by the row size when there is one
		 */
		for (int p = j; p > 0; p--) 
		{
			// Rows count down from j, so the last pass (p == 1) is the partial one: 20 rounds fill
			// rows of 9, 9 and 2 with ids 1000 to 1008, 1009 to 1017 and 1018 to 1019.
			int rowValue = k;
			if (p == 1 & l != 0) 
			{
				rowValue = Math.min(k, l);
			}

			for (int q = 0; q < rowValue; q++) 
			{

				holeView = new ImageView(this);
				holeView.setId(topValue);
				holeView.setImageBitmap(bulletBitmap);
				RelativeLayout.LayoutParams holeParams = new RelativeLayout.LayoutParams(
						holeWidth, holeHeight);
				holeView.setAdjustViewBounds(true);

				/*
				 * The first view of a row is centred, the others sit right of
				 * the previous view; the row sits below the previous row
				 */
				if (q == 0) 
				{
					// The first round of a row is centred horizontally, and each later one sits
					// right of the view whose id is one less, the previous round.
					holeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				} else if (q > 0) 
				{
					holeParams.addRule(RelativeLayout.RIGHT_OF,
							holeView.getId() - 1);
				}
				// Every round of a row hangs below the same anchor: measureView for the first row,
				// then the last round of the previous row.
				holeParams.addRule(RelativeLayout.BELOW, effectiveRowId);

				holeView.setLayoutParams(holeParams);
				ammoLayout.addView(holeView);
				topValue++;
			}
			// topValue - 1 is the id of this row's last round, which anchors the next row.
			effectiveRowId = topValue - 1; // for traversal down
		}
	}
}
