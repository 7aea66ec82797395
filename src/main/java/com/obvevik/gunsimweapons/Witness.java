/*
 * Runs one screen that simulates firing a handgun. A press on the fire button plays a shot sound
 * and animates the slide, trigger and muzzle flash. It can also spawn smoke and casing views and
 * drop one bullet icon from a grid. onCreate wires views, sound pools, ads and preference toggles.
 * onWindowFocusChanged then measures a reference image, sizes every overlay as fractions of it and
 * rebuilds the animations, so shots depend on layout having run. fireShot, hideHud and onClick
 * share ammoLeft, reloadState and the HUD overlay's visibility: firing works only while the
 * overlay is hidden, and an empty magazine shows it again.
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

public class Witness extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	int magInStreamId = 0;
	boolean pendingFlag;
	private ImageButton optionsButton;
	boolean busyFlag;
	private SoundPool soundFire;
	SoundPool soundClick;
	SoundPool soundReload;
	SoundPool soundSwitch;
	SoundPool soundMagIn;

	private int puffFrameIndex = 0;

	private AdView adView;
	private InterstitialAd interstitial;

	private Vibrator vibrator;

	/**
	 * 1015 is 1000 + 15, one past the last icon of a full first row, since fillBulletGrid numbers
	 * icons from the literal 1000.
	 */
	int refillEndId = 1015;
	int bulletIdBase = 1000;
	int ammoIdBase = 1000;
	int bulletsPerRow = 15;
	int bulletResId = R.drawable.bullet_icon;

	SharedPreferences prefs;
	boolean unlimitedEnabled;

	Button fireButton;
	private Bitmap bulletBitmap;
	private int bulletWidth;
	private int bulletHeight;
	private ImageView bulletView;
	private RelativeLayout adContainer;
	private ImageButton backButton;
	RelativeLayout bulletLayer;
	int backgroundRes = R.drawable.motelwindow;
	ImageView slidingImage;
	private int slideDuration = 350;
	int slideOutTime = 85;
	private float bgWidth;
	private float bgHeight;
	private float animUnit;
	private float slideOffset;
	private float slideDistance;
	private int smokeFrameWidth;
	private int smokeFrameHeight;
	private int smokeFrameTop;
	private float puffScaleX;
	private float puffScaleY;
	private float smokeFrameScale;
	private float smokeDriftX;
	private float smokeDriftY;
	private float puffScaleStart;
	private TranslateAnimation slideOutAnim;
	ImageView hudOverlay;
	private RelativeLayout reloadLayer;
	TranslateAnimation slideBackAnim;
	RelativeLayout backgroundLayer;
	private RelativeLayout bottomBar;
	private TranslateAnimation hideHudAnim;
	TranslateAnimation hudReturnAnim;
	private int hideDuration = 800;
	private ImageView referenceView;
	private ImageView triggerImage;
	ImageView hideArea;

	private AnimationSet slideInSet;
	AnimationSet slideOutSet;
	/**
	 * Rounds left. fireShot drops icon ammoLeft + 999 and then decrements this; at 0 onTouch plays
	 * the dry-fire click instead of firing. The starting value equals bulletsPerRow, so a full
	 * first row maps one-to-one onto rounds.
	 */
	int ammoLeft = 15;
	boolean useSlideIn = true;
	private long animDuration = 900;

	private RotateAnimation triggerRelease;
	private RotateAnimation triggerPress;

	private RotateAnimation slideInRotate;
	private RotateAnimation slideOutRotate;

	private TranslateAnimation slideInTranslate;
	private TranslateAnimation slideOutTranslate;

	private int vibrateMs = 50;
	ImageView muzzleFlash;
	private int flashTop;
	private int flashWidth;
	private int flashHeight;
	/**
	 * At 2, hideHud requests an interstitial and fireShot shows it once ammoLeft is 2 or fewer.
	 * fireShot then sets -1, after which neither branch matches.
	 */
	int reloadState = 1;

	private ImageView panelImage;
	private TranslateAnimation bulletFall;

	private RotateAnimation casingRotate;
	private int casingRotateDuration = 250;
	private int casingSpinTime = 500;
	private int smokeWidth;
	private int smokeHeight;
	private int smokeLeft;
	private int smokeTop;
	private TranslateAnimation casingTranslate;
	private int casingMoveDuration = 500;
	private AnimationSet casingSet;
	int clickStreamId;
	private int screenHeight;
	Context appContext;
	private SettingsDialog optionsDialog;
	int magInSoundId;
	boolean slowEnabled;
	boolean ammoEnabled;
	boolean vibrateEnabled;
	boolean shakeEnabled;
	boolean smokeEnabled;
	private int casingImageRes = R.drawable.witness_casing;
	/**
	 * These initial values of 1 are replaced in onCreate by the sound IDs that SoundPool.load
	 * returns.
	 */
	private int fireSoundId = 1;
	// drawable resources cycled for the smoke puffs
	private static final int[] puffFrames = { R.drawable.smoke_frame1,
			R.drawable.smoke_frame2, R.drawable.smoke_frame3, R.drawable.smoke_frame4 };
	int clickSoundId = 1;
	int reloadSoundId = 1;
	int switchSoundId = 1;
	/**
	 * Created in onCreate and paused and resumed together with the activity.
	 */
	private ShakeDetector motionTracker;
	int reloadStreamId;
	boolean doneFlag;
	int switchStreamId;

	// ========= Timing ==========

	final void applyDifficulty() {
		// Two fixed timing profiles. Each value is read later, when an animation or vibration
		// starts, so a changed slowEnabled takes effect only after this runs again. The slow
		// profile doubles to quadruples the values, e.g. slideDuration goes from 350 to 1050 ms
		// and animDuration from 900 to 3600 ms.
		if (this.slowEnabled) {
			hideDuration = 1600;
			slideDuration = 1050;
			casingRotateDuration = 300;
			casingSpinTime = 600;
			casingMoveDuration = 600;
			slideOutTime = 340;
			animDuration = 3600;
			vibrateMs = 150;
		} else {
			hideDuration = 800;
			slideDuration = 350;
			casingRotateDuration = 250;
			casingSpinTime = 500;
			casingMoveDuration = 500;
			slideOutTime = 85;
			animDuration = 900;
			vibrateMs = 50;
		}
	}

	// Plays the slide-back animation on the given view
	static void startSlideBack(Witness witness, View view, int duration) {
		// The caller supplies the duration. slideBackAnim runs from slideOffset back to 0, and
		// fillAfter holds the view at that resting spot.
		witness.slideBackAnim.setDuration(duration);
		witness.slideBackAnim.setFillAfter(true);
		view.startAnimation(witness.slideBackAnim);
		// The listener is attached after the start call but still gets the start and end events,
		// because those are dispatched on later animation frames.
		witness.slideBackAnim.setAnimationListener(new WitnessSlideBackListener(witness));
	}

	// ========= Hide HUD ==========

	private void hideHud() {
		// The tap area can't be clicked while it animates away. hudReturnAnim gets the same
		// duration, so hiding and returning take equal time under either profile.
		hideArea.setClickable(false);
		hideHudAnim.setDuration(hideDuration);
		hudReturnAnim.setDuration(hideDuration);
		hideArea.startAnimation(hideHudAnim);
		// Hiding the overlay re-arms firing, because fireShot only acts while hudOverlay is
		// INVISIBLE.
		hudOverlay.setVisibility(View.INVISIBLE);
		bulletLayer.clearAnimation();
		// Preloads an interstitial so fireShot can show it when ammo runs low.
		if (reloadState == 2) {
			loadInterstitial();
		}
	}

	// Re-applies the selected background drawable
	static void applyBackground(Witness witness) {
		// Reads backgroundRes as it stands, so set that field first; onCreate fills it from the
		// BackInt preference.
		witness.backgroundLayer.setBackgroundDrawable(
				witness.appContext.getResources().getDrawable(witness.backgroundRes));
	}

	// ========= Smoke spawn ==========

	final void spawnSmoke() {
		// Adds a casing view, and with smoke enabled a puff view, to the relative_bullet layer
		// inside the smoke rectangle sized in onWindowFocusChanged. Before that method runs, the
		// rectangle is 0 by 0.
		Random rnd = new Random();
		ImageView casingView = new ImageView(this);

		RelativeLayout.LayoutParams casingParams = new RelativeLayout.LayoutParams(
				smokeWidth, smokeHeight);
		casingParams.leftMargin = smokeLeft;
		casingParams.topMargin = smokeTop;
		casingView.setLayoutParams(casingParams);
		casingView.setImageResource(casingImageRes);

		RelativeLayout effectLayer = (RelativeLayout) findViewById(R.id.relative_bullet);
		effectLayer.clearDisappearingChildren();

		// Caps the layer: at 8 children, indices 1 through 6 are removed, leaving the first child
		// and the one at index 7, before the new view is added.
		if (effectLayer.getChildCount() >= 8) {
			effectLayer.clearDisappearingChildren();
			effectLayer.clearAnimation();
			effectLayer.removeViews(1, 6);
		}

		effectLayer.addView(casingView);
		casingSet = new AnimationSet(true);

		// One counter-clockwise turn about the view's centre. The repeat count is casingSpinTime /
		// casingRotateDuration, which is 500/250 = 2 normally and 600/300 = 2 in slow mode.
		casingRotate = new RotateAnimation(0.0F, -359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		casingRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		casingRotate.setDuration(casingRotateDuration);
		casingRotate.setRepeatMode(Animation.RESTART);
		casingRotate.setRepeatCount((int) (casingSpinTime / casingRotate.getDuration()));
		casingSet.addAnimation(casingRotate);

		// Moves right by 0.3 to 0.8 and down by 2.0 to 3.0 times the parent's size, so the view
		// leaves the bottom of the layer; the set's fillAfter keeps it there.
		casingTranslate = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT,
				0.3F + rnd.nextFloat() / 2.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT,
				2.0F + rnd.nextFloat());
		casingTranslate.setDuration(casingMoveDuration);
		casingSet.addAnimation(casingTranslate);
		casingSet.setFillAfter(true);
		casingView.startAnimation(casingSet);

		if (smokeEnabled) {
			ImageView puffView = new ImageView(this);
			RelativeLayout.LayoutParams puffParams = new RelativeLayout.LayoutParams(
					smokeWidth, smokeHeight);
			puffParams.leftMargin = smokeLeft;
			puffParams.topMargin = smokeTop;
			puffView.setLayoutParams(puffParams);
			puffView.setImageResource(R.drawable.smoke_puff);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The angle ranges from 50-120 = -70 to 219-120 = 99 degrees. setRotation needs
				// API 11, so on older devices the puff stays unrotated.
				puffView.setRotation(rnd.nextInt(170) + 50 - 120);
			}

			Animation fadeAnim = new AlphaAnimation(1.0F, 0.0F);
			effectLayer.addView(puffView);

			ScaleAnimation scaleAnim = new ScaleAnimation(
					puffScaleStart / 2.0F, puffScaleX,
					puffScaleStart / 2.0F, puffScaleY,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			// In the normal profile this is 900 + 1000 plus 0 to 3299, i.e. 1900 to 5199 ms.
			scaleAnim.setDuration(animDuration + 1000 + rnd.nextInt(3300));

			AnimationSet puffSet = new AnimationSet(true);
			puffSet.setInterpolator(new AccelerateInterpolator());

			// Moves the puff down by three times smokeDriftY pixels.
			TranslateAnimation driftAnim = new TranslateAnimation(
					0.0F, 0.0F, 0.0F, smokeDriftY * 3.0F);
			driftAnim.setDuration(animDuration / 2);
			fadeAnim.setDuration(animDuration / 3);
			puffSet.setFillAfter(true);
			puffSet.setDuration(animDuration - animDuration / 2);
			puffSet.addAnimation(scaleAnim);
			puffSet.addAnimation(fadeAnim);
			puffSet.addAnimation(driftAnim);
			puffView.startAnimation(puffSet);
		}
	}

	// ========= Fire shot ==========

	final void fireShot() {
		if (bulletLayer.getChildCount() >= 0) {
			// Shots register only while the HUD overlay is hidden. When ammo reaches 0 below, the
			// overlay is shown, which blocks shots until hideHud hides it again.
			if (hudOverlay.getVisibility() == View.INVISIBLE) {
				// Shows the preloaded interstitial near the end of the magazine. reloadState
				// becomes -1 even when no ad has loaded yet, so this branch runs once.
				if (reloadState == 2 && ammoLeft <= 2) {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
					reloadState = -1;
				}

				// When this preference is set, effects play and ammoLeft is left unchanged, so the
				// magazine never empties.
				if (ammoEnabled) {
					playFireEffects();
				} else {
					if (ammoLeft > 0) {
						bulletFall = new TranslateAnimation(0.0F, 0.0F, 0.0F, 200.0F);
						bulletFall.setDuration(150L);
						bulletFall.setFillAfter(true);

						// fillBulletGrid numbers icons from 1000. With 15 rounds left, the last
						// icon (id 1014) drops 200 px over 150 ms and stays down because of
						// fillAfter.
						int bulletId = ammoLeft + 1000 - 1;
						ImageView bulletImage = (ImageView) findViewById(bulletId);
						if (bulletId >= 1000) {
							bulletImage.startAnimation(bulletFall);
						}

						playFireEffects();
					}
					ammoLeft--;
				}
			}

			if (ammoLeft == 0) {
				hudOverlay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs each shot's feedback in order: an optional smoke frame, the muzzle flash, the slide
	 * animation, the casing on old API levels, the sliding image, then sound and vibration. Each
	 * duration comes from the current timing profile.
	 */
	private void playFireEffects() {
		if (smokeEnabled) {
			// The index advances before it is read, so from a start of 0 shots use frames 1, 2, 3,
			// 0, 1 and so on.
			puffFrameIndex++;
			if (puffFrameIndex >= puffFrames.length) {
				puffFrameIndex = 0;
			}

			int frameRes = puffFrames[puffFrameIndex];
			ImageView smokeFrameView = new ImageView(this);

			RelativeLayout.LayoutParams smokeFrameParams = new RelativeLayout.LayoutParams(
					smokeFrameWidth, smokeFrameHeight);
			smokeFrameParams.topMargin = smokeFrameTop;
			smokeFrameParams.leftMargin = 0;
			smokeFrameView.setLayoutParams(smokeFrameParams);

			Random rnd = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The final rotation is the negation of -180 to 179, i.e. -179 to 180 degrees.
				smokeFrameView.setRotation(rnd.nextInt(5) - 1);
				smokeFrameView.setRotation(-(rnd.nextInt(360) - 180));
			}

			RelativeLayout smokeLayer = (RelativeLayout) findViewById(R.id.relative_reload);
			smokeFrameView.setImageResource(frameRes);
			smokeLayer.addView(smokeFrameView);

			Animation smokeFade = new AlphaAnimation(1.0F, 0.0F);
			TranslateAnimation driftAnim = new TranslateAnimation(
					0.0F, -smokeDriftX / 2.0F, 0.0F, -smokeDriftY);
			// Drifts up and to the left for animDuration plus 0 to 2699 ms, so successive frames
			// spread apart.
			driftAnim.setDuration(animDuration + rnd.nextInt(2700));

			ScaleAnimation smokeScaleAnim = new ScaleAnimation(
					0.5F, smokeFrameScale, 0.5F, smokeFrameScale,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			smokeScaleAnim.setDuration(animDuration);

			AnimationSet smokeFrameSet = new AnimationSet(true);
			smokeFrameSet.setInterpolator(new AccelerateDecelerateInterpolator());
			smokeFade.setDuration(animDuration / 8);
			smokeFrameSet.addAnimation(smokeFade);
			smokeFrameSet.setFillAfter(true);
			smokeFrameSet.addAnimation(smokeScaleAnim);
			smokeFrameSet.setDuration(animDuration);
			smokeFrameSet.addAnimation(driftAnim);
			smokeFrameSet.setFillAfter(true);
			smokeFrameView.startAnimation(smokeFrameSet);

			// Pruned after the add: at 15 children, indices 2 through 14 are removed and only the
			// first two children stay.
			if (smokeLayer.getChildCount() >= 15) {
				smokeLayer.clearDisappearingChildren();
				smokeLayer.clearAnimation();
				smokeLayer.removeViews(2, 13);
			}
		}

		// A random value from 4.0 to 7.0. scaleX becomes 1.0 to 1.75 and scaleY about 1.33 to
		// 2.33, so each flash differs in size.
		float flashScale = 4.0F + new Random().nextFloat() * 3.0F;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			muzzleFlash.setScaleX(flashScale / 4.0F);
			muzzleFlash.setScaleY(flashScale / 3.0F);
		}

		muzzleFlash.setVisibility(View.VISIBLE);
		// A runnable built from this activity is posted on the flash view 20 ms later.
		muzzleFlash.postDelayed(new WitnessHideRunnable(this), 20L);

		// Durations are reapplied on each shot, so a profile change counts from the next shot. The
		// slide-in parts take a third of slideDuration, e.g. 350/3 = 116 ms.
		slideInTranslate.setDuration(slideDuration / 3);
		slideInRotate.setDuration(slideDuration / 3);
		slideOutTranslate.setDuration(slideDuration);
		slideOutRotate.setDuration(slideDuration);

		// useSlideIn picks which set starts. Both sets get fresh listeners on every shot, after
		// the start call.
		if (useSlideIn) {
			reloadLayer.startAnimation(slideInSet);
		} else {
			reloadLayer.startAnimation(slideOutSet);
		}

		slideInSet.setAnimationListener(new WitnessAnimRestarter(this, reloadLayer));
		slideOutSet.setAnimationListener(new WitnessFlagSetter(this));

		// The casing and puff are spawned only on API 15 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			spawnSmoke();
		}

		// Integer division gives 85/3 = 28 ms normally and 340/3 = 113 ms in slow mode.
		int slideOutMs = slideOutTime / 3;
		slideOutAnim.setFillAfter(true);
		slideOutAnim.setDuration(slideOutMs);
		slidingImage.startAnimation(slideOutAnim);
		slideOutAnim.setAnimationListener(new WitnessDelayedStart(this, slideOutMs));

		// Plays at full volume on both channels, priority 0, no loop, normal rate.
		soundFire.play(fireSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
		if (vibrateEnabled) {
			vibrator.vibrate(vibrateMs);
		}
	}

	// ========= Init animations ==========

	private void initAnimations() {
		// Builds the reusable animations from measured sizes. onCreate calls this before layout,
		// while animUnit, slideOffset and slideDistance are still 0, and onWindowFocusChanged
		// calls it again with real values. The trigger turns 20 degrees about its top centre in 40
		// ms.
		triggerRelease = new RotateAnimation(-20.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
		triggerPress = new RotateAnimation(0.0F, -20.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);

		triggerRelease.setDuration(40L);
		triggerRelease.setFillAfter(true);
		triggerPress.setDuration(40L);
		triggerPress.setFillAfter(true);

		slideInSet = new AnimationSet(true);
		slideOutSet = new AnimationSet(true);

		// The pivot is at the view's right edge and twice its height below the top. With animUnit
		// 17 the slide-in turns 5.67 degrees and moves 68 px right and 8.5 px down.
		slideInRotate = new RotateAnimation(0.0F, animUnit / 3.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 2.0F);
		slideInTranslate = new TranslateAnimation(0.0F, animUnit * 4.0F,
				0.0F, animUnit / 2.0F);

		slideInSet.addAnimation(slideInRotate);
		slideInSet.addAnimation(slideInTranslate);
		slideInSet.setFillAfter(false);
		slideInSet.setFillBefore(true);

		// Mirror of the slide-in pair, back to rest. An overshoot tension of animUnit / 6 (about
		// 2.8 for 17) springs it past the start before settling.
		slideOutRotate = new RotateAnimation(animUnit / 3.0F, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 2.0F);
		slideOutTranslate = new TranslateAnimation(animUnit * 4.0F, 0.0F,
				animUnit / 2.0F, 0.0F);

		slideOutSet.addAnimation(slideOutRotate);
		slideOutSet.addAnimation(slideOutTranslate);
		slideOutSet.setFillAfter(false);
		slideOutSet.setFillBefore(true);
		slideOutSet.setInterpolator(new OvershootInterpolator(animUnit / 6.0F));

		float slideDist = slideDistance;
		// slideOutAnim moves the sliding image right by slideOffset and slideBackAnim returns it.
		// hideHudAnim moves by half of slideDistance across and twice it down.
		slideOutAnim = new TranslateAnimation(0.0F, slideOffset, 0.0F, 0.0F);
		slideBackAnim = new TranslateAnimation(slideOffset, 0.0F, 0.0F, 0.0F);
		hideHudAnim = new TranslateAnimation(0.0F, slideDist / 2.0F, 0.0F,
				slideDist * 2.0F);
		hudReturnAnim = new TranslateAnimation(slideDist / 2.0F, 0.0F,
				slideDist * 2.0F, 0.0F);

		hideHudAnim.setDuration(hideDuration);
		hideHudAnim.setAnimationListener(new WitnessStartAnimListener(this));
		hideHudAnim.setFillAfter(true);

		hudReturnAnim.setDuration(hideDuration);
		hudReturnAnim.setFillAfter(true);
		hudReturnAnim.setAnimationListener(new WitnessEndAnimListener(this));
	}

	// ========= Load interstitial ==========

	private void loadInterstitial() {
		// Builds a new default request on each call; interstitial.isLoaded reports true once an ad
		// has arrived.
		AdRequest request = new AdRequest.Builder().build();
		interstitial.loadAd(request);
	}

	// ========= Bullet grid fill ==========

	public final void fillBulletGrid(int count) {
		// For count 20, rows = (20+14)/15 = 2 and remainder = 5. The first row gets 15 icons (ids
		// 1000 to 1014), the second gets 5 (ids 1015 to 1019). A count of 0 adds nothing but still
		// hides the overlay.
		int perRow = bulletsPerRow;
		int rows = (count + perRow - 1) / perRow;
		int remainder = count % perRow;

		// Uses measured sizes, so call this only after layout; before that they are 0 and the
		// icons would have no size.
		float refWidth = referenceView.getMeasuredWidth();
		float layerWidth = backgroundLayer.getMeasuredWidth();
		hudOverlay.setVisibility(View.INVISIBLE);
		float refHeight = referenceView.getMeasuredHeight();

		int anchorId;
		int nextId;

		// Layers 1200 px wide or more use smaller fractions of the reference image per icon; both
		// branches start ids at 1000 below imageView3.
		if (layerWidth >= 1200.0F) {
			bulletHeight = (int) (refHeight * 0.2200819F);
			bulletWidth = (int) (refWidth * 0.02610364F);
			nextId = 1000;
			anchorId = R.id.imageView3;
		} else {
			bulletHeight = (int) (refHeight * 0.3600819F);
			bulletWidth = (int) (refWidth * 0.04010364F);
			nextId = 1000;
			anchorId = R.id.imageView3;
		}

		while (rows > 0) {
			// Only the last row can be short, and only when count isn't a multiple of perRow.
			int rowCount = (rows == 1 & remainder != 0) ? Math.min(perRow, remainder) : perRow;

			for (int col = 0; col < rowCount; col++) {
				bulletView = new ImageView(this);
				bulletView.setId(nextId);
				bulletView.setImageBitmap(bulletBitmap);

				RelativeLayout.LayoutParams bulletParams = new RelativeLayout.LayoutParams(
						bulletWidth, bulletHeight);
				bulletView.setAdjustViewBounds(true);

				// The first icon pins to the left edge. Each later icon sits right of the id one
				// lower, which is the previous icon because ids are consecutive.
				if (col == 0) {
					bulletParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					bulletParams.addRule(RelativeLayout.RIGHT_OF, bulletView.getId() - 1);
				}

				// Every icon in a row sits below the same anchor: imageView3 for the first row,
				// then the last icon of the row above.
				bulletParams.addRule(RelativeLayout.BELOW, anchorId);
				bulletView.setLayoutParams(bulletParams);
				bulletLayer.addView(bulletView);
				nextId++;
			}

			rows--;
			anchorId = nextId - 1;
		}
	}

	// ========= Click ==========

	@Override
	public void onClick(View view) {
		// fireButton also uses this listener but has no case here; shots come from onTouch.
		switch (view.getId()) {
		case R.id.imageView2:
			if (hudOverlay.getVisibility() == View.VISIBLE) {
				hideHud();
			}
			break;
		case R.id.shot_big_ammo:
			// Creates a new dialog on every tap and attaches the dismiss listener after show.
			optionsDialog = new SettingsDialog(Witness.this, R.style.SettingsDialog);
			optionsDialog.show();
			optionsDialog.setOnDismissListener(new WitnessDismissListener(this));
			break;
		case R.id.hide_imageview:
			hideHud();
			break;
		case R.id.back_button:
			super.onBackPressed();
			break;
		}
	}

	// ========= Lifecycle ==========

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and preferences are read before initAnimations and applyDifficulty run. The fire
		// button starts unclickable, so onTouch ignores it, and a runnable is posted on
		// referenceView 500 ms later.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.witness_layout);

		appContext = getApplicationContext();
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		// The banner request registers the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adContainer.addView(adView);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		loadInterstitial();

		panelImage = (ImageView) findViewById(R.id.image_panel);
		// One pool per sound on the music stream: 2 streams for the fire, click and reload pools,
		// 1 for the other two.
		soundFire = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundClick = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundReload = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundSwitch = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundMagIn = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		slidingImage = (ImageView) findViewById(R.id.sliding_image);
		// load returns the ID later passed to play. Loading is asynchronous, so a play before it
		// finishes is silent.
		fireSoundId = soundFire.load(this, R.raw.witness_shot, 1);
		clickSoundId = soundClick.load(this, R.raw.dry_fire, 1);
		reloadSoundId = soundReload.load(this, R.raw.mag_out, 1);
		switchSoundId = soundSwitch.load(this, R.raw.slide_release, 1);
		magInSoundId = soundMagIn.load(this, R.raw.mag_in, 1);

		vibrator = (Vibrator) getSystemService("vibrator");
		getSystemService("audio");
		// The hardware volume keys then adjust the stream these pools play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		bulletLayer = (RelativeLayout) findViewById(R.id.bullet_layer);
		hideArea = (ImageView) findViewById(R.id.hide_imageview);
		referenceView = (ImageView) findViewById(R.id.imageView3);
		triggerImage = (ImageView) findViewById(R.id.trigger);
		fireButton = (Button) findViewById(R.id.fire_button);

		bulletBitmap = BitmapFactory.decodeResource(appContext.getResources(), bulletResId);

		Typeface.createFromAsset(appContext.getAssets(), "FONTS/FONT.otf");

		hudOverlay = (ImageView) findViewById(R.id.imageView2);
		muzzleFlash = (ImageView) findViewById(R.id.imageViewSmall);
		reloadLayer = (RelativeLayout) findViewById(R.id.back_on_slide);

		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		backgroundLayer = (RelativeLayout) findViewById(R.id.back_rel);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_rel);

		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		optionsButton = (ImageButton) findViewById(R.id.shot_big_ammo);
		// The background falls back to motelwindow when the BackInt key is absent.
		backgroundRes = prefs.getInt("BackInt", R.drawable.motelwindow);
		backgroundLayer.setBackgroundDrawable(appContext.getResources().getDrawable(backgroundRes));
		optionsButton.setOnClickListener(this);

		fireButton.setOnTouchListener(this);
		fireButton.setOnClickListener(this);
		hideArea.setOnClickListener(this);
		hudOverlay.setOnClickListener(this);

		// Only smokebool defaults to true; every other toggle starts off.
		slowEnabled = prefs.getBoolean("slow", false);
		ammoEnabled = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		smokeEnabled = prefs.getBoolean("smokebool", true);

		// applyDifficulty runs after initAnimations. Durations are reapplied where they are used,
		// so the 800 ms that initAnimations gives the HUD animations here is replaced in hideHud.
		initAnimations();
		applyDifficulty();

		motionTracker = new ShakeDetector(this);
		motionTracker.setListener(new WitnessSoundTick(this));
		fireButton.setClickable(false);

		referenceView.postDelayed(new WitnessClickEnableRunnable(this), 500);
	}

	/**
	 * Frees the banner, the decoded bullet bitmap and all five sound pools; a released pool can't
	 * play again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
		if (bulletBitmap != null) {
			bulletBitmap.recycle();
		}
		soundFire.release();
		soundClick.release();
		soundReload.release();
		soundSwitch.release();
		soundMagIn.release();
	}

	/**
	 * autoPause pauses every active stream in each pool and onResume's autoResume restores them.
	 * The motion tracker pauses and resumes with the activity too.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		soundFire.autoPause();
		soundClick.autoPause();
		soundReload.autoPause();
		soundSwitch.autoPause();
		soundMagIn.autoPause();
		motionTracker.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundFire.autoResume();
		soundClick.autoResume();
		soundReload.autoResume();
		soundSwitch.autoResume();
		soundMagIn.autoResume();
		motionTracker.resume();
	}

	// ========= Touch ==========

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Fires on press: with ammo left fireShot runs, and at 0 the dry-fire click plays. The
		// trigger animates on press and release. Returning false leaves the event unconsumed.
		switch (view.getId()) {
		case R.id.fire_button:
			if (fireButton.isClickable() && fireButton.isClickable()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (ammoLeft == 0) {
						soundClick.play(clickSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
					} else {
						fireShot();
					}
					triggerImage.startAnimation(triggerPress);
					break;
				case MotionEvent.ACTION_UP:
					triggerImage.startAnimation(triggerRelease);
					view.performClick();
					break;
				}
			}
			break;
		}
		return false;
	}

	// ========= Layout ==========

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gained or lost. It re-measures the reference image, lays out
		// each overlay as fractions of its size, then rebuilds the animations.
		super.onWindowFocusChanged(hasFocus);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		bgWidth = backgroundLayer.getWidth();
		bgHeight = backgroundLayer.getHeight();

		float refWidth = referenceView.getMeasuredWidth();
		float refHeight = referenceView.getMeasuredHeight();

		// The (int) casts truncate: a 1000 px wide reference gives slideOffset 102.
		slideOffset = (int) (refWidth * 0.1024292F);
		bulletWidth = (int) (refWidth * 0.01710364F);
		bulletHeight = (int) (refHeight * 0.0600819F);
		slideDistance = (int) (refHeight * 0.2924292F);

		// Exactly one of the two blocks runs, split at a background width of 1279 px; for a 1000
		// px reference the narrow block gives animUnit 17.
		if (bgWidth >= 1279.0F) {
			animUnit = (int) (refWidth * 0.0124292F);
			puffScaleX = (int) (refWidth * 0.00710994F);
			puffScaleY = (int) (refHeight * 0.00811241F);
			smokeFrameScale = (int) (refWidth * 0.0028292F);
			smokeDriftX = refWidth * 0.07210994F;
			smokeDriftY = refHeight * 0.07210994F;
			puffScaleStart = refWidth * 0.00090994F;
		}

		if (bgWidth < 1279.0F) {
			animUnit = (int) (refWidth * 0.0174292F);
			puffScaleX = (int) (refWidth * 0.02210994F);
			puffScaleY = (int) (refHeight * 0.02611241F);
			smokeFrameScale = (int) (refWidth * 0.0120292F);
			smokeDriftX = refWidth * 0.22210994F;
			smokeDriftY = refHeight * 0.06210994F;
			puffScaleStart = refWidth * 0.00470994F;
		}

		smokeWidth = (int) (refWidth * 0.1279091F);
		smokeHeight = (int) (refHeight * 0.10655932F);
		smokeLeft = (int) (refWidth * 0.537273F);
		// Top margins start from half the height left over around the reference image. With
		// screenHeight 1080 and refHeight 600 this gives 480/2 + 91.8 - 1 = 330.8, truncated to
		// 330.
		smokeTop = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.1530509F - 1.0F);

		RelativeLayout.LayoutParams slidingParams = new RelativeLayout.LayoutParams(
				(int) (0.6246034F * refWidth),
				(int) (0.2785695F * refHeight));
		slidingParams.leftMargin = (int) (refWidth * 0.1476292F);
		slidingParams.topMargin = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.0683653F - 1.0F);
		slidingImage.setLayoutParams(slidingParams);

		RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(
				(int) (0.20460336F * refWidth),
				(int) (0.5795695F * refHeight));
		hideParams.leftMargin = (int) (refWidth * 0.6000292F);
		hideParams.topMargin = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.3343653F - 1.0F);
		hideArea.setLayoutParams(hideParams);

		RelativeLayout.LayoutParams triggerParams = new RelativeLayout.LayoutParams(
				(int) (0.03536364F * refWidth),
				(int) (0.1491695F * refHeight));
		triggerParams.leftMargin = (int) (refWidth * 0.4971819F);
		triggerParams.topMargin = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.3357627F - 1.0F);
		triggerImage.setLayoutParams(triggerParams);

		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				(int) (0.6576034F * refWidth),
				(int) (0.2085695F * refHeight));
		panelParams.leftMargin = (int) (refWidth * 0.1376292F);
		panelParams.topMargin = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.1293653F - 1.0F);
		panelImage.setLayoutParams(panelParams);

		RelativeLayout.LayoutParams fireParams = new RelativeLayout.LayoutParams(
				(int) (0.23303364F * refWidth),
				(int) (0.3571695F * refHeight));
		fireParams.leftMargin = (int) (refWidth * 0.3621819F);
		fireParams.topMargin = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.3017627F - 1.0F);
		fireButton.setLayoutParams(fireParams);

		// Rebuilt here because animUnit, slideOffset and slideDistance have just been set.
		initAnimations();

		// The height is cast before the division: a 1080 px background gives a 120 px ad strip at
		// the bottom and a 154 px bar directly above it.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) bgHeight / 9);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.setLayoutParams(adParams);

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) bgHeight / 7);
		bottomParams.addRule(RelativeLayout.ABOVE, R.id.ad_container);
		bottomBar.setLayoutParams(bottomParams);

		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(
				(int) (bgWidth * 0.2026036F),
				(int) (bgHeight * 0.15236364F));
		optionsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		optionsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		optionsButton.setLayoutParams(optionsParams);

		RelativeLayout.LayoutParams hudParams = new RelativeLayout.LayoutParams(
				(int) (bgWidth * 0.2926037F),
				(int) (bgHeight * 0.14117F));
		hudParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		hudOverlay.setLayoutParams(hudParams);

		smokeFrameWidth = (int) (refWidth * 0.14410365F);
		smokeFrameHeight = (int) (refHeight * 0.2500819F);
		smokeFrameTop = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.0800027F - 1.0F);
		flashWidth = (int) (refWidth * 0.09410364F);
		flashHeight = (int) (refHeight * 0.1900819F);
		flashTop = (int) ((screenHeight - refHeight) / 2.0F + refHeight * 0.1200027F - 1.0F);

		// The flash sits at the left edge at flashTop. The smoke frame sizes set above are read
		// later by playFireEffects.
		RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
		flashParams.topMargin = flashTop;
		flashParams.leftMargin = 0;
		muzzleFlash.setLayoutParams(flashParams);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				(int) (bgWidth * 0.1826036F),
				(int) (bgHeight * 0.18236364F));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backParams);
	}
}
