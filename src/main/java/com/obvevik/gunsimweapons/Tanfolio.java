/*
 * Simulates firing a handgun on screen. A trigger touch plays a shot sound, slides the
 * highest-numbered bullet view out of the ammo rows, and spawns smoke puffs and a spinning casing.
 * It also shows a muzzle flash and runs recoil animations. onCreate loads preferences, sounds, ads
 * and a first set of animations; onWindowFocusChanged later sizes the views from the measured
 * target view and rebuilds the animations, because those sizes set the animation distances.
 * ammoCount and bullet view ids starting at 1000 tie fireShot to buildBulletRows. When ammoCount
 * reaches zero the reload icon appears, and tapping it or the fire button runs hideAndReset. The
 * timing fields are read by all the animation code and switched by applyTimingMode, while
 * gameState decides when an interstitial ad is loaded or shown.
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Tanfolio extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Cycled by spawnSmoke through smokeFrameIndex, which is incremented before use and wraps to
	 * 0, so the first puff uses frame index 1.
	 */
	private static final int[] smokeFrames = { R.drawable.smoke_frame1, R.drawable.smoke_frame2,
			R.drawable.smoke_frame3, R.drawable.smoke_frame4 };

	/**
	 * Default only: onCreate replaces it with the "BackInt" preference, and applyBackground draws
	 * whatever value it holds.
	 */
	int backImage = R.drawable.motelwindow;

	boolean soundOn;
	private int rowWidth;
	private int rowHeight;
	int bulletCountId = 1014;
	int refillId = 1000;
	int refillViewId = 1000;
	/**
	 * Bullets per row in buildBulletRows; rows with fewer bullets are only produced by a
	 * remainder.
	 */
	int rowLength = 14;
	/**
	 * Decoded once into bulletBitmap in onCreate; every bullet view shares that bitmap until
	 * onDestroy recycles it.
	 */
	int bulletImage = R.drawable.bullet_icon;
	private int shellImage = R.drawable.casing_brass;

	Context context;
	RelativeLayout gunLayout;
	ImageView fireButtonView;
	ImageView shellView;
	private ImageView targetView;
	private ImageView titleView;
	private ImageView triggerView;
	private ImageButton backButton;
	Button triggerButton;
	ImageView reloadIcon;
	ImageView flashView;

	private RelativeLayout reloadLayout;

	private RelativeLayout adContainer;

	private Bitmap bulletBitmap;

	/**
	 * Taken from backLayout in onWindowFocusChanged and used to size the ad bar, bottom bar, menu,
	 * reload icon and back button.
	 */
	private float screenWidth;
	private float screenHeight;

	private AnimationSet reloadSet;
	private AnimationSet shellSet;

	/**
	 * Casing geometry in pixels, set in onWindowFocusChanged; spawnShell uses it for both the
	 * casing and its smoke puff.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellLeft;

	private int shellTop;

	private int flashWidth;
	private int flashHeight;
	private int flashLeft;
	private int flashTop;

	/**
	 * Smoke scale factors and distances, set in onWindowFocusChanged from one of two constant sets
	 * chosen by screenWidth.
	 */
	private float smokeScaleMax;
	private float smokeScale;

	private int smokeWidth;
	private int smokeHeight;

	private float smokeDrift;

	private float smokeRise;

	private float smokeScaleMin;

	private int smokeLeft;

	private int smokeTop;

	RelativeLayout backLayout;
	private RelativeLayout bottomLayout;
	/**
	 * Loaded from the "smokebool" and "slow" preferences in onCreate; slowMode only takes effect
	 * through applyTimingMode.
	 */
	boolean smokeMode;
	boolean slowMode;
	private ImageView bulletView;
	/* Animaciones del juego */
	private TranslateAnimation bulletSlide;
	private RotateAnimation pressUpRotate;
	private RotateAnimation pressDownRotate;
	private RotateAnimation idleRotate;
	private RotateAnimation reloadRotate;
	private TranslateAnimation idleSlide;
	private TranslateAnimation reloadSlide;
	private RotateAnimation shellRotate;
	private TranslateAnimation shellDrift;
	private int screenPixelHeight;
	private TranslateAnimation slideInAnim;
	TranslateAnimation slideOutAnim;
	/**
	 * Both are computed in onWindowFocusChanged. onCreate's call to initAnimations sees them as 0,
	 * so the slides have no distance until focus arrives and the animations are rebuilt.
	 */
	private float slideStep;
	private float slideDistance;
	/* Sonidos */
	private SoundPool soundFire;
	SoundPool soundDry;
	SoundPool soundReload;
	SoundPool soundSwitch;
	SoundPool soundClick;
	private int fireClipId = 1;
	int dryClipId = 1;
	int reloadClipId = 1;
	int switchClipId = 1;
	int clickClipId;
	AnimationSet idleSet;
	TranslateAnimation slideUpAnim;
	private TranslateAnimation slideDownAnim;
	int clickStreamId;
	int switchStreamId;
	int reloadStreamId;
	int dryStreamId;
	boolean hasAd;
	boolean enabled;
	SharedPreferences prefs;
	private ImageButton menuButton;
	private SettingsDialog menuDialog;
	boolean shakeMode;
	boolean vibrateMode;
	/**
	 * Used by initAnimations as a recoil angle in degrees, as a pixel distance and, divided by 6,
	 * as the overshoot tension.
	 */
	private float rotateAngleFactor;
	private float smokeScaleY;
	private Vibrator vibrator;
	private ShakeDetector shakeDetector;

	/* Tiempos en milis */
	private long smokeDuration = 900;
	/**
	 * spawnShell divides this by spinDuration to get the casing's repeat count: 500/250 = 2
	 * normally, 600/300 = 2 in slow mode.
	 */
	private int repeatTime = 500;
	private int animDuration = 800;
	private int reloadDuration = 350;
	private int spinDuration = 250;
	private int shellFallDuration = 500;
	private int vibrateMs = 50;
	/**
	 * A third of this is the slide-in time in spawnSmoke: 85/3 = 28 ms normally, 340/3 = 113 ms in
	 * slow mode.
	 */
	int reloadTime = 85;
	private int smokeFrameIndex = 0;

	/* Variables para el flujo del juego */
	boolean shotReady = true;
	boolean firing;
	/**
	 * Decremented by fireShot unless ammoMode is on. At 0, onTouch plays the dry-fire clip instead
	 * of calling fireShot, and fireShot shows the reload icon.
	 */
	int ammoCount = 14;
	boolean ammoMode;
	/**
	 * 2 makes hideAndReset load an interstitial; 3 lets fireShot show one when two or fewer rounds
	 * remain, after which it becomes -1.
	 */
	int gameState = 1;
	private AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Apply the slow-motion timing mode: modifica cada una de las duraciones de
	 * las animaciones, y reestablece constantes ya definidas.
	 */
	final void applyTimingMode() {
		// Durations are read again at each shot, so flipping slowMode and calling this takes
		// effect on the next trigger pull without rebuilding animations.
		if (slowMode) {
			animDuration = 1600;
			reloadDuration = 1050;
			spinDuration = 300;
			repeatTime = 600;
			shellFallDuration = 600;
			reloadTime = 340;
			smokeDuration = 3600L;
			vibrateMs = 150;
		} else {
			animDuration = 800;
			reloadDuration = 350;
			spinDuration = 250;
			repeatTime = 500;
			shellFallDuration = 500;
			reloadTime = 85;
			smokeDuration = 900;
			vibrateMs = 50;
		}
	}

	/**
	 * Starts the slide-out animation on the given view.
	 */
	static void startSlideOut(Tanfolio tanfolio, View view, int duration) {
		// slideOutAnim is a single shared instance, so each call replaces its duration and
		// listener for every view using it; it ends at offset 0.
		tanfolio.slideOutAnim.setDuration(duration);
		tanfolio.slideOutAnim.setFillAfter(true);
		view.startAnimation(tanfolio.slideOutAnim);
		tanfolio.slideOutAnim.setAnimationListener(new TanfolioSlideOutListener(tanfolio));
	}

	/**
	 * Oculta el ícono de reload y realiza la animación de eliminar el botón de
	 * fire. Carga un nuevo anuncio si el estado del juego lo pide.
	 */
	private void hideAndReset() {
		// The fire button stays unclickable while slideDownAnim runs; that animation carries the
		// SlideBackListener attached in initAnimations.
		fireButtonView.setClickable(false);
		slideDownAnim.setDuration(animDuration);
		// Both slide halves get the current animDuration here, so a timing-mode change made after
		// initAnimations still applies.
		slideUpAnim.setDuration(animDuration);
		fireButtonView.startAnimation(slideDownAnim);
		/* no reresetees aqui el ammo count. */
		reloadIcon.setVisibility(View.INVISIBLE);
		gunLayout.clearAnimation();

		if (gameState == 2) {
			loadInterstitialAd();
		}
	}

	/**
	 * Applies the selected background image to the back layout.
	 */
	static void applyBackground(Tanfolio tanfolio) {
		// Uses the application context stored in onCreate, so it can only run after onCreate.
		tanfolio.backLayout.setBackgroundDrawable(tanfolio.context
				.getResources().getDrawable(tanfolio.backImage));
	}

	/**
	 * Creates a shell image to spin and removes previous ones.
	 */
	final void spawnShell() {
		// Each casing is a new view inside shellLayout at the fixed shellLeft/shellTop position
		// from onWindowFocusChanged.
		final Random rand = new Random();
		final ImageView image = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);

		params.leftMargin = shellLeft;
		params.topMargin = shellTop;
		image.setLayoutParams(params);
		image.setImageResource(shellImage);

		final RelativeLayout shellLayout = (RelativeLayout) findViewById(R.id.shellLayout);
		shellLayout.clearDisappearingChildren();

		// Caps the casing layer: with 8 children, the 6 views from index 1 are removed, leaving
		// index 0 and index 7, and the new casing makes 3.
		if (shellLayout.getChildCount() >= 8) {
			shellLayout.clearDisappearingChildren();
			shellLayout.clearAnimation();
			shellLayout.removeViews(1, 6);
		}

		shellLayout.addView(image);

		shellSet = new AnimationSet(true);
		// One full counter-clockwise turn about the casing's centre, repeated
		// repeatTime/spinDuration times: 500/250 gives 2 repeats, three turns in all.
		shellRotate = new RotateAnimation(0f, -359f, Animation.RELATIVE_TO_SELF,
				.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shellRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		shellRotate.setDuration(spinDuration);
		shellRotate.setRepeatMode(Animation.RESTART);
		shellRotate.setRepeatCount((int) (repeatTime / shellRotate.getDuration()));
		shellSet.addAnimation(shellRotate);

		// Random travel of 0.3 to 0.8 parent widths right and 2 to 3 parent heights down, so
		// casings scatter instead of stacking.
		shellDrift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.3f + rand.nextFloat() / 2,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				2f + rand.nextFloat());

		shellDrift.setDuration(shellFallDuration);
		shellSet.addAnimation(shellDrift);
		// fillAfter leaves the casing at its end point rather than snapping back to the ejection
		// port.
		shellSet.setFillAfter(true);
		image.startAnimation(shellSet);

		if (smokeMode) {
			final ImageView smokeView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
			params.leftMargin = shellLeft;
			params.topMargin = shellTop;
			smokeView.setLayoutParams(params);
			smokeView.setImageResource(R.drawable.smoke_puff);

			// View.setRotation exists only from Honeycomb on; older devices get the puff
			// unrotated.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(170) + 50 - 120 gives a rotation from -70 to 99 degrees.
				smokeView.setRotation(rand.nextInt(170) + 50 - 120);
			}
			final Animation fadeAnim = new AlphaAnimation(1.f, 0.f);

			shellLayout.addView(smokeView);
			final ScaleAnimation scale = new ScaleAnimation(smokeScaleMin / 2,
					smokeScaleMax, smokeScaleMin / 2, smokeScaleY,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(smokeDuration + 1000 + rand.nextInt(3300));
			final AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateInterpolator());

			// Positive y moves down, so this puff sinks by three times smokeRise.
			final TranslateAnimation trans = new TranslateAnimation(0.f, 0.f, 0.f,
					smokeRise * 3);
			trans.setDuration(smokeDuration / 2);
			fadeAnim.setDuration(smokeDuration / 3);
			set.setFillAfter(true);
			// An AnimationSet pushes its own duration down to its children, so scale, fade and
			// move all run smokeDuration minus its half: 450 ms at the normal 900.
			set.setDuration(smokeDuration - smokeDuration / 2);
			set.addAnimation(scale);
			set.addAnimation(fadeAnim);
			set.addAnimation(trans);
			smokeView.startAnimation(set);
		}
	}

	/**
	 * Uno de los principales métodos; esta encargado de manejar el evento de tap
	 * en el trigger. Encargado de animar la última bala que exista, si existe
	 * alguna.
	 */
	final void fireShot() {
		if (gunLayout.getChildCount() >= 0) {

			// Fires only while the reload icon is hidden, that is, before the magazine was seen
			// empty.
			if (reloadIcon.getVisibility() == View.INVISIBLE) {
				// The interstitial is shown only if it finished loading, but gameState drops to -1
				// either way, so this branch runs at most once per state change.
				if (gameState == 3 && ammoCount <= 2) {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
					gameState = -1;
				}
				// In ammoMode, the effects play but no bullet is animated and ammoCount is
				// untouched.
				if (ammoMode) {
					spawnSmoke();
				} else {
					if (ammoCount > 0) {
						// A new slide for each shot moves the bullet 200 px down in 150 ms, and
						// fillAfter keeps it there.
						bulletSlide = new TranslateAnimation(0.f, 0.f, 0.f, 200.f);
						bulletSlide.setDuration(150);
						bulletSlide.setFillAfter(true);
						// bullet views use ids starting at 1000
						int bulletId = ammoCount + 1000 - 1;
						ImageView bulletView = (ImageView) findViewById(bulletId);
						if ((bulletId) >= 1000) {
							bulletView.startAnimation(bulletSlide);
						}
						spawnSmoke();

					}
					--ammoCount;
				}
			}

			if (gunLayout.getChildCount() == 0) {
			} else {
			}

			// At zero the reload icon appears, which blocks later fireShot effects and lets
			// onClick on reloadButton run hideAndReset.
			if (ammoCount == 0) {
				reloadIcon.setVisibility(View.VISIBLE);
			}

			if (reloadIcon.getVisibility() == View.INVISIBLE) {
			} else {
			}
		}
	}

	/**
	 * Plays every per-shot effect, not only smoke: a smoke puff when smokeMode is on, the muzzle
	 * flash, recoil on reloadLayout, a casing on older APIs, the shell-view slide, the shot sound
	 * and optional vibration.
	 */
	private void spawnSmoke() {
		if (smokeMode) {
			// Increment then wrap: with four frames the sequence is 1, 2, 3, 0, 1, ….
			smokeFrameIndex++;
			smokeFrameIndex = smokeFrameIndex >= smokeFrames.length ? 0 : smokeFrameIndex;
			final ImageView image = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					smokeWidth, smokeHeight);

			params.topMargin = smokeTop;
			params.leftMargin = smokeLeft;
			image.setLayoutParams(params);
			final Random rand = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				image.setRotation(rand.nextInt(5) - 1);
				// This second call sets the rotation the puff keeps: -(0..359 - 180), between -179
				// and 180 degrees.
				image.setRotation(-(rand.nextInt(360) - 180));
			}

			final RelativeLayout smokeLayout = (RelativeLayout) findViewById(R.id.smokeLayout);
			image.setImageResource(smokeFrames[smokeFrameIndex]);

			smokeLayout.addView(image);
			final Animation fadeAnim = new AlphaAnimation(1.f, 0.f);

			// Drifts left by half of smokeDrift and rises by smokeRise, in pixels.
			final TranslateAnimation driftAndRise = new TranslateAnimation(0.f,
					-smokeDrift / 2, 0.f, -smokeRise);
			driftAndRise.setDuration(smokeDuration + rand.nextInt(2700));

			final ScaleAnimation scale = new ScaleAnimation(0.5f, smokeScale, 0.5f,
					smokeScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(smokeDuration);
			final AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			fadeAnim.setDuration(smokeDuration / 8);
			set.addAnimation(fadeAnim);
			set.setFillAfter(true);
			set.addAnimation(scale);
			// The set's duration is pushed to all three children, so each runs smokeDuration
			// regardless of its own setting.
			set.setDuration(smokeDuration);
			set.addAnimation(driftAndRise);
			set.setFillAfter(true);
			image.startAnimation(set);

			// Caps the smoke layer: at 15 children, 13 views from index 2 are removed, keeping
			// indices 0, 1 and the newest puff at 14.
			if (smokeLayout.getChildCount() >= 15) {

				smokeLayout.clearDisappearingChildren();
				smokeLayout.clearAnimation();
				smokeLayout.removeViews(2, 13);

			}
		}

		final Random r = new Random();
		// scale is 4 to 7, so the flash scales 1 to 1.75 wide and about 1.33 to 2.33 tall.
		float scale = 4f + r.nextFloat() * 3f;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			flashView.setScaleX(scale / 4f);
			flashView.setScaleY(scale / 3f);
		}
		flashView.setVisibility(View.VISIBLE);
		// The flash is made visible now; DelayedHide is posted to run on the view 20 ms later.
		flashView.postDelayed(new DelayedHide(this), 20);

		// Reset on each shot so the current timing mode applies; with integer division the recoil
		// half takes 350/3 = 116 ms normally.
		reloadSlide.setDuration(reloadDuration / 3);
		reloadRotate.setDuration(reloadDuration / 3);
		idleSlide.setDuration(reloadDuration);
		idleRotate.setDuration(reloadDuration);


		if (shotReady) {
			reloadLayout.startAnimation(reloadSet);
		} else {
			reloadLayout.startAnimation(idleSet);
		}
		// Fresh listeners are attached on every shot, replacing those from the previous one.
		reloadSet.setAnimationListener(new FlyInListener(this, reloadLayout));
		idleSet.setAnimationListener(new FlyOutListener(this));

		// Casings are spawned only on API 15 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			spawnShell();
		}

		// Despite the name, this is a third of reloadTime; SpinListener receives the same value.
		final int halfTime = reloadTime / 3;
		slideInAnim.setFillAfter(true);
		slideInAnim.setDuration(halfTime);
		shellView.startAnimation(slideInAnim);
		slideInAnim.setAnimationListener(new SpinListener(this, halfTime));
		// Full volume on both channels, priority 0, no loop, normal playback rate.
		soundFire.play(fireClipId, 1.f, 1.f, 0, 0, 1.f);
		if (vibrateMode) {
			vibrator.vibrate(vibrateMs);
		}
	}

	/**
	 * Initializes the trigger, recoil and slide animations.
	 */
	private void initAnimations() {
		// Trigger swing about its horizontal centre and top edge: press goes 0 to -20 degrees,
		// release -20 back to 0, each 40 ms and held at the end.
		pressDownRotate = new RotateAnimation(-20f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		pressUpRotate = new RotateAnimation(0f, -20f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		pressDownRotate.setDuration(40);
		pressDownRotate.setFillAfter(true);
		pressUpRotate.setDuration(40);
		pressUpRotate.setFillAfter(true);

		reloadSet = new AnimationSet(true);
		idleSet = new AnimationSet(true);
		// Recoil pivots at the right edge, two heights below the top, turning rotateAngleFactor/3
		// degrees while moving 4× and 0.5× rotateAngleFactor right and down; idleSet plays the
		// reverse.
		reloadRotate = new RotateAnimation(0f, rotateAngleFactor / 3,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		reloadSlide = new TranslateAnimation(0, rotateAngleFactor * 4, 0,
				rotateAngleFactor / 2);
		reloadSet.addAnimation(reloadRotate);
		reloadSet.addAnimation(reloadSlide);
		// No fillAfter but fillBefore, so reloadLayout returns to its rest pose when either set
		// ends.
		reloadSet.setFillAfter(false);
		reloadSet.setFillBefore(true);
		idleRotate = new RotateAnimation(rotateAngleFactor / 3, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		idleSlide = new TranslateAnimation(rotateAngleFactor * 4, 0,
				rotateAngleFactor / 2, 0);
		idleSet.addAnimation(idleRotate);
		idleSet.addAnimation(idleSlide);
		idleSet.setFillAfter(false);
		idleSet.setFillBefore(true);
		idleSet.setInterpolator(new OvershootInterpolator(rotateAngleFactor / 6));
		final float inOut = slideDistance;
		// slideInAnim moves slideStep pixels right and slideOutAnim returns from there to 0.
		slideInAnim = new TranslateAnimation(0.f, slideStep, 0.f, 0.f);
		slideOutAnim = new TranslateAnimation(slideStep, 0.f, 0.f, 0.f);
		// Moves one slideDistance right and four down; e.g. slideDistance 100 gives (100, 400),
		// and slideUpAnim retraces it.
		slideDownAnim = new TranslateAnimation(0.f, inOut, 0.f, inOut * 4);
		slideUpAnim = new TranslateAnimation(inOut, 0.f, inOut * 4, .0f);

		slideDownAnim.setDuration(animDuration);
		// Created once per initAnimations call, so rebuilding the animations also replaces these
		// listeners.
		slideDownAnim.setAnimationListener(new SlideBackListener(this));

		slideDownAnim.setFillAfter(true);
		slideUpAnim.setDuration(animDuration);
		slideUpAnim.setFillAfter(true);
		slideUpAnim.setAnimationListener(new SlideForwardListener(this));

	}

	/**
	 * Loads a new interstitial ad.
	 */
	private void loadInterstitialAd() {
		// Unlike the banner request in onCreate, no test device is added here.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Generates the bundle rows in the main ammo panel.
	 * 
	 * @param totalBullets
	 *            Number of bullets that will show up in several rows.
	 */
	public final void buildBulletRows(int totalBullets) {

		// Ceiling division: 30 bullets with rowLength 14 gives rowCount 3 and leftOver 2, so ids
		// 1000–1029 in rows of 14, 14 and 2.
		final int rowCount = (totalBullets + rowLength - 1) / rowLength;
		final int leftOver = totalBullets % rowLength;
		int viewId = 1000;
		// Needs measured views, so it must run after layout; before that both widths are 0.
		final float screenX = targetView.getMeasuredWidth();
		final float backWidth = backLayout.getMeasuredWidth();
		reloadIcon.setVisibility(View.INVISIBLE);
		int topRule = R.id.targetView;
		final float screenY = targetView.getMeasuredHeight();

		// These sizes replace the rowWidth and rowHeight set in onWindowFocusChanged, with a
		// smaller set when backLayout is 1200 px wide or more.
		if (backWidth < 1200) {
			rowWidth = (int) (screenX * 0.04010364f);
			rowHeight = (int) (screenY * 0.3600819f);
		} else {
			rowWidth = (int) (screenX * 0.02610364f);
			rowHeight = (int) (screenY * 0.2200819f);

		}

		for (int k = rowCount; k > 0; --k) {

			// last row
			final boolean finalRow = (k == 1 & leftOver != 0);
			final int count = finalRow ? Math.min(rowLength, leftOver)
					: rowLength;

			for (int i = 0; i < count; ++i, ++viewId) {
				bulletView = new ImageView(this);
				bulletView.setId(viewId);
				bulletView.setImageBitmap(bulletBitmap);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						rowWidth, rowHeight);

				bulletView.setAdjustViewBounds(true);
				if (i == 0) {
					// The first bullet of a row hugs the left edge, and each later one sits right
					// of the id just before it.
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					params.addRule(RelativeLayout.RIGHT_OF, bulletView.getId() - 1);
				}
				// The first row goes below targetView; each later row goes below the last bullet
				// of the row built before it.
				params.addRule(RelativeLayout.BELOW, topRule);

				bulletView.setLayoutParams(params);
				gunLayout.addView(bulletView);
			}
			// the next row goes below the last bullet of this one
			topRule = viewId - 1;
		}
	}

	/**
	 * Listener de onClick.
	 */
	@Override
	public void onClick(View view) {
		// triggerButton also uses this listener but has no case, so the performClick from onTouch
		// ends here without action.
		switch (view.getId()) {
		case R.id.fireButtonView:
			hideAndReset();
			break;
		case R.id.backButton:
			// Calls the superclass directly, bypassing any onBackPressed override in this class.
			super.onBackPressed();
			break;
		case R.id.settings:
			// A new dialog is created for each tap, and its dismiss listener is attached after
			// show.
			menuDialog = new SettingsDialog(this, R.style.SettingsDialog);
			menuDialog.show();
			menuDialog.setOnDismissListener(new DismissListener(this));
			break;
		case R.id.reloadButton:
			if (reloadIcon.getVisibility() == View.VISIBLE) {
				hideAndReset();

			}
			break;
		}
	}

	/**
	 * Override del onCreate. Inicializa lo siguiente: vibrator, ads, timers,
	 * animations, sound y las vistas.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tanfolio_layout);
		context = getApplicationContext();
		adContainer = (RelativeLayout) findViewById(R.id.adContainer);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Requests from the emulator are marked as test requests.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		adContainer.addView(adView);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// The first interstitial is requested up front so fireShot can find it loaded when
		// gameState is 3.
		loadInterstitialAd();

		titleView = (ImageView) findViewById(R.id.title);
		// Every pool plays on STREAM_MUSIC, which setVolumeControlStream below binds to the volume
		// keys.
		soundFire = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundDry = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundReload = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundSwitch = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundClick = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		shellView = (ImageView) findViewById(R.id.shellView);
		// Sounds loading

		fireClipId = soundFire.load(this, R.raw.tanfolio_shot, 1);
		dryClipId = soundDry.load(this, R.raw.dry_fire, 1);
		reloadClipId = soundReload.load(this, R.raw.mag_out, 1);
		switchClipId = soundSwitch.load(this, R.raw.slide_release, 1);
		clickClipId = soundClick.load(this, R.raw.mag_in, 1);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		getSystemService(AUDIO_SERVICE);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		gunLayout = (RelativeLayout) findViewById(R.id.gunLayout);
		fireButtonView = (ImageView) findViewById(R.id.fireButtonView);
		targetView = (ImageView) findViewById(R.id.targetView);
		triggerView = (ImageView) findViewById(R.id.triggerView);

		triggerButton = (Button) findViewById(R.id.triggerButton);

		bulletBitmap = BitmapFactory.decodeResource(context.getResources(),
				bulletImage);

		Typeface.createFromAsset(context.getAssets(), "FONTS/FONT.otf");

		reloadIcon = (ImageView) findViewById(R.id.reloadButton);

		flashView = (ImageView) findViewById(R.id.flashView);
		reloadLayout = (RelativeLayout) findViewById(R.id.reloadLayout);
		adContainer = (RelativeLayout) findViewById(R.id.adContainer);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		menuButton = (ImageButton) findViewById(R.id.settings);
		// Falls back to the motel window drawable when the preference was never written.
		backImage = prefs.getInt("BackInt", R.drawable.motelwindow);

		backLayout.setBackgroundDrawable(context.getResources().getDrawable(
				backImage));

		menuButton.setOnClickListener(this);
		triggerButton.setOnTouchListener(this);
		triggerButton.setOnClickListener(this);
		fireButtonView.setOnClickListener(this);
		reloadIcon.setOnClickListener(this);

		// Defaults: smoke on, every other mode off.
		slowMode = prefs.getBoolean("slow", false);
		ammoMode = prefs.getBoolean("ammo", false);
		vibrateMode = prefs.getBoolean("vibrate", false);
		shakeMode = prefs.getBoolean("shake", false);
		smokeMode = prefs.getBoolean("smokebool", true);

		// Built before applyTimingMode and before any geometry is known; onWindowFocusChanged
		// rebuilds the animations with real sizes.
		initAnimations();
		applyTimingMode();
		// ResetListener is the shake callback; the detector is paused and resumed together with
		// the sound pools.
		shakeDetector = new ShakeDetector(this);

		shakeDetector.setListener(new ResetListener(this));

		// onTouch ignores the trigger while it is not clickable; TanfolioStartRunnable is posted
		// to run 500 ms later.
		triggerButton.setClickable(false);
		targetView.postDelayed(new TanfolioStartRunnable(this), 500);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After recycle the shared bullet bitmap can no longer be drawn, so this must stay in
		// teardown.
		adView.destroy();
		if (bulletBitmap != null) {
			bulletBitmap.recycle();
		}
		soundClick.release();

		soundDry.release();

		soundReload.release();
		soundSwitch.release();
		soundFire.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// autoPause stops all active streams in each pool; onResume's autoResume restarts only
		// those.
		soundClick.autoPause();
		soundDry.autoPause();
		soundReload.autoPause();
		soundSwitch.autoPause();
		soundFire.autoPause();
		shakeDetector.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundClick.autoResume();
		soundDry.autoResume();
		soundReload.autoResume();
		soundSwitch.autoResume();
		soundFire.autoResume();
		shakeDetector.resume();
	}

	/**
	 * Listener de onTouch. Es el encargado de limitar el trigger en el touch,
	 * ademas de establecer las transformaciones necesarias.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down fires or plays the dry click, and up swings the trigger back and calls
		// performClick; returning false lets the button's own touch handling run too.
		switch (v.getId()) {
		case R.id.triggerButton:

			if (triggerButton.isClickable() && triggerButton.isClickable()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (ammoCount == 0) {
						soundDry.play(dryClipId, 1.f, 1.f, 0, 0, 1.f);
					} else {
						fireShot();
					}
					triggerView.startAnimation(pressUpRotate);
					break;
				case MotionEvent.ACTION_UP:
					triggerView.startAnimation(pressDownRotate);
					v.performClick();
					break;
				}
			}
			break;
		}

		return false;
	}

	/**
	 * Sets the screen variables that require the width and height.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Runs when focus is gained and when it is lost, so all sizing and animation rebuilding
		// repeats each time.
		super.onWindowFocusChanged(hasFocus);
		screenPixelHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = backLayout.getWidth();
		screenHeight = backLayout.getHeight();

		final float screenX = targetView.getMeasuredWidth();
		final float screenY = targetView.getMeasuredHeight();
		RelativeLayout.LayoutParams params;
		// Fractions of the measured target view, truncated to whole pixels.
		slideStep = (int) (screenX * 0.1024292f);
		rowWidth = (int) (screenX * 0.01710364f);
		rowHeight = (int) (screenY * 0.0600819f);

		slideDistance = (int) (screenY * 0.2924292f);

		// Two constant sets split at 1279 px; e.g. a 1000 px wide target on a smaller screen gives
		// smokeScaleMax (int) 22.1 = 22.
		if (screenWidth >= 1279) {

			rotateAngleFactor = (int) (screenX * 0.01242920f);
			smokeScaleMax = (int) (screenX * 0.00710994f);
			smokeScaleY = (int) (screenY * 0.00811241f);
			smokeScale = (int) (screenX * 0.0028292f);
			smokeDrift = screenX * 0.07210994f;
			smokeRise = screenY * 0.07210994f;
			smokeScaleMin = screenX * 0.00090994f;
		}
		if (screenWidth < 1279) {
			rotateAngleFactor = (int) (screenX * 0.0174292f);
			smokeScaleMax = (int) (screenX * 0.02210994f);
			smokeScaleY = (int) (screenY * 0.02611241f);
			smokeScale = (int) (screenX * 0.0120292f);
			smokeDrift = screenX * 0.22210994f;
			smokeRise = screenY * 0.06210994f;
			smokeScaleMin = screenX * 0.00470994f;
		}
		shellWidth = (int) (screenX * 0.10090909f);
		shellHeight = (int) (screenY * 0.09655932f);
		shellLeft = (int) (screenX * 0.500273f);

		// (screenPixelHeight - screenY) / 2 offsets the target view as if centred in the display;
		// e.g. 1920 and 1000 give 460 + 133 - 1 = 592.
		shellTop = (int) ((screenPixelHeight - screenY) / 2.f + screenY
				* 0.1330509f - 1);

		params = new RelativeLayout.LayoutParams((int) (screenX * 0.5786034f),
				(int) (screenY * 0.2085695f));
		params.leftMargin = (int) (screenX * 0.1976292f);
		params.topMargin = (int) ((screenPixelHeight - screenY) / 2.f
				+ screenY * 0.0623653f - 1);
		shellView.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((int) (screenX * 0.22460337f),
				(int) (screenY * 0.7595695f));
		params.leftMargin = (int) (screenX * 0.6100292f);
		params.topMargin = (int) ((screenPixelHeight - screenY) / 2.f
				+ screenY * 0.2043653f - 1);
		fireButtonView.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((int) (screenX * 0.03536364f),
				(int) (screenY * 0.1491695f));
		params.leftMargin = (int) (screenX * 0.5171819f);
		params.topMargin = (int) ((screenPixelHeight - screenY) / 2.f
				+ screenY * 0.3357627f - 1);
		triggerView.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((int) (screenX * 0.60860336f),
				(int) (screenY * 0.1085695f));
		params.leftMargin = (int) (screenX * 0.1906292f);
		params.topMargin = (int) ((screenPixelHeight - screenY) / 2.f
				+ screenY * 0.1223653f - 1);
		titleView.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((int) (screenX * 0.23303364f),
				(int) (screenY * 0.3571695f));
		params.leftMargin = (int) (screenX * 0.4021819f);
		params.topMargin = (int) ((screenPixelHeight - screenY) / 2.f
				+ screenY * 0.3017627f - 1);
		triggerButton.setLayoutParams(params);
		// Must follow the lines that set slideStep, slideDistance and rotateAngleFactor, since
		// initAnimations bakes them into new animations.
		initAnimations();
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) screenHeight / 9);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) screenHeight / 7);
		params.addRule(RelativeLayout.ABOVE, R.id.adContainer);
		bottomLayout.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.2026036f),
				(int) (screenHeight * 0.15236364f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		menuButton.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.2926037f),
				(int) (screenHeight * 0.14117f));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		reloadIcon.setLayoutParams(params);

		smokeWidth = (int) (screenX * 0.14410365f);
		smokeHeight = (int) (screenY * 0.2500819f);
		smokeTop = (int) ((screenPixelHeight - screenY) / 2.f + screenY
				* 0.0800027f - 1);
		flashWidth = (int) (screenX * 0.09410364f);
		flashHeight = (int) (screenY * 0.1900819f);
		flashTop = (int) ((screenPixelHeight - screenY) / 2.f + screenY
				* 0.1200027f - 1);
		flashLeft = (int) (screenX * 0.0906292f);
		// Smoke starts from the same x as the flash, so puffs appear at the muzzle.
		smokeLeft = (int) (screenX * 0.0906292f);
		params = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
		params.topMargin = flashTop;
		params.leftMargin = flashLeft;
		flashView.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.1826036f),
				(int) (screenHeight * 0.18236364f));

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(params);

	}

}
