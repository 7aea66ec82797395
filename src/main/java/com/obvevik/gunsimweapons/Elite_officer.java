/*
 * An Android activity that simulates a handgun on screen, with sounds, recoil animations, ejected
 * shells, smoke and a magazine shown as a row of ammo icons. onCreate wires the views, sound
 * pools, ads and saved preferences. onWindowFocusChanged later sizes every part from the measured
 * root view and rebuilds the animations, because their distances depend on those sizes. A touch on
 * the fire button runs onTouch, then fireShot, then ejectShell, and spawnSmoke on old API levels.
 * These methods share ammoCount, reloadState, pullInNext and the timing fields that
 * applySpeedPreset sets. Helper listener and runnable objects receive this activity so they can
 * continue each animation chain.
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

public class Elite_officer extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Shell images used in turn by ejectShell, which advances shellIndex before reading it and
	 * wraps it to 0, so the first shot uses index 1.
	 */
	private static final int[] shellImageRes = {R.drawable.effect_push_nailed,R.drawable.efc_ex_fin_3,R.drawable.efc_ex_fin_4,R.drawable.efc_ex_fin_5};
	private Vibrator vibrator;
	Context appContext;
	RelativeLayout backgroundLayout, ammoRack;
	private RelativeLayout bottomBar, adContainer, slideView;
	SoundPool emptySounds, clickSounds, boltSounds, reloadSoundPool;
	private SoundPool shotSounds;
	ImageView reloadButtonView, hammerView, flashView, reloadIndicator;
	private ImageView triggerView, rootView, ammoIcon, gunBarrelView;
	Button fireButton;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private SettingsDialog infoDialog;
	private Bitmap ammoBitmap;
	private ImageButton infoButton, backButton;
	int backgroundResId = R.drawable.back_gr;
	/**
	 * Chooses the recoil set in ejectShell: true starts pullInSet, false starts pushOutSet.
	 */
	boolean pullInNext = true;
	/**
	 * Ammo icons get consecutive view ids starting at ammoIdBase, and ammoPerRow icons fit on each
	 * row. fireShot finds the top round as ammoCount + ammoIdBase - 1, so with 7 rounds it
	 * animates view 1006.
	 */
	int refillEndId=1007, ammoIdBase = 1000, refillId = 1000, ammoPerRow=7;
	int ammoBitmapRes = R.drawable.pebbless_little_mech;
	private ShakeDetector motionSensor;
	private float scaleBase;
	private AnimationSet pullInSet;
	AnimationSet pushOutSet;
	/**
	 * All of these are pixel values computed in onWindowFocusChanged from measured sizes, and they
	 * stay 0 until the window first gets focus.
	 */
	private int screenHeight, iconWidth, iconHeight, shellWidth, shellHeight, shellX, shellY, flashWidth, flashHeight, flashX, flashY;
	private float backgroundWidth, backgroundHeight;
	/**
	 * The defaults match the fast branch of applySpeedPreset.
	 */
	private int vibrateMs = 50, slideDuration = 800;
	private long shotDuration = 900;
	private int swipeDuration = 350, rotateDuration = 250, smokeRepeatDuration = 500;
	private int smokeDriftDuration = 500;
	private float slideDistance;
	private float slideOffset, flashScaleX, flashScaleY, flashScaleMin, shellScale, shellDriftX, shellDriftY ;
	TranslateAnimation slideBackSet, slideBack;
	SharedPreferences prefs;
	int hammerDuration = 85;
	/**
	 * Rounds left in the magazine. At 0, onTouch plays the empty sound instead of firing, and
	 * fireShot shows the reload indicator.
	 */
	int ammoCount = 7;
	/**
	 * Ad state: startReload requests a new interstitial when this is 2. fireShot shows the
	 * interstitial when this is 3 and two or fewer rounds remain, then sets it to -1 so it is not
	 * shown again until the state changes.
	 */
	int reloadState = 1;
	boolean unlimitedEnabled, slideOpen, recoilReturning, recoilActive;
	boolean slowMode, infiniteAmmo, vibrateEnabled, shakeEnabled, smokeEnabled;
	private int casingRes = R.drawable.shoot_smoke_gray_m;
	private AnimationSet smokeSet;
	private RotateAnimation smokeRotate;
	private TranslateAnimation smokeTrans;
	private int smokeWidth, smokeHeight, smokeX, smokeY;
	int reloadSoundId;
	private int shotSoundId = 1;
	int emptySoundId = 1, clickSoundId = 1, boltSoundId = 1, emptyStreamId, reloadStreamId, boltStreamId, clickStreamId;
	private int shellIndex = 0;
	private RotateAnimation pullInRotate, pushOutRotate;
	private TranslateAnimation pullInMove, pushOutMove, slideOutMove, slideReturn, triggerDownMove, triggerUpMove, ejectMove;

	/**
	 * Creates the banner and interstitial ads, five sound pools with one sample each, the view
	 * references and the click and touch wiring, then reads the saved flags and timings. The fire
	 * button stays unclickable at first, so touches are ignored until the delayed runnable runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pad);

		appContext = getApplicationContext();
		
		adContainer = (RelativeLayout) findViewById(R.id.ad_layer);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// The banner request registers the emulator as a test device, while loadAd builds its
		// interstitial requests without one.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adContainer.addView(adView);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Requesting the interstitial now gives it time to load before fireShot checks isLoaded.
		loadAd();
		
		gunBarrelView = (ImageView) findViewById(R.id.gun_barrel);
		shotSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		clickSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		boltSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		reloadSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		hammerView = (ImageView) findViewById(R.id.hammer);

		// Each later play call passes the sample id returned here together with its own pool.
		shotSoundId = shotSounds.load(this, R.raw.shoot, 1);
		emptySoundId = emptySounds.load(this, R.raw.dry_empty_6, 1);
		clickSoundId = clickSounds.load(this, R.raw.click1_1, 1);
		boltSoundId = boltSounds.load(this, R.raw.shoot2, 1);
		reloadSoundId = reloadSoundPool.load(this, R.raw.load_first_spare, 1);
		
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		// All five pools play on the music stream, so this makes the volume keys adjust the gun
		// sounds.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ammoRack = (RelativeLayout) findViewById(R.id.ammo_layer);
		reloadButtonView = (ImageView) findViewById(R.id.reload_button);
		rootView = (ImageView) findViewById(R.id.reload_icons_layer);
		triggerView = (ImageView) findViewById(R.id.trigger);
		fireButton = (Button) findViewById(R.id.fire_button);

		// Decoded once and shared by every ammo icon that layoutAmmoIcons creates; onDestroy
		// recycles it.
		ammoBitmap = BitmapFactory.decodeResource(appContext.getResources(), ammoBitmapRes);

		Typeface.createFromAsset(appContext.getAssets(),"FONTS/FONT.otf");

		reloadIndicator = (ImageView) findViewById(R.id.reload_indicator);

		flashView = (ImageView) findViewById(R.id.flash);

		slideView = (RelativeLayout) findViewById(R.id.slide_layer);
		adContainer = (RelativeLayout) findViewById(R.id.ad_layer);
		backgroundLayout = (RelativeLayout) findViewById(R.id.background);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		infoButton = (ImageButton) findViewById(R.id.officer_info_button);

		// The background resource id is saved under "BackInt", with back_gr as the default when
		// nothing is stored.
		backgroundResId = prefs.getInt("BackInt", R.drawable.back_gr);
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundResId));

		infoButton.setOnClickListener(this);
		fireButton.setOnTouchListener(this);
		fireButton.setOnClickListener(this);
		reloadButtonView.setOnClickListener(this);
		reloadIndicator.setOnClickListener(this);

		// Saved flags: slow timing, unlimited ammo, vibration, shake input, and smoke effects,
		// which default to on.
		slowMode = prefs.getBoolean("slow", false);
		infiniteAmmo = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled   = prefs.getBoolean("smokebool", true);
		// At this point scaleBase, slideOffset and slideDistance are still 0, so these animations
		// move nothing. onWindowFocusChanged builds them again once the sizes are known.
		initAnimations();
		// The durations chosen here take effect when startReload and ejectShell call setDuration
		// before each animation starts.
		applySpeedPreset();
		motionSensor = new ShakeDetector(this);
		motionSensor.setListener(new OfficerSoundTickListener(this));
		// onTouch only acts while the button is clickable. A runnable is posted on rootView to run
		// 500 ms later.
		fireButton.setClickable(false);
		rootView.postDelayed(new OfficerEnableClickRunnable(this), 500);
	}

	/**
	 * Sets every effect timing from slowMode. The slow preset stretches times: shotDuration goes
	 * from 900 to 3600 and hammerDuration from 85 to 340 (four times longer), swipeDuration from
	 * 350 to 1050, and vibration from 50 to 150 ms.
	 */
	final void applySpeedPreset() {
		if(slowMode){
			slideDuration = 1600;
			swipeDuration = 1050;
			rotateDuration = 300;
			smokeRepeatDuration = 600;
			smokeDriftDuration = 600;
			hammerDuration = 340;
			shotDuration = 3600;
			vibrateMs = 150;
		} else {
			slideDuration = 800;
			swipeDuration = 350;
			rotateDuration = 250;
			smokeRepeatDuration = 500;
			smokeDriftDuration = 500;
			hammerDuration = 85;
			shotDuration = 900;
			vibrateMs = 50;
		}
	}

	/**
	 * Plays the reverse of slideReturn, moving the view from -slideOffset back to 0. fillAfter
	 * keeps it there when the animation ends.
	 */
	void startSlideBack(View view, int duration) {
		slideBack.setDuration(duration);
		slideBack.setFillAfter(true);
		view.startAnimation(slideBack);
		slideBack.setAnimationListener(new OfficerResetAnimationListener(this));
	}

	/**
	 * Reapplies backgroundResId from the field; it does not read the preference again.
	 */
	void applyBackground() {
		backgroundLayout.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundResId));
	}

	/**
	 * Locks the reload button, then starts the reload slide. Both slide durations are refreshed
	 * first so a changed speed preset applies. The listener that initAnimations attached to
	 * slideOutMove drives the rest of the reload.
	 */
	private void startReload(){
		reloadButtonView.setClickable(false);

		slideOutMove.setDuration(slideDuration);
		slideBackSet.setDuration(slideDuration);
		reloadButtonView.startAnimation(slideOutMove);
		reloadIndicator.setVisibility(View.INVISIBLE);
		ammoRack.clearAnimation();
		if(reloadState == 2){
			loadAd();
		}
	}

	/**
	 * Adds a smoke image at the smoke coordinates to casingLayer and spins and drifts it away.
	 * When smokeEnabled is set, it also adds a muzzle flash image that grows, fades and sinks.
	 */
	final void spawnSmoke(){
		//smoke 
		Random random = new Random();
		ImageView ejectChamberImage = new ImageView(Elite_officer.this);

		RelativeLayout.LayoutParams ejectParams = new RelativeLayout.LayoutParams(smokeWidth, smokeHeight);

		ejectParams.leftMargin = smokeX;
		ejectParams.topMargin = smokeY;

		ejectChamberImage.setLayoutParams(ejectParams);
		ejectChamberImage.setImageResource(casingRes);

		RelativeLayout ejectLayer = (RelativeLayout) findViewById(R.id.casingLayer);

		ejectLayer.clearDisappearingChildren();
		// keep the layer from piling up old smoke views
		if(ejectLayer.getChildCount() >= 8){
			ejectLayer.clearDisappearingChildren();
			ejectLayer.clearAnimation();
			ejectLayer.removeViews(1, 6);
		}
		ejectLayer.addView(ejectChamberImage);

		smokeSet = new AnimationSet(true);
		smokeRotate = new RotateAnimation(0.0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		smokeRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		smokeRotate.setDuration(rotateDuration);
		smokeRotate.setRepeatMode(Animation.RESTART);
		// The repeat count comes from integer division. Fast: 500 / 250 gives 2; slow: 600 / 300
		// also gives 2. Either way the smoke makes three full turns.
		smokeRotate.setRepeatCount((int)(smokeRepeatDuration/smokeRotate.getDuration()));
		smokeSet.addAnimation(smokeRotate);

		// Offsets are fractions of the parent: nextFloat is in [0, 1), so the smoke ends 0.3 to
		// 0.8 parent widths to the right and 2 to 3 parent heights down, which is off screen.
		smokeTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.3f + random.nextFloat()/2, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 2.0f + random.nextFloat());

		smokeTrans.setDuration(smokeDriftDuration);
		smokeSet.addAnimation(smokeTrans);
		smokeSet.setFillAfter(true);
		ejectChamberImage.startAnimation(smokeSet);

		if(smokeEnabled){
			//FLASH
			ImageView flashEffect = new ImageView(Elite_officer.this);
			RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(smokeWidth, smokeHeight);
			flashParams.leftMargin = smokeX;
			flashParams.topMargin = smokeY;

			flashEffect.setLayoutParams(flashParams);
			flashEffect.setImageResource(R.drawable.flash_anim);

			// nextInt(170) gives 0 to 169, so after +50 - 120 the flash is tilted between -70 and
			// 99 degrees.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)flashEffect.setRotation(random.nextInt(170) + 50 - 120);

			Animation flashA = new AlphaAnimation(1.00f, 0.0f);
			ejectLayer.addView(flashEffect);
			ScaleAnimation flashS = new ScaleAnimation(flashScaleMin/2, flashScaleX, flashScaleMin/2, flashScaleY,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
			// The scale duration is shotDuration + 1000 + 0 to 3299 ms, which is 1900 to 5199 ms
			// at the fast preset.
			flashS.setDuration(shotDuration/1 + 1000 + random.nextInt(3300));
			AnimationSet chamberFlashSet = new AnimationSet(true);
			chamberFlashSet.setInterpolator(new AccelerateInterpolator());

			TranslateAnimation flashMove = new TranslateAnimation(0.0f, 0f, 0.0f, shellDriftY*3);
			flashMove.setDuration(shotDuration/2);
			flashA.setDuration(shotDuration/3);
			chamberFlashSet.setFillAfter(true);
			// The set duration is half of shotDuration, rounded up: 450 ms fast or 1800 ms slow.
			chamberFlashSet.setDuration(shotDuration - shotDuration/2);
			chamberFlashSet.addAnimation(flashS);
			chamberFlashSet.addAnimation(flashA);
			chamberFlashSet.addAnimation(flashMove);
			flashEffect.startAnimation(chamberFlashSet);
		}
	}

	/**
	 * Fires only while the reload indicator is hidden. With unlimited ammo it ejects a shell and
	 * leaves the count alone. Otherwise, say with ammoCount 3, it slides icon 1002 down 200 px
	 * over 150 ms, ejects a shell, and leaves 2 rounds.
	 */
	final void fireShot(){

		if(ammoRack.getChildCount() >= 0){

			int roundId;
			if(reloadIndicator.getVisibility() == View.INVISIBLE){
				// The interstitial is shown only if it has finished loading, but reloadState is
				// cleared either way.
				if(reloadState == 3 && ammoCount <= 2) {
					if(interstitialAd.isLoaded()){
						interstitialAd.show();
					}
					reloadState = -1;
				}			

				if(infiniteAmmo){
					ejectShell();
				}
				else{
					if(ammoCount > 0){
						ejectMove = new TranslateAnimation(0, 0, 0, 200);
						ejectMove.setDuration(150);

						ejectMove.setFillAfter(true);
						roundId = ammoCount + ammoIdBase - 1;
						
						ImageView iconSlide = (ImageView) findViewById(roundId);

						if(roundId>=ammoIdBase){
							iconSlide.startAnimation(ejectMove);

						}
						ejectShell();
					}
					ammoCount--;
				}
			}
			// Showing the indicator blocks further shots in the branch above and enables the
			// indicator's own click to start a reload.
			if(ammoCount == 0){
				reloadIndicator.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Does the visual and sound work of one shot. When smoke is on, it adds a spinning, fading
	 * shell image to puffLayer. It always flashes the muzzle, runs the slide recoil and the hammer
	 * animation, plays the shot sound and, if enabled, vibrates.
	 */
	private void ejectShell() {
		if(smokeEnabled){
			shellIndex++;
			if(shellIndex >= shellImageRes.length)shellIndex = 0;
			int shellRes = shellImageRes[shellIndex];
			ImageView ejectChamberImage = new ImageView(Elite_officer.this);
			RelativeLayout.LayoutParams ejectParams = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
			ejectParams.topMargin = shellY;
			ejectParams.leftMargin = shellX;
			ejectChamberImage.setLayoutParams(ejectParams);
			Random random = new Random();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)ejectChamberImage.setRotation(random.nextInt(5) - 1);

			// nextInt(360) - 180 gives -180 to 179, so after negation the shell starts at -179 to
			// 180 degrees.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)ejectChamberImage.setRotation(-(random.nextInt(360) - 180));
			RelativeLayout viewLayer = (RelativeLayout) findViewById(R.id.puffLayer);
			ejectChamberImage.setImageResource(shellRes);

			viewLayer.addView(ejectChamberImage);
			Animation effectA = new AlphaAnimation(1.00f, 0.0f);
			TranslateAnimation effectMove = new TranslateAnimation(0.0f, -shellDriftX/2, 0.0f, -shellDriftY);
			// The drift lasts shotDuration plus up to 2699 ms, so shells drift for different
			// lengths of time.
			effectMove.setDuration(shotDuration + random.nextInt(2700));

			ScaleAnimation effectS = new ScaleAnimation(0.5f, shellScale, 0.5f, shellScale,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
			effectS.setDuration(shotDuration);
			AnimationSet chamberEffectSet = new AnimationSet(true);
			chamberEffectSet.setInterpolator(new AccelerateDecelerateInterpolator());
			// The fade is an eighth of the shot time: 900 / 8 gives 112 ms at the fast preset.
			effectA.setDuration(shotDuration/8);
			chamberEffectSet.addAnimation(effectA);
			chamberEffectSet.setFillAfter(true);

			chamberEffectSet.addAnimation(effectS);
			chamberEffectSet.setDuration(shotDuration);
			chamberEffectSet.addAnimation(effectMove);
			chamberEffectSet.setFillAfter(true);

			ejectChamberImage.startAnimation(chamberEffectSet);
			
			// keep the layer from piling up old shell views
			if(viewLayer.getChildCount() >= 15){
				viewLayer.clearDisappearingChildren();
				viewLayer.clearAnimation();
				viewLayer.removeViews(2, 13);
			}
		}
		Random random = new Random();
		// rScale is in [4, 7), giving scaleX from 1 to 1.75 and scaleY from about 1.33 to 2.33.
		// The flash view is shown, and a runnable is posted for 20 ms later.
		float rScale = 4.0f + random.nextFloat()*3.0f;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)flashView.setScaleX(rScale/4);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)flashView.setScaleY(rScale/3);
		flashView.setVisibility(View.VISIBLE);
		flashView.postDelayed(new OfficerHideViewRunnable(this), 20);

		// The pull-in runs at a third of the push-out time: 350 / 3 gives 116 ms, against 350 ms
		// for the push-out at the fast preset.
		int speedUpDiv = 3;
		pullInMove.setDuration(swipeDuration/speedUpDiv);
		pullInRotate.setDuration(swipeDuration/speedUpDiv);
		pushOutMove.setDuration(swipeDuration);
		pushOutRotate.setDuration(swipeDuration);

		if(pullInNext) slideView.startAnimation(pullInSet);
		else slideView.startAnimation(pushOutSet);


		// A listener is attached to both sets, so whichever set was started reports its end.
		pullInSet.setAnimationListener(new OfficerViewAnimationListener(this, slideView));
		pushOutSet.setAnimationListener(new OfficerFlagAnimationListener(this));


		// On API 15 and lower the smoke is spawned here. On newer versions this method does not
		// call spawnSmoke.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)spawnSmoke();
		// The hammer snaps back over a third of hammerDuration: 85 / 3 gives 28 ms fast, and 340 /
		// 3 gives 113 ms slow. Its listener receives the same time.
		int slideTime = hammerDuration/3;
		slideReturn.setFillAfter(true);
		slideReturn.setDuration(slideTime);
		hammerView.startAnimation(slideReturn);
		slideReturn.setAnimationListener(new OfficerDelayedAnimationListener(this, slideTime));
		// Arguments are full left and right volume, priority 0, no loop, and normal playback rate.
		shotSounds.play(shotSoundId, 1, 1, 0, 0, 1);
		if(vibrateEnabled)
			vibrator.vibrate(vibrateMs);
	}

	/**
	 * Builds every reusable animation from the current scaleBase, slideOffset and slideDistance.
	 * It must run again after those are measured. For example, scaleBase 17 gives a slide tilt of
	 * -17/7, about -2.4 degrees, with a move of 68 px left and 8.5 px down.
	 */
	private void initAnimations() {
		// The trigger moves 20 px left on press and back on release, 40 ms each, and fillAfter
		// holds each end position.
		triggerUpMove =	new TranslateAnimation(-20, 0f, 0.0f, 0.0f);
		triggerUpMove.setDuration(40);
		triggerUpMove.setFillAfter(true);
		triggerDownMove = new TranslateAnimation(0f, -20f, 0.0f, 0f);
		triggerDownMove.setDuration(40);
		triggerDownMove.setFillAfter(true);
		pullInSet = new AnimationSet(true);
		pushOutSet = new AnimationSet(true);
		pullInRotate = new RotateAnimation(0, -scaleBase/7,
				Animation.RELATIVE_TO_SELF, 0.3f ,
				Animation.RELATIVE_TO_SELF, 0.7f);

		pullInMove = new TranslateAnimation(0.0f, -scaleBase*4,
				0f, scaleBase/2);
		pullInSet.addAnimation(pullInRotate);
		pullInSet.addAnimation(pullInMove);
		// With fillAfter false and fillBefore true, the slide returns to its rest position after
		// each recoil animation.
		pullInSet.setFillAfter(false);
		pullInSet.setFillBefore(true);

		pushOutRotate = new RotateAnimation(-scaleBase/7,0,
				Animation.RELATIVE_TO_SELF, 0.3f ,
				Animation.RELATIVE_TO_SELF, 0.7f);

		pushOutMove = new TranslateAnimation(-scaleBase*4,0.0f,
				scaleBase/2, 0f);

		pushOutSet.addAnimation(pushOutRotate);
		pushOutSet.addAnimation(pushOutMove);
		pushOutSet.setFillAfter(false);
		pushOutSet.setFillBefore(true);

		float roundDist = slideDistance;
		slideReturn = new TranslateAnimation(0.0f, -slideOffset, 0.0f, 0.0f);
		slideBack = new TranslateAnimation(-slideOffset, 0.0f, 0.0f, 0.0f);
		// The reload button moves 1.5 times slideDistance to the left and 4 times slideDistance
		// down; slideBackSet runs the exact reverse.
		slideOutMove = new TranslateAnimation(0.0f, -roundDist - roundDist/2, 0.0f, roundDist*4);
		slideBackSet = new TranslateAnimation(-roundDist -roundDist/2, 0.0f, roundDist*4, 0.0f);
		slideOutMove.setDuration(slideDuration);
		slideOutMove.setAnimationListener(new OfficerImageSwapListener(this));
		slideOutMove.setFillAfter(true);

		slideBackSet.setDuration(slideDuration);
		slideBackSet.setFillAfter(true);
		slideBackSet.setAnimationListener(new OfficerAnimationEndListener(this));
	}

		/**
		 * Frees the banner, the shared ammo bitmap and all five sound pools; none of them may be
		 * used after this.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			adView.destroy();
			if(ammoBitmap != null)ammoBitmap.recycle();
			shotSounds.release();
			emptySounds.release();
			clickSounds.release();
			boltSounds.release();
			reloadSoundPool.release();

		}

		/**
		 * Runs on every focus change, whether gained or lost, and recomputes all sizes and
		 * positions as fractions of rootView's measured size. Tops add (screenHeight - rootHeight)
		 * / 2. For example, with a screen height of 800 and a root height of 600, the hammer top
		 * is 100 + 70.18 - 1, or 169 px.
		 */
		@Override
		public void onWindowFocusChanged (boolean hasFocus)
		{
			super.onWindowFocusChanged(hasFocus);
			screenHeight = getResources().getDisplayMetrics().heightPixels;

			backgroundWidth = backgroundLayout.getWidth();
			backgroundHeight = backgroundLayout.getHeight();

			float rootWidth = rootView.getMeasuredWidth();
			float rootHeight = rootView.getMeasuredHeight();
			slideOffset = (int)(0.1054292f*rootWidth);
			iconWidth = (int)(0.0171036400f*rootWidth);
			iconHeight = (int)(0.06008190f*rootHeight);
			slideDistance = (int) (0.3524292f*rootHeight);

			// The background width picks the scale set: layouts 1279 px or wider get smaller
			// recoil, flash and shell factors than narrower ones.
			if(backgroundWidth >= 1279){
				scaleBase = (int) (0.0124292f*rootWidth);
				flashScaleX = (int) (0.00710994f*rootWidth);
				flashScaleY = (int) (0.00811241f*rootHeight);
				shellScale = (int) (0.00282920f*rootWidth);
				shellDriftX = 0.0721099400f*rootWidth;
				shellDriftY = 0.0721099400f*rootHeight; 
				flashScaleMin = 0.00090994f*rootWidth;
			}

			if(backgroundWidth < 1279){
				scaleBase = (int) (0.0174292f*rootWidth);
				flashScaleX = (int) (0.0221099400f*rootWidth);
				flashScaleY = (int) (0.0261124100f*rootHeight);
				shellScale = (int) (0.01202920f*rootWidth);

				shellDriftX = 0.2221099400f*rootWidth;
				shellDriftY = 0.0621099400f*rootHeight; 
				flashScaleMin = 0.00470994f*rootWidth;
			}
			smokeWidth = (int) (0.10790909f*rootWidth);
			smokeHeight = (int) (0.07655932f*rootHeight);
			smokeX = (int) (0.3792730f*rootWidth);
			smokeY = (int) ((screenHeight - rootHeight)/2f + 0.1730509f*rootHeight-1);

			RelativeLayout.LayoutParams hammerParams = new RelativeLayout.LayoutParams((int)(0.5626033500f*rootWidth), 
					(int)(0.2745695f*rootHeight));
			hammerParams.leftMargin = (int) (0.2580292f*rootWidth);
			hammerParams.topMargin = (int) ((screenHeight - rootHeight)/2f + 0.1169653f*rootHeight-1);
			hammerView.setLayoutParams(hammerParams);

			RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams((int)(0.2546036400f*rootWidth), 
					(int)(0.6995695f*rootHeight));
			reloadParams.leftMargin = (int) (0.2100292f*rootWidth);
			reloadParams.topMargin = (int) ((screenHeight - rootHeight)/2f + 0.2400653f*rootHeight-1);
			reloadButtonView.setLayoutParams(reloadParams);

			RelativeLayout.LayoutParams trigParams = new RelativeLayout.LayoutParams(
					(int)(0.0703636400f*rootWidth),
					(int)(0.1791695f*rootHeight));
			trigParams.leftMargin = (int) (0.4601819f*rootWidth);
			trigParams.topMargin = (int) ((screenHeight - rootHeight)/2f + 0.3850027f*rootHeight-1);
			triggerView.setLayoutParams(trigParams);

			RelativeLayout.LayoutParams gunBarrelParams = new RelativeLayout.LayoutParams((int)(0.6556033500f*rootWidth), 
					(int)(0.2200695f*rootHeight));
			gunBarrelParams.leftMargin = (int) (0.1600292f*rootWidth);
			gunBarrelParams.topMargin = (int) ((screenHeight - rootHeight)/2f + 0.1699653f*rootHeight-1);
			gunBarrelView.setLayoutParams(gunBarrelParams);

			RelativeLayout.LayoutParams fireParams = new RelativeLayout.LayoutParams((int)(0.2330336400f*rootWidth), 
					(int)(0.3571695f*rootHeight));
			fireParams.leftMargin = (int)(0.4301819f*rootWidth);
			fireParams.topMargin = (int) ((screenHeight - rootHeight)/2f + 0.3017627f*rootHeight-1);
			fireButton.setLayoutParams(fireParams);
			// Rebuilt here so the recoil and slide distances use the values measured above rather
			// than the zeros present during onCreate.
			initAnimations();
			// The ad strip takes a ninth of the background height at the bottom, and the bottom
			// bar takes a seventh, stacked above it.
			RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
					(int)backgroundHeight/9);
			adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adContainer.setLayoutParams(adContainerParams);

			RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
					(int)backgroundHeight/7);
			bottomBarParams.addRule(RelativeLayout.ABOVE, R.id.ad_layer);
			bottomBar.setLayoutParams(bottomBarParams);

			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
					(int)(0.1526036400f*backgroundWidth),
					(int)(0.1523636400f*backgroundHeight));
			infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			infoButton.setLayoutParams(infoParams);

			RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
					(int)(0.2926036400f*backgroundWidth),
					(int)(0.1411700f*backgroundHeight));
			indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			reloadIndicator.setLayoutParams(indicatorParams);


			// The shell size and origin used for each image that ejectShell creates.
			shellWidth = (int)(0.1141036400f*rootWidth);
			shellHeight = (int)(0.2200819f*rootHeight);
			shellX = (int)(0.7177082f*rootWidth);
			shellY = (int)((screenHeight - rootHeight)/2f + 0.0609653f*rootHeight-1);

			flashWidth = (int)(0.10410364f*rootWidth);
			flashHeight = (int)(0.2200819f*rootHeight);
			flashX = (int)(0.8077082f*rootWidth);
			flashY = (int)((screenHeight - rootHeight)/2f + 0.0999653f*rootHeight-1);

			RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
			flashParams.topMargin = (flashY);
			flashParams.leftMargin = (flashX);
			flashView.setLayoutParams(flashParams);

			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
					(int)(0.1826036400f*backgroundWidth),
					(int)(0.18236364f*backgroundHeight));

			backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backButton.setLayoutParams(backParams);
		}

		/**
		 * Adds numberOfAmmo icons to ammoRack in rows of ammoPerRow, with view ids counting up
		 * from ammoIdBase. For example, 10 rounds give ceil(10 / 7) = 2 rows and leftOver 3: ids
		 * 1000 to 1006 first, then 1007 to 1009 below view 1006.
		 */
		public final void layoutAmmoIcons(int numberOfAmmo) {
			RelativeLayout.LayoutParams params;
			int row = (numberOfAmmo + ammoPerRow - 1) / ammoPerRow;
			int leftOver = numberOfAmmo % ammoPerRow;
			int roundId, rowIterator;
			int linkerId;
			float layerWidth = rootView.getMeasuredWidth();
			float setWidth = backgroundLayout.getMeasuredWidth();

			reloadIndicator.setVisibility(View.INVISIBLE);
			float layerHeight = rootView.getMeasuredHeight();
			// The background width picks the icon size: backgrounds 1200 px or wider get smaller
			// icons relative to the root view.
			if(setWidth >= 1200){
				iconWidth = (int) (0.02610364f*layerWidth);
				iconHeight = (int) (0.22008190f*layerHeight);
				linkerId = R.id.reload_icons_layer;
				roundId = ammoIdBase;
			}
			else {
				iconWidth = (int) (0.04010364f*layerWidth);
				iconHeight = (int) (0.36008190f*layerHeight);
				linkerId = R.id.reload_icons_layer;
				roundId = ammoIdBase;
			}
			for (rowIterator = row; rowIterator > 0; rowIterator--) {
				int setNum = ammoPerRow;
				// Only the final pass, where rowIterator is 1, is shortened to the leftover count;
				// a full multiple of 7 keeps every row full.
				if(rowIterator == 1 & leftOver != 0)
					setNum = java.lang.Math.min(ammoPerRow, leftOver);
				for (int columnIterator = 0; columnIterator < setNum; columnIterator++, roundId++) {

					ammoIcon = new ImageView(Elite_officer.this);
					ammoIcon.setId(roundId);
					ammoIcon.setImageBitmap(ammoBitmap);
					params = new RelativeLayout.LayoutParams(
							iconWidth, iconHeight);
					ammoIcon.setAdjustViewBounds(true);
					// The first icon in a row aligns to the left edge, and each other icon sits
					// right of the icon whose id is one lower. This depends on the ids being
					// consecutive.
					if(columnIterator == 0) params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					else params.addRule(RelativeLayout.RIGHT_OF, ammoIcon.getId() - 1);
					params.addRule(RelativeLayout.BELOW, linkerId);
					ammoIcon.setLayoutParams(params);
					ammoRack.addView(ammoIcon);
				}
				// the next row is placed below the last icon of this row
				linkerId = roundId - 1;
			}
		}

		/**
		 * The reload indicator starts a reload only while it is visible, but the reload button
		 * always does. The info button opens a new settings dialog each time and attaches a
		 * dismiss listener to it.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.reload_indicator: 
				if(reloadIndicator.getVisibility() == View.VISIBLE)  startReload();
				break;
			case R.id.reload_button: 
				startReload();
				break;
			case R.id.back_button: 
				super.onBackPressed();
				break;
			case R.id.officer_info_button: 
				infoDialog = new SettingsDialog(Elite_officer.this, 
						R.style.SettingsDialog);
				infoDialog.show();
				infoDialog.setOnDismissListener(new OfficerDismissListener(this));    

				break;
			} 

		}



		/**
		 * Press fires the gun, or plays the dry click when ammoCount is 0, and pulls the trigger.
		 * Release returns the trigger and calls performClick.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.fire_button :
				if (fireButton.isClickable() && fireButton.isClickable()) {
					switch (event.getAction()) {  
					case MotionEvent.ACTION_DOWN:

						if(ammoCount == 0){
							emptySounds.play(emptySoundId, 1, 1, 0, 0, 1);
						}else{
							fireShot();
						}
						triggerView.startAnimation(triggerDownMove);

						break;
					case MotionEvent.ACTION_UP:
						triggerView.startAnimation(triggerUpMove);
						v.performClick();
						break;
					}
				}
				break;
			}

			// Returning false lets the Button's own touch handling continue after this method.
			return false; // allow other events like Click to be processed
		}

		/**
		 * Starts a fresh interstitial load, used at startup and when startReload sees reloadState
		 * 2.
		 */
		private void loadAd(){
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}

		/**
		 * autoPause pauses the active streams in each pool, and the shake sensor stops until
		 * onResume.
		 */
		@Override
		protected void onPause() {
			super.onPause();
			shotSounds.autoPause();
			emptySounds.autoPause();
			clickSounds.autoPause();
			boltSounds.autoPause();
			reloadSoundPool.autoPause();
			motionSensor.pause();

		}

		/**
		 * Resumes the streams that onPause paused in each pool, and restarts the shake sensor.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			shotSounds.autoResume();
			emptySounds.autoResume();
			clickSounds.autoResume();
			boltSounds.autoResume();
			reloadSoundPool.autoResume();
			motionSensor.resume();
		}

	}
