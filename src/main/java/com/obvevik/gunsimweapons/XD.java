/*
 * Simulates firing a handgun on screen, with recoil, muzzle flash, ejected casings, smoke, sound,
 * vibration and a row-by-row ammo display. onCreate loads preferences, sound pools and ads, then
 * builds the animations. onWindowFocusChanged sizes and places every view as a fraction of the
 * measured scene view and rebuilds the animations from those sizes. Touching the fire button calls
 * fire(), which drops the top ammo icon and counts it off unless ammo mode is on; spawnCasing()
 * then plays the effects. The icons from layoutGrid take consecutive view ids from bulletIdBase,
 * and fire() finds the top one through shellIdBase, so the two bases must match. When the count
 * reaches zero the empty overlay appears, and tapping it or the reset button calls endRound().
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class XD extends Activity implements OnClickListener,
		OnTouchListener {
	/**
	 * Casing images used by spawnCasing. bulletIndex steps through the four entries in order and
	 * wraps back to 0 after the last.
	 */
	private static final int[] shellImageIds = { R.drawable.bulletsone,
			R.drawable.bulletstwo, R.drawable.bulletsthree, R.drawable.bulletfour };
	Context context;
	boolean unlimitedEnabled;
	RelativeLayout backgroundLayer, gunLayer;
	private RelativeLayout gunContainer;
	/**
	 * Replaced in onCreate by the stored "BackInt" resource id, and reapplied by applyBackground.
	 */
	int backgroundId = R.drawable.back2;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	private Vibrator vibrator;
	private ShakeDetector shakeDetector;
	private ImageView reloadImage, triggerImage, sceneView;
	ImageView resetButton, muzzleFlash;
	private SoundPool fireSound;
	SoundPool clickSounds, magOutSounds, reloadSounds, magInSounds;
	/**
	 * Pixel sizes for recoil, smoke and casings, computed in onWindowFocusChanged from the scene
	 * size. They stay 0 until then, so animations built in onCreate have zero distances until
	 * initAnimations runs again.
	 */
	private float recoilScale, smokeEndScaleY, smokeEndScale, smokeStartScale,
			slideDistance, shellDistanceY, shellDistanceX, shellScale,
			baseSize;
	/**
	 * Measured size of the background layer; boardWidth chooses between the wide (1279 px or more)
	 * and narrow size sets.
	 */
	private float boardWidth, boardHeight;
	private int shellTopMargin, shellLeftMargin, shellWidth,
			shellHeight, muzzleTopMargin, muzzleLeftMargin, muzzleWidth,
			muzzleHeight;
	/**
	 * slideDuration is set by applyTimingMode; spawnCasing slides the crosshair over a third of
	 * it.
	 */
	int slideDuration = 85, ammoBitmapId = R.drawable.bullet_sprite_muzzle;
	private int smokeTopMargin, smokeLeftMargin, smokeWidth, smokeHeight;
	private int screenHeight;

	Button fireButton;
	private ImageButton optionsButton, backButton;
	private SettingsDialog optionsDialog;
	private int ammoWidth, ammoHeight;
	private Bitmap ammoBitmap;
	private RelativeLayout bottomBar, adContainer;

	private AnimationSet recoilAnimSet;
	AnimationSet returnAnimSet;
	private RotateAnimation pressUpRotate, pressDownRotate, smokeRotate;
	private RotateAnimation recoilRotate, returnRotate;

	private TranslateAnimation slideOutAnimSet, shellTranslate,
			slideOutAnim, smokeTranslate, recoilTranslate,
			returnTranslate;
	TranslateAnimation slideInAnim;

	private AnimationSet smokeAnimSet;
	private ImageView ammoIcon;
	ImageView crosshair;

	/**
	 * With gameState at 2, fire() shows the interstitial once ammoCount is 2 or less and then sets
	 * -1 so it is not shown again; endRound reloads an interstitial only while the value is 2.
	 */
	int gameState = 1, clickSoundId = 1, magOutSoundId = 1, reloadSoundId = 1,
			magInSoundId, clickStreamId;
	private int fireSoundId = 1;
	private int smokeImageId = R.drawable.muzzlesmoke;
	SharedPreferences prefs;
	/**
	 * isRecoilForward picks whether spawnCasing plays recoilAnimSet or returnAnimSet on the gun.
	 */
	boolean isFiring, slowMode, ammoMode, vibrateEnabled, shakeEnabled,
			smokeEnabled, isLocked, isRecoilForward = true, isLoaded;
	/**
	 * Icon ids start at bulletIdBase and fire() looks up shellIdBase + ammoCount - 1. With 10
	 * rounds the icons are 1000 to 1009 and the first shot targets 1009; refillEndId is one past
	 * the last id. columnCount is the number of icons per row.
	 */
	int shellIdBase = 1000, bulletIdBase = 1000, ammoCount = 10,
			refillEndId = 1000 + 10, columnCount = 10;
	/**
	 * spawnCasing increments this before reading it, so the first casing uses index 1, not 0.
	 */
	private int bulletIndex = 0;
	private int vibrateDuration = 50;
	private long animDuration = 900;
	private int smokeDuration = 500, smokeTranslateDuration = 500;
	/**
	 * These defaults match the normal-speed branch of applyTimingMode.
	 */
	private int slideOutDuration = 800, recoilDuration = 350, rotateDuration = 250;

	/**
	 * Shown when ammoCount reaches 0. fire() only acts while the overlay is invisible, so it must
	 * be hidden again before shooting resumes.
	 */
	ImageView emptyOverlay;
	/**
	 * Plays the reverse of slideOutAnim, bringing the reset button back from its offset.
	 */
	TranslateAnimation resetTransAnim;

	/**
	 * Switch to slow-motion timing or back to normal speed.
	 */
	final void applyTimingMode() {
		// Slow mode stretches every timing value, for example animDuration from 900 to 3600 ms and
		// recoilDuration from 350 to 1050 ms. spawnCasing and endRound read these fields when they
		// run, so a change takes effect on the next shot or round.
		if (slowMode) {
			slideOutDuration = 1600;
			recoilDuration = 1050;
			rotateDuration = 300;
			smokeDuration = 600;
			smokeTranslateDuration = 600;
			slideDuration = 340;
			animDuration = 3600;
			vibrateDuration = 150;
		} else {
			slideOutDuration = 800;
			recoilDuration = 350;
			rotateDuration = 250;
			smokeDuration = 500;
			smokeTranslateDuration = 500;
			slideDuration = 85;
			animDuration = 900;
			vibrateDuration = 50;
		}
	}

	/**
	 * Slides the given view back into place over the given duration.
	 */
	static void slideBack(XD activity, View view, int duration) {
		// The single shared slideInAnim gets a new WeaponAnimEndListener for this activity on
		// every call, replacing the previous one.
		activity.slideInAnim.setDuration(duration);
		activity.slideInAnim.setFillAfter(true);
		view.startAnimation(activity.slideInAnim);
		activity.slideInAnim.setAnimationListener(new WeaponAnimEndListener(activity));
	}

	/**
	 * The reset button becomes unclickable while it slides out. slideOutAnim and resetTransAnim
	 * take their durations from slideOutDuration again, so the current speed mode applies. Hiding
	 * the empty overlay lets fire() act again, and a new interstitial is requested only while
	 * gameState is 2.
	 */
	private void endRound() {
		resetButton.setClickable(false);
		slideOutAnim.setDuration(slideOutDuration);
		resetTransAnim.setDuration(slideOutDuration);
		resetButton.startAnimation(slideOutAnim);
		emptyOverlay.setVisibility(View.INVISIBLE);
		gunLayer.clearAnimation();
		if (gameState == 2)
			loadInterstitialAd();
	}

	/**
	 * Applies the saved background drawable to the background layer.
	 */
	static void applyBackground(XD activity) {
		// A static helper that takes the activity, so other code can reapply the background after
		// changing backgroundId.
		activity.backgroundLayer.setBackgroundDrawable(activity.context
				.getResources().getDrawable(activity.backgroundId));
	}

	/**
	 * Creates a smoke puff ImageView and animates it across the smoke layer.
	 */
	final void spawnSmoke() {
		Random rand = new Random();
		ImageView smokeView = new ImageView(this);
		LayoutParams smokeParams = new LayoutParams(smokeWidth, smokeHeight);
		smokeParams.leftMargin = smokeLeftMargin;
		smokeParams.topMargin = smokeTopMargin;
		smokeView.setLayoutParams(smokeParams);
		smokeView.setImageResource(smokeImageId);
		// Caps the smoke layer. At 8 or more children it removes the 6 children at indices 1 to 6
		// and keeps index 0; for example 8 children drop to 2, then the new puff makes 3.
		RelativeLayout smoker = (RelativeLayout) findViewById(R.id.smokeLayer);
		smoker.clearDisappearingChildren();
		if (smoker.getChildCount() >= 8) {
			smoker.clearDisappearingChildren();
			smoker.clearAnimation();
			smoker.removeViews(1, 6);
		}
		// add to parent
		smoker.addView(smokeView);

		smokeAnimSet = new AnimationSet(true);
		smokeRotate = new RotateAnimation(0f, 359f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		smokeRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		smokeRotate.setDuration(rotateDuration);
		smokeRotate.setRepeatMode(RotateAnimation.RESTART);
		// Integer division sets the extra spins. Normal speed gives 500 / 250 = 2 repeats (3 turns
		// in all), and slow mode gives 600 / 300 = 2 as well.
		smokeRotate
				.setRepeatCount((int) (smokeDuration / smokeRotate.getDuration()));

		smokeAnimSet.addAnimation(smokeRotate);
		// Offsets are in parent units. The puff travels 0.3 to 0.8 of the parent's width sideways
		// and 2.0 to 3.0 of its height down, so it leaves the layer.
		smokeTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.3f + rand.nextFloat() / 2,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				2.0f + rand.nextFloat());
		smokeTranslate.setDuration(smokeTranslateDuration);
		smokeAnimSet.addAnimation(smokeTranslate);
		smokeAnimSet.setFillAfter(true);
		smokeView.startAnimation(smokeAnimSet);

		RelativeLayout.LayoutParams puffParams;
		// A second puff, using the inhail image, is added only when the smoke preference is on.
		if (smokeEnabled) {
			ImageView puffView = new ImageView(this);
			puffParams = new RelativeLayout.LayoutParams(smokeWidth,
					smokeHeight);
			puffParams.leftMargin = smokeLeftMargin;
			puffParams.topMargin = smokeTopMargin;
			puffView.setLayoutParams(puffParams);
			puffView.setImageResource(R.drawable.inhail);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The random tilt is 50 + (0 to 169) - 120, which is -70 to 99 degrees.
				puffView.setRotation(50 + rand.nextInt(170) - 120);
			}
			// create the fade
			Animation smokeFade = new AlphaAnimation(1.0f, 0.0f);

			smoker.addView(puffView);
			// create the animation
			ScaleAnimation puffGrow = new ScaleAnimation(smokeStartScale / 2,
					smokeEndScale, smokeStartScale / 2, smokeEndScaleY,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// At normal speed this gives 900 + 1000 + (0 to 3299), which is 1900 to 5199 ms.
			puffGrow.setDuration(animDuration + 1000 + rand.nextInt(3300));

			AnimationSet puffSet = new AnimationSet(true);
			puffSet.setInterpolator(new AccelerateInterpolator());
			TranslateAnimation puffDrift = new TranslateAnimation(0, 0, 0,
					(shellDistanceY * 3));
			puffDrift.setDuration(animDuration / 2);
			smokeFade.setDuration(animDuration / 3);
			puffSet.setFillAfter(true);
			// The set runs for animDuration minus half of it, which is 450 ms at normal speed and
			// 1800 ms in slow mode. Its accelerate interpolator is shared by the grow, fade and
			// drift.
			puffSet.setDuration(animDuration - (animDuration / 2));
			puffSet.addAnimation(puffGrow);
			puffSet.addAnimation(smokeFade);
			puffSet.addAnimation(puffDrift);

			puffView.startAnimation(puffSet);
		}
	}

	/**
	 * Does nothing while the empty overlay is visible. In ammo mode it only spawns a casing and
	 * ammoCount is left unchanged. Otherwise, while rounds remain, it drops the top icon, spawns a
	 * casing and decrements ammoCount. The overlay appears once the count is exactly 0. onTouch
	 * calls this only while ammoCount is not 0.
	 */
	final void fire() {
		if (gunLayer.getChildCount() >= 0) {
			if (emptyOverlay.getVisibility() == View.INVISIBLE) {
				if (gameState == 2 && ammoCount <= 2) {
					if (interstitialAd.isLoaded())
						interstitialAd.show();
					gameState = -1;
				}
				// ammo mode fires without using up shells
				if (ammoMode) {
					spawnCasing();
				} else {
					if (ammoCount > 0) {
						// The spent icon falls 200 px in 150 ms and stays there because of
						// fill-after.
						shellTranslate = new TranslateAnimation(0, 0, 0, 200);
						shellTranslate.setDuration(150);
						shellTranslate.setFillAfter(true);
						// The top icon is the highest id laid out; with ammoCount 10 this is 1009.
						int shellId = ((shellIdBase + ammoCount) - 1);
						ImageView shellView = (ImageView) findViewById(shellId);
						if (shellId >= 1000) {
							shellView.startAnimation(shellTranslate);
						}
						spawnCasing();
					}
					// Reached only outside ammo mode; this is the only place in this class where a
					// shot lowers the count.
					ammoCount--;
				}
			}
			if (ammoCount == 0) {
				emptyOverlay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Eject a casing, show muzzle flash, forward recoil, play sound and
	 * vibration
	 */
	private void spawnCasing() {
		// start shell spawn
		if (smokeEnabled) {
			bulletIndex++;
			if (bulletIndex >= shellImageIds.length) {
				bulletIndex = 0;
			}
			// Cycles through shellImageIds, so consecutive casings use different images.
			int currentBulletId = shellImageIds[bulletIndex];
			ImageView bullet = new ImageView(this);
			LayoutParams params = new LayoutParams(shellWidth, shellHeight);
			params.topMargin = shellTopMargin;
			params.leftMargin = shellLeftMargin;
			bullet.setLayoutParams(params);
			Random rand = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				bullet.setRotation((rand.nextInt(5) - 1));
				bullet.setRotation((-(rand.nextInt(360) - 180)));
			}
			RelativeLayout bulletLayer = (RelativeLayout) findViewById(R.id.bulletLayer);
			bullet.setImageResource(currentBulletId);
			bulletLayer.addView(bullet);

			Animation shellFade = new AlphaAnimation(1.0f, 0.0f);
			// The casing moves up by shellDistanceY and left by half of shellDistanceX while it
			// grows from half size to shellScale about its centre.
			TranslateAnimation shellToss = new TranslateAnimation(0, -(shellDistanceX / 2), 0,
					-shellDistanceY);
			shellToss.setDuration(animDuration + rand.nextInt(2700));
			ScaleAnimation shellGrow = new ScaleAnimation(0.5f, shellScale,
					0.5f, shellScale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			shellGrow.setDuration(animDuration);

			AnimationSet shellSet = new AnimationSet(true);
			shellSet.setInterpolator(new AccelerateDecelerateInterpolator());
			shellFade.setDuration(animDuration / 8);
			shellSet.addAnimation(shellFade);
			shellSet.setFillAfter(true);
			shellSet.addAnimation(shellGrow);
			shellSet.setDuration(animDuration);
			shellSet.addAnimation(shellToss);
			shellSet.setFillAfter(true);

			bullet.startAnimation(shellSet);

			// Caps the casing layer. At 15 or more children it removes the 13 children from index
			// 2 on, keeping the first two.
			if (bulletLayer.getChildCount() >= 15) {
				bulletLayer.clearDisappearingChildren();
				bulletLayer.clearAnimation();
				bulletLayer.removeViews(2, 13);
			}
		}
		// end shell spawn

		Random rand = new Random();
		// randomFloat lies in [4, 7), so the flash is scaled by 1 to 1.75 across and 1.33 to 2.33
		// down. A FlashHideRunnable is posted 20 ms after the flash is shown.
		float randomFloat = (rand.nextFloat() * 3) + 4;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			muzzleFlash.setScaleX(randomFloat / 4);
			muzzleFlash.setScaleY(randomFloat / 3);
		}
		muzzleFlash.setVisibility(View.VISIBLE);
		muzzleFlash.postDelayed(new FlashHideRunnable(this), 20);
		// The kick takes a third of recoilDuration (116 ms at normal speed) and the return takes
		// all of it. Durations are set on every shot because the speed mode can change between
		// shots.
		recoilTranslate.setDuration(recoilDuration / 3);
		recoilRotate.setDuration(recoilDuration / 3);
		returnTranslate.setDuration(recoilDuration);
		returnRotate.setDuration(recoilDuration);

		if (isRecoilForward)
			gunContainer.startAnimation(recoilAnimSet);
		else
			gunContainer.startAnimation(returnAnimSet);

		// New listener objects are attached on every shot, replacing those on the shared recoil
		// and return sets.
		recoilAnimSet.setAnimationListener(new RecoilEndListener(this,
				gunContainer));
		returnAnimSet.setAnimationListener(new ReturnEndListener(this));

		// Smoke is spawned here only on API level 15 or lower.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			spawnSmoke();

		// The crosshair slides left by slideDistance over slideDuration / 3, which is 28 ms at
		// normal speed and 113 ms in slow mode. The same duration is passed to SoundDelayListener.
		int reloadDuration = slideDuration / 3;
		slideOutAnimSet.setFillAfter(true);
		slideOutAnimSet.setDuration(reloadDuration);
		crosshair.startAnimation(slideOutAnimSet);
		slideOutAnimSet
				.setAnimationListener(new SoundDelayListener(this, reloadDuration));

		// Plays at full left and right volume, with priority 0, no loop and normal rate.
		fireSound.play(fireSoundId, 1f, 1f, 0, 0, 1f);
		if (vibrateEnabled)
			vibrator.vibrate(vibrateDuration);
	}

	/**
	 * Builds the animations from recoilScale, slideDistance and baseSize. It runs from onCreate
	 * while these are still 0, and again from onWindowFocusChanged once they are measured. Each
	 * run replaces every animation object, so listeners set on earlier instances are dropped. The
	 * slide-out and reset listeners are attached again here.
	 */
	private void initAnimations() {
		// The trigger turns 20 degrees about its top-centre pivot in 40 ms, and fill-after holds
		// it pressed until the release animation runs.
		pressUpRotate = new RotateAnimation(20f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0f);
		pressDownRotate = new RotateAnimation(0f, 20f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0f);
		pressUpRotate.setDuration(40);
		pressUpRotate.setFillAfter(true);
		pressDownRotate.setDuration(40);
		pressDownRotate.setFillAfter(true);

		recoilAnimSet = new AnimationSet(true);
		returnAnimSet = new AnimationSet(true);
		// Kicks the gun by -recoilScale/7 degrees about a pivot at 30% across and 70% down, moving
		// it 4 × recoilScale left and recoilScale/2 down. With recoilScale 14 that is -2 degrees,
		// 56 px left and 7 px down. The return set mirrors this, and neither set keeps its end
		// state.
		recoilRotate = new RotateAnimation(0f, -recoilScale / 7,
				RotateAnimation.RELATIVE_TO_SELF, 0.30f,
				RotateAnimation.RELATIVE_TO_SELF, 0.70f);
		recoilTranslate = new TranslateAnimation(0, -recoilScale * 4, 0,
				recoilScale / 2);
		recoilAnimSet.addAnimation(recoilRotate);
		recoilAnimSet.addAnimation(recoilTranslate);
		recoilAnimSet.setFillAfter(false);
		recoilAnimSet.setFillBefore(true);
		returnRotate = new RotateAnimation(-recoilScale / 7, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.30f,
				RotateAnimation.RELATIVE_TO_SELF, 0.70f);
		returnTranslate = new TranslateAnimation(-recoilScale * 4, 0,
				recoilScale / 2, 0);
		returnAnimSet.addAnimation(returnRotate);
		returnAnimSet.addAnimation(returnTranslate);
		returnAnimSet.setFillAfter(false);
		returnAnimSet.setFillBefore(true);

		float baseSize = this.baseSize;

		slideOutAnimSet = new TranslateAnimation(0, -slideDistance, 0, 0);
		slideInAnim = new TranslateAnimation(-slideDistance, 0, 0, 0);

		// Absolute pixels: the reset button moves 1.5 × baseSize left and 4 × baseSize down, so a
		// baseSize of 100 gives -150 and 400. resetTransAnim runs the same path backwards.
		slideOutAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, -baseSize - (baseSize / 2),
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
				baseSize * 4);

		resetTransAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE,
				-baseSize - (baseSize / 2), TranslateAnimation.ABSOLUTE,
				0, TranslateAnimation.ABSOLUTE,
				baseSize * 4, TranslateAnimation.ABSOLUTE, 0);

		slideOutAnim.setDuration(slideOutDuration);
		slideOutAnim.setAnimationListener(new SlideOutListener(this));
		slideOutAnim.setFillAfter(true);

		resetTransAnim.setDuration(slideOutDuration);

		resetTransAnim.setFillAfter(true);
		resetTransAnim.setAnimationListener(new SlideInListener(this));
	}

	/**
	 * Builds a plain request, without the emulator test-device flag used for the banner.
	 */
	private void loadInterstitialAd() {
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		AdRequest interstitialRequest = requestBuilder.build();
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Lays out the ammo icons in rows of columnCount, centered below the
	 * scene.
	 * 
	 * @param ammo
	 */
	public final void layoutGrid(int ammo) {
		int columns = columnCount;
		int rows = (ammo + columns - 1) / columns;
		int lastRowCount = ammo % columns;

		float sceneWidth = sceneView.getMeasuredWidth();
		float backgroundWidth = backgroundLayer.getMeasuredWidth();
		
		emptyOverlay.setVisibility(View.INVISIBLE);

		float sceneHeight = sceneView.getMeasuredHeight();
		int aboveId;
		int firstId;
		// wide background
		if (backgroundWidth >= 1200)
		{
			firstId = bulletIdBase;
			ammoWidth = (int) (sceneWidth * 0.02610364F);
			ammoHeight = (int) (sceneHeight * 0.2200819F);
			aboveId = R.id.sceneView;
		}
		else {
			firstId = bulletIdBase;
			ammoWidth = (int) (sceneWidth * 0.04010364F);
			ammoHeight = (int) (sceneHeight * 0.3600819F);
			aboveId = R.id.sceneView;
		}

		// rows counts down, so rows == 1 is the final row. It is shortened only when the remainder
		// is nonzero.
		for (int id = firstId;; rows--) {
			if (rows <= 0) {
				break;
			}
			int rowColumns = columns;
			if (rows == 1 && lastRowCount != 0)
				rowColumns = Math.min(columns, lastRowCount);

			for (int i1 = 0;; i1++) {
				if (i1 >= rowColumns) {
					break;
				}
				ammoIcon = new ImageView(this);
				// Ids run on without a break from firstId across all rows; fire() depends on this
				// to find the top icon.
				ammoIcon.setId(id);
				ammoIcon.setImageBitmap(ammoBitmap);
				LayoutParams ammoParams = new LayoutParams(ammoWidth,
						ammoHeight);

				ammoIcon.setAdjustViewBounds(true);
				// The first icon of each row is centred horizontally, and each later icon sits
				// right of the one with the previous id.
				if (i1 == 0)
					ammoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				else
					ammoParams.addRule(RelativeLayout.RIGHT_OF,
							ammoIcon.getId() - 1);
				ammoParams.addRule(RelativeLayout.BELOW, aboveId);
				ammoIcon.setLayoutParams(ammoParams);
				gunLayer.addView(ammoIcon);
				id++;
			}
			// The next row goes below the last icon of this row. The first row goes below the
			// scene view.
			aboveId = ((id - 1));
		}
	}

	/**
	 * The fire button is registered here too but has no case, so its clicks do nothing in this
	 * method. The empty overlay ends the round only while it is visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optionsButton:
			optionsDialog = new SettingsDialog(this, R.style.DialogDefault);
			optionsDialog.show();
			// The dismiss listener is attached after show(), on the new dialog each time options
			// is opened.
			optionsDialog.setOnDismissListener(new WeaponDismissListener(this));
			break;
		case R.id.backButton:
			super.onBackPressed();
			break;
		case R.id.resetButton:
			endRound();
			break;
		case R.id.emptyOverlay:
			if (emptyOverlay.getVisibility() == View.VISIBLE) {

				endRound();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main2);
		context = getApplicationContext();
		adContainer = (RelativeLayout) findViewById(R.id.adContainer1);
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// The banner request marks the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		bannerAd.loadAd(adRequest);
		adContainer.addView(bannerAd);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		loadInterstitialAd();
		reloadImage = (ImageView) findViewById(R.id.reloadImage);
		// Two streams let a new fire or click sound overlap the previous one; the reload and
		// magazine-in pools allow one each.
		fireSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		clickSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		magOutSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		magInSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		crosshair = (ImageView) findViewById(R.id.crosshair);
		// SoundPool loads asynchronously, so a play call made before a sound finishes loading may
		// be silent.
		fireSoundId = fireSound.load(this, R.raw.eirineyaudio, 1);
		clickSoundId = clickSounds.load(this, R.raw.cock, 1);
		magOutSoundId = magOutSounds.load(this, R.raw.furtherfartherlouder, 1);
		reloadSoundId = reloadSounds.load(this, R.raw.bulletloading, 1);
		magInSoundId = magInSounds.load(this, R.raw.bulletszeropeam, 1);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		gunLayer = (RelativeLayout) findViewById(R.id.gunLayer);
		resetButton = (ImageView) findViewById(R.id.resetButton);
		sceneView = (ImageView) findViewById(R.id.sceneView);
		triggerImage = (ImageView) findViewById(R.id.triggerImage);
		fireButton = (Button) findViewById(R.id.fireButton);
		ammoBitmap = BitmapFactory.decodeResource(context.getResources(),
				ammoBitmapId);
		Typeface.createFromAsset(context.getAssets(),
				"FONTS/FONT.otf");
		emptyOverlay = (ImageView) findViewById(R.id.emptyOverlay);
		muzzleFlash = (ImageView) findViewById(R.id.muzzleFlash);
		gunContainer = (RelativeLayout) findViewById(R.id.gun);
		adContainer = (RelativeLayout) findViewById(R.id.adContainer1);
		backgroundLayer = (RelativeLayout) findViewById(R.id.backgroundLayer);
		bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		optionsButton = (ImageButton) findViewById(R.id.optionsButton);
		// The stored value is a drawable resource id, defaulting to back2.
		backgroundId = prefs.getInt("BackInt", R.drawable.back2);

		backgroundLayer.setBackgroundDrawable(context.getResources()
				.getDrawable(backgroundId));

		optionsButton.setOnClickListener(this);

		fireButton.setOnTouchListener(this);
		fireButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		emptyOverlay.setOnClickListener(this);
		// The speed, ammo, vibrate and shake preferences default to off, and smoke defaults to on.
		slowMode = prefs.getBoolean("slow", false);
		ammoMode = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled = prefs.getBoolean("smokebool", true);

		// initAnimations runs before applyTimingMode here, so slideOutAnim starts with the default
		// 800 ms; endRound resets it from the current mode.
		initAnimations();
		applyTimingMode();
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new WeaponTickAction(this));

		// onTouch ignores the fire button until something makes it clickable; a
		// WeaponResetRunnable is posted on the scene view 500 ms later.
		fireButton.setClickable(false);

		sceneView.postDelayed(new WeaponResetRunnable(this), 500);
	}

	/**
	 * Frees the sound pools and the ammo bitmap, which the icons from layoutGrid display; neither
	 * may be used after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bannerAd.destroy();
		if (ammoBitmap != null)
			ammoBitmap.recycle();
		fireSound.release();
		clickSounds.release();
		magOutSounds.release();
		reloadSounds.release();
		magInSounds.release();

	}

	/**
	 * autoPause pauses every active stream in each pool, and onResume resumes them in the same
	 * way.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		fireSound.autoPause();
		clickSounds.autoPause();
		magOutSounds.autoPause();
		reloadSounds.autoPause();
		magInSounds.autoPause();
		shakeDetector.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fireSound.autoResume();
		clickSounds.autoResume();
		magOutSounds.autoResume();
		reloadSounds.autoResume();
		magInSounds.autoResume();
		shakeDetector.resume();
	}

	/**
	 * Acts only while the fire button is clickable. A press plays the dry click when ammoCount is
	 * 0 and fires otherwise, then presses the trigger; a release lifts the trigger and performs a
	 * click. Returning false leaves the event to the button's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		switch (v.getId()) {
		case R.id.fireButton:
			if (fireButton.isClickable()) {
				if (fireButton.isClickable()) {
					switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// empty magazine only clicks
						if (ammoCount == 0)
							clickSounds.play(clickSoundId, 1f, 1f, 0, 0, 1f);
						else
							fire();

						triggerImage.startAnimation(pressDownRotate);
						break;
					case MotionEvent.ACTION_UP:
						triggerImage.startAnimation(pressUpRotate);
						v.performClick();
						break;
					}
				}

			}
			break;
		}

		return false;
	}

	/**
	 * Runs on every gain or loss of window focus and recomputes all geometry from the measured
	 * scene and background sizes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		boardWidth = backgroundLayer.getWidth();
		boardHeight = backgroundLayer.getHeight();
		float sceneWidth = sceneView.getMeasuredWidth();
		float sceneHeight = sceneView.getMeasuredHeight();

		// Crosshair slide distance; a scene 1000 px wide gives 135 px.
		slideDistance = (int) (sceneWidth * 0.1354292F);

		ammoWidth = (int) (sceneWidth * 0.01710364F);
		ammoHeight = (int) (sceneHeight * 0.0600819F);
		baseSize = (int) (sceneHeight * 0.3524292F);
		// The two size sets are exclusive: 1279 px or wider uses the smaller factors, and anything
		// narrower uses the larger ones.
		if (boardWidth >= 1279) {
			recoilScale = (int) (sceneWidth * 0.0124292F);
			smokeEndScale = (int) (sceneWidth * 0.00710994F);
			smokeEndScaleY = (int) (sceneHeight * 0.00811241F);
			shellScale = (int) (sceneWidth * 0.0028292F);
			shellDistanceX = (sceneWidth * 0.07210994F);
			shellDistanceY = (sceneHeight * 0.07210994F);
			smokeStartScale = (sceneWidth * 0.00090994F);
		}
		if (boardWidth < 1279) {
			recoilScale = (int) (sceneWidth * 0.0174292F);
			smokeEndScale = (int) (sceneWidth * 0.02210994F);
			smokeEndScaleY = (int) (sceneHeight * 0.02611241F);
			shellScale = (int) (sceneWidth * 0.0120292F);
			shellDistanceX = (sceneWidth * 0.22210994F);
			shellDistanceY = (sceneHeight * 0.06210994F);
			smokeStartScale = (sceneWidth * 0.00470994F);
		}

		smokeWidth = (int) (sceneWidth * 0.10090909F);
		smokeHeight = (int) (sceneHeight * 0.09655932F);
		smokeLeftMargin = (int) (sceneWidth * 0.329273F);
		// Top margins add half the gap between the screen and scene heights. A 1920 px screen with
		// a 1080 px scene gives 420, then a fraction of the scene height is added and 1 is
		// subtracted.
		smokeTopMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.1030509F) - 1);

		LayoutParams params = new LayoutParams(
				(int) (sceneWidth * 0.55460334F), (int) (sceneHeight * 0.2005695F));
		params.leftMargin = (int) (sceneWidth * 0.2420292F);
		params.topMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.0843653F) - 1);
		crosshair.setLayoutParams(params);

		params = new LayoutParams((int) (sceneWidth * 0.24560337F),
				(int) (sceneHeight * 0.6995695F));
		params.leftMargin = (int) (sceneWidth * 0.2300292F);
		params.topMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.2400653F) - 1);
		resetButton.setLayoutParams(params);

		params = new LayoutParams((int) (sceneWidth * 0.07036364F),
				(int) (sceneHeight * 0.1791695F));
		params.leftMargin = (int) (sceneWidth * 0.4701819F);
		params.topMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.3650027F) - 1);
		triggerImage.setLayoutParams(params);

		params = new LayoutParams((int) (sceneWidth * 0.6806034F),
				(int) (sceneHeight * 0.1945695F));
		params.leftMargin = (int) (sceneWidth * 0.1760292F);
		params.topMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.0893653F) - 1);
		reloadImage.setLayoutParams(params);

		params = new LayoutParams((int) (sceneWidth * 0.23303364F),
				(int) (sceneHeight * 0.3571695F));
		params.leftMargin = (int) (sceneWidth * 0.4001819F);
		params.topMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.3017627F) - 1);
		fireButton.setLayoutParams(params);

		// Rebuilds the animations now that recoilScale, slideDistance and baseSize hold measured
		// values.
		initAnimations();

		// The ad strip takes a ninth of the board height at the bottom, with the bottom bar, a
		// seventh of the height, just above it.
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int) boardHeight
				/ 9);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.setLayoutParams(params);

		params = new LayoutParams(LayoutParams.FILL_PARENT, (int) boardHeight
				/ 7);
		params.addRule(RelativeLayout.ABOVE, R.id.adContainer1);
		bottomBar.setLayoutParams(params);

		params = new LayoutParams((int) (0.1526036F * boardWidth),
				(int) (0.15236364F * boardHeight));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsButton.setLayoutParams(params);

		params = new LayoutParams((int) (0.2926037F * boardWidth),
				(int) (0.14117F * boardHeight));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyOverlay.setLayoutParams(params);

		// The casing spawn box is only stored here and read by spawnCasing on each shot; the
		// muzzle box is applied to the flash view right away.
		shellWidth = (int) (sceneWidth * 0.11410364F);
		shellHeight = (int) (sceneHeight * 0.2200819F);
		shellLeftMargin = (int) (sceneWidth * 0.7577082F);
		shellTopMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.0609653F) - 1);

		muzzleWidth = (int) (sceneWidth * 0.10410364F);
		muzzleHeight = (int) (sceneHeight * 0.2200819F);
		muzzleLeftMargin = (int) (sceneWidth * 0.8077082F);
		muzzleTopMargin = (int) (((screenHeight - sceneHeight) / 2) + (sceneHeight * 0.0709653F) - 1);
		LayoutParams muzzleParams = new LayoutParams(muzzleWidth, muzzleHeight);
		muzzleParams.topMargin = muzzleTopMargin;
		muzzleParams.leftMargin = muzzleLeftMargin;
		muzzleFlash.setLayoutParams(muzzleParams);

		// The back button is pinned to the top-left corner and sized from the board.
		params = new LayoutParams((int) (0.1826036F * boardWidth),
				(int) (0.18236364F * boardHeight));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(params);

	}

}
