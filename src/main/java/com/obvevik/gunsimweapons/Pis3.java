/*
 * Runs one pistol screen: touching the fire button plays a shot sound, briefly shows a muzzle
 * flash, kicks the gun layout back, slides the casing view and spawns smoke and debris images,
 * while bullet icons drop away one per shot until a reload image appears. onCreate loads
 * preferences, sounds and ads and builds the animations, but the effect sizes come from
 * onWindowFocusChanged, which measures the reference image, sizes and places several views as
 * fractions of it, and then rebuilds the animations with those sizes. Bullet icons get view ids
 * counting up from 1000, and fireShot finds the icon to drop by mapping ammoLeft onto that same
 * range. Timings come from applyDifficultySettings, whose slow mode stretches most durations, and
 * interstitial ads are loaded and shown depending on gameState.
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

public class Pis3 extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Smoke frames cycled by showMuzzleSmoke through smokeIndex; because the index is incremented
	 * before use, the first puff uses the second frame.
	 */
	private static final int[] smokeFrameResIds = { R.drawable.smoke_frame1, R.drawable.smoke_frame2,
			R.drawable.smoke_frame3, R.drawable.smoke_frame4 };
	SoundPool soundPoolClick;
	int slideStreamId;
	int clickStreamId;
	int reloadStreamId;
	int clickSoundId;
	int emptyStreamId;
	ImageView muzzleFlashView;
	private SettingsDialog optionsDialog;
	private ImageButton menuButton;
	private int screenHeight;
	Context appContext;
	private com.google.android.gms.ads.AdView bannerAd;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private ShakeDetector sensorHelper;
	private AnimationSet fireUpAnimation;
	private RotateAnimation fireRotateAnimation;
	private TranslateAnimation fireMoveAnimation;
	private RotateAnimation recoilRotateAnimation;
	private TranslateAnimation recoilMoveAnimation;
	boolean isTouchingFire;
	private int bulletHeight;
	private int bulletLeftMargin;
	private int bulletTopMargin;
	private int bulletWidth;
	private int smokeHeight;
	private int smokeLeftMargin;
	private int smokeTopMargin;
	private int smokeWidth;
	private int ejectHeight;
	private int ejectLeftMargin;
	private int ejectTopMargin;
	private int ejectWidth;
	/**
	 * Set in onWindowFocusChanged; it is still zero when onCreate first builds the animations, so
	 * the recoil animations built then have no movement.
	 */
	private float recoilScale;
	private AnimationSet bulletAnimSet;
	private RotateAnimation bulletSpinAnimation;
	private TranslateAnimation bulletMoveAnimation;
	private TranslateAnimation bulletFallAnimation;
	private TranslateAnimation shakeRightAnimation;
	private TranslateAnimation shakeLeftAnimation;
	private TranslateAnimation slideOutAnimation;
	private ImageButton backButton;
	private Bitmap bulletBitmap;
	private int holeWidth;
	private int holeHeight;
	private ImageView holeView;
	private RelativeLayout adContainer;
	RelativeLayout backgroundLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout gunLayout;
	private float screenWidth;
	private float layoutHeight;
	private ImageView sensorImage;
	private ImageView referenceImage;
	private ImageView scopeImage;
	private float slideOffset;
	private SoundPool soundPoolMain;
	private float flashScaleX;
	private float slideDistance;
	private float flashScaleY;
	private float smokeScale;
	private float flashSize;
	private float smokeDriftX;
	private float smokeDriftY;
	TranslateAnimation slideBackAnimation;
	private TranslateAnimation slideAnimation;
	private Vibrator vibrator;
	boolean unlimitedEnabled;
	boolean isFiring;
	AnimationSet returnAnimSet;
	boolean isSliding;
	RelativeLayout gameLayout;
	SharedPreferences prefs;
	ImageView reloadView;
	boolean smokeEnabled;
	boolean slowModeEnabled;
	/**
	 * When true, fireShot shows the effects without counting down ammoLeft or dropping a bullet
	 * icon.
	 */
	boolean ammoEnabled;
	boolean vibrateEnabled;
	boolean shakeEnabled;
	ImageView targetView;
	ImageView casingView;
	Button fireButtonView;
	TranslateAnimation slideInAnimation;
	SoundPool soundPoolEmpty;
	SoundPool soundPoolReload;
	SoundPool soundPoolSlide;
	int backgroundResId = R.drawable.background;
	/**
	 * Chooses which recoil set fireShot starts: fireUpAnimation while true, returnAnimSet
	 * otherwise.
	 */
	boolean isFirstRun = true;
	int refillEndId = 1007;
	int refillViewId = 1000;
	int refillId = 1000;
	/**
	 * Also the number of icons per row in addBulletHoles.
	 */
	int maxBullets = 7;
	int bulletResId = R.drawable.bullet;
	private int vibrateDuration = 50;
	private long animDuration = 900L;
	private int moveDuration = 350;
	private int spinDuration = 250;
	private int repeatDuration = 500;
	private int translateDuration = 500;
	int slideDuration = 85;
	/**
	 * Counts down in fireShot; an icon's id is ammoLeft + 999, so 7 points at id 1006, the last
	 * icon of a seven-icon row.
	 */
	int ammoLeft = 7;
	/**
	 * fireShot reacts at 3 and startFireSequence at 2; fireShot sets it to -1 after reacting, so
	 * neither branch matches it again.
	 */
	int gameState = 1;
	private int casingResId = R.drawable.casing;
	private int shotSoundId = 1;
	int emptySoundId = 1;
	int reloadSoundId = 1;
	int slideSoundId = 1;
	private int reloadDuration = 800;
	private int smokeIndex = 0;

	/**
	 * fireShot, startFireSequence and spawnFlyingDebris read these fields each time they run, so a
	 * change applies to the next shot or reload. Slow mode stretches animDuration fourfold (900 to
	 * 3600 ms) and moveDuration threefold (350 to 1050 ms).
	 */
	final void applyDifficultySettings() {
		if (this.slowModeEnabled) {
			this.repeatDuration = 600;
			this.slideDuration = 340;
			this.translateDuration = 600;
			this.spinDuration = 300;
			this.moveDuration = 1050;
			this.animDuration = 3600L;
			this.vibrateDuration = 150;
			this.reloadDuration = 1600;
		} else {
			this.animDuration = 900L;
			this.slideDuration = 85;
			this.repeatDuration = 500;
			this.translateDuration = 500;
			this.spinDuration = 250;
			this.moveDuration = 350;
			this.vibrateDuration = 50;
			this.reloadDuration = 800;
		}
	}

	/**
	 * Reuses the shared slideBackAnimation; fillAfter keeps the view at its end position, and each
	 * call attaches a new CarouselAnimationListener.
	 */
	static void slideBack(Pis3 activity, View view, int duration) {
		activity.slideBackAnimation.setDuration(duration);
		activity.slideBackAnimation.setFillAfter(true);
		view.startAnimation(activity.slideBackAnimation);
		activity.slideBackAnimation.setAnimationListener(new CarouselAnimationListener(activity));
	}

	/**
	 * Sets both reload durations from the current reloadDuration because applyDifficultySettings
	 * may have changed it since initAnimations ran. Only slideOutAnimation is started here; its
	 * listener is set in initAnimations.
	 */
	private void startFireSequence() {
		this.targetView.setClickable(false);
		this.slideOutAnimation.setDuration(this.reloadDuration);
		this.slideInAnimation.setDuration(this.reloadDuration);
		this.targetView.startAnimation(this.slideOutAnimation);
		this.reloadView.setVisibility(View.INVISIBLE);
		this.gameLayout.clearAnimation();
		if (this.gameState == 2) {
			// In state 2 a fresh interstitial is requested so one can be ready when fireShot
			// checks for it in state 3.
			loadInterstitialAd();
		}
	}

	/**
	 * Uses backgroundResId, which onCreate reads from the "BackInt" preference.
	 */
	static void applyBackground(Pis3 activity) {
		activity.backgroundLayout.setBackgroundDrawable(activity.appContext
				.getResources().getDrawable(activity.backgroundResId));
	}

	/**
	 * Spawns a casing image that spins and falls out of the layout, plus an optional smoke puff,
	 * both placed at the bullet rectangle computed in onWindowFocusChanged.
	 */
	final void spawnFlyingDebris() {
		Random localRandom = new Random();
		ImageView localImageView = new ImageView(this);
		RelativeLayout.LayoutParams localRelativeLayout = new RelativeLayout.LayoutParams(
				this.bulletWidth, this.bulletHeight);
		localRelativeLayout.leftMargin = this.bulletLeftMargin;
		localRelativeLayout.topMargin = this.bulletTopMargin;
		localImageView.setLayoutParams(localRelativeLayout);
		localImageView.setImageResource(this.casingResId);
		RelativeLayout debrisLayout = (RelativeLayout) findViewById(R.id.game_layout3);
		debrisLayout.clearDisappearingChildren();
		int childCount = debrisLayout.getChildCount();
		// Once the layout holds 8 or more children, the 6 views from index 1 on are removed, so
		// the child at index 0 stays and the newer views remain.
		if (childCount >= 8) {
			debrisLayout.clearDisappearingChildren();
			debrisLayout.clearAnimation();
			debrisLayout.removeViews(1, 6);
		}
		debrisLayout.addView(localImageView);
		this.bulletAnimSet = new AnimationSet(true);
		this.bulletSpinAnimation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.bulletSpinAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		this.bulletSpinAnimation.setDuration(this.spinDuration);
		this.bulletSpinAnimation.setRepeatMode(Animation.RESTART);
		// Repeats the spin to cover repeatDuration: 500 / 250 = 2 repeats normally, and 600 / 300
		// = 2 in slow mode.
		this.bulletSpinAnimation.setRepeatCount((int) (this.repeatDuration
				/ this.bulletSpinAnimation.getDuration()));
		this.bulletAnimSet.addAnimation(this.bulletSpinAnimation);
		// Offsets are fractions of the parent: x moves 0.3 to 0.8 widths and y moves 2 to 3
		// heights, so the casing always leaves the layout downward.
		this.bulletMoveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.3F + localRandom.nextFloat() / 2.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 2.0F + localRandom.nextFloat());
		this.bulletMoveAnimation.setDuration(this.translateDuration);
		this.bulletAnimSet.addAnimation(this.bulletMoveAnimation);
		this.bulletAnimSet.setFillAfter(true);
		localImageView.startAnimation(this.bulletAnimSet);
		if (this.smokeEnabled) {
			ImageView localImageView2 = new ImageView(this);
			RelativeLayout.LayoutParams localRelativeLayout2 = new RelativeLayout.LayoutParams(
					this.bulletWidth, this.bulletHeight);
			localRelativeLayout2.leftMargin = this.bulletLeftMargin;
			localRelativeLayout2.topMargin = this.bulletTopMargin;
			localImageView2.setLayoutParams(localRelativeLayout2);
			localImageView2.setImageResource(R.drawable.smoke);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(170) + 50 - 120 gives a random tilt from -70 to 99 degrees; view
				// rotation needs API 11 or later.
				localImageView2.setRotation(localRandom.nextInt(170) + 50 - 120);
			}
			Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			debrisLayout.addView(localImageView2);
			// flashSize is a small fraction of the image width, so the puff starts at half that
			// scale and grows toward flashScaleX and flashScaleY.
			float startScale = this.flashSize / 2.0F;
			ScaleAnimation scaleAnimation = new ScaleAnimation(startScale,
					this.flashScaleX, startScale, this.flashScaleY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			// Random length between animDuration + 1000 and animDuration + 4299 ms.
			scaleAnimation.setDuration(this.animDuration + 1000L + localRandom.nextInt(3300));
			AnimationSet animationSet2 = new AnimationSet(true);
			AccelerateInterpolator interpolator = new AccelerateInterpolator();
			animationSet2.setInterpolator(interpolator);
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(
					0.0F, 0.0F, 0.0F, this.smokeDriftY * 3.0F);
			localTranslateAnimation.setDuration(this.animDuration / 2L);
			alphaAnimation.setDuration(this.animDuration / 3L);
			animationSet2.setFillAfter(true);
			// Set duration is half of animDuration (450 ms normally, 1800 ms in slow mode); a
			// duration set on an AnimationSet is applied to its child animations.
			animationSet2.setDuration(this.animDuration - this.animDuration / 2L);
			animationSet2.addAnimation(scaleAnimation);
			animationSet2.addAnimation(alphaAnimation);
			animationSet2.addAnimation(localTranslateAnimation);
			localImageView2.startAnimation(animationSet2);
		}
	}

	/**
	 * Runs all effects of one shot. It fires only while the reload image is hidden, and shows the
	 * reload image once ammoLeft reaches 0.
	 */
	final void fireShot() {
		if (this.gameLayout.getChildCount() >= 0) {
			if (this.reloadView.getVisibility() == View.INVISIBLE) {
				// Shows the interstitial once when two or fewer rounds are left in state 3; the
				// state then moves to -1 whether or not an ad was shown.
				if (this.gameState == 3 && this.ammoLeft <= 2) {
					if (this.interstitialAd.isLoaded()) {
						this.interstitialAd.show();
					}
					this.gameState = -1;
				}
				// Ammo mode gives unlimited shots: the effects run and ammoLeft is left unchanged.
				if (this.ammoEnabled) {
					showMuzzleSmoke();
				} else {
					if (this.ammoLeft > 0) {
						this.bulletFallAnimation = new TranslateAnimation(0.0F,
								0.0F, 0.0F, 200.0F);
						this.bulletFallAnimation.setDuration(150L);
						this.bulletFallAnimation.setFillAfter(true);
						// Bullet icons carry ids starting at 1000
						int bulletId = this.ammoLeft + 1000 - 1;
						ImageView bulletView = (ImageView) findViewById(bulletId);
						if (bulletId >= 1000) {
							// The icon drops 200 px over 150 ms and stays there through fillAfter.
							bulletView.startAnimation(this.bulletFallAnimation);
						}
						showMuzzleSmoke();
					}
					this.ammoLeft--;
				}
			}
			// After the last round, the reload image becomes visible; its click then starts
			// startFireSequence.
			if (this.ammoLeft == 0) {
				this.reloadView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds a rotating, fading smoke puff at the muzzle when smoke is enabled, then always runs the
	 * flash, recoil, slide, sound and vibration steps.
	 */
	private void showMuzzleSmoke() {
		if (this.smokeEnabled) {
			// Cycles 1, 2, 3, 0, 1, and so on through the four frames.
			this.smokeIndex++;
			if (this.smokeIndex >= smokeFrameResIds.length) {
				this.smokeIndex = 0;
			}
			ImageView localImageView = new ImageView(this);
			RelativeLayout.LayoutParams localRelativeLayout = new RelativeLayout.LayoutParams(
					this.smokeWidth, this.smokeHeight);
			localRelativeLayout.topMargin = this.smokeTopMargin;
			localRelativeLayout.leftMargin = this.smokeLeftMargin;
			localImageView.setLayoutParams(localRelativeLayout);
			Random localRandom = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Only the angle from the second call remains, a value from -179 to 180 degrees.
				localImageView.setRotation(localRandom.nextInt(5) - 1);
				localImageView.setRotation(-(float) (localRandom.nextInt(360) - 180));
			}
			RelativeLayout localRelativeLayout1 = (RelativeLayout) findViewById(R.id.game_layout4);
			localImageView.setImageResource(smokeFrameResIds[this.smokeIndex]);
			localRelativeLayout1.addView(localImageView);
			Animation fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(
					0.0F, -(this.smokeDriftX / 2.0F), 0.0F, -this.smokeDriftY);
			// Random length between animDuration and animDuration + 2699 ms; the set duration
			// below is applied to it.
			localTranslateAnimation.setDuration(localRandom.nextInt(2700) + this.animDuration);
			ScaleAnimation localScaleAnimation = new ScaleAnimation(0.5F, this.smokeScale,
					0.5F, this.smokeScale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			localScaleAnimation.setDuration(this.animDuration);
			AnimationSet localAnimationSet = new AnimationSet(true);
			AccelerateDecelerateInterpolator localAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
			localAnimationSet
					.setInterpolator(localAccelerateDecelerateInterpolator);
			// The set duration of animDuration (next steps) is applied to this fade and to the
			// other children.
			fadeAnimation.setDuration(this.animDuration / 8L);
			localAnimationSet.addAnimation(fadeAnimation);
			localAnimationSet.setFillAfter(true);
			localAnimationSet.addAnimation(localScaleAnimation);
			localAnimationSet.setDuration(this.animDuration);
			localAnimationSet.addAnimation(localTranslateAnimation);
			localAnimationSet.setFillAfter(true);
			localImageView.startAnimation(localAnimationSet);
			// Once the layout holds 15 or more children, 13 views from index 2 on are removed, so
			// the first two children stay and the layout cannot keep growing.
			if (localRelativeLayout1.getChildCount() >= 15) {
				localRelativeLayout1.clearDisappearingChildren();
				localRelativeLayout1.clearAnimation();
				localRelativeLayout1.removeViews(2, 13);
			}
		}
		// Random value from 4 to 7, so the flash scales 1 to 1.75 in width and about 1.33 to 2.33
		// in height.
		float flashScale = new Random().nextFloat() * 3.0F + 4.0F;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.muzzleFlashView.setScaleX(flashScale / 4.0F);
			this.muzzleFlashView.setScaleY(flashScale / 3.0F);
		}
		this.muzzleFlashView.setVisibility(View.VISIBLE);
		// The flash is made visible, and Pis3HideViewTask is posted to run 20 ms later.
		this.muzzleFlashView.postDelayed(new Pis3HideViewTask(this), 20L);
		// The kick lasts a third of moveDuration (116 ms normally) and the return lasts the full
		// moveDuration, so the recoil snaps back more slowly than it kicks.
		this.fireMoveAnimation.setDuration(this.moveDuration / 3);
		this.fireRotateAnimation.setDuration(this.moveDuration / 3);
		this.recoilMoveAnimation.setDuration(this.moveDuration);
		this.recoilRotateAnimation.setDuration(this.moveDuration);
		if (this.isFirstRun) {
			this.gunLayout.startAnimation(this.fireUpAnimation);
		} else {
			this.gunLayout.startAnimation(this.returnAnimSet);
		}
		// The listeners are attached to the shared sets on every shot; each call replaces the
		// previous listener.
		AnimationRestarter localAnimationRestarter = new AnimationRestarter(
				this, this.gunLayout);
		this.fireUpAnimation.setAnimationListener(localAnimationRestarter);
		this.returnAnimSet
				.setAnimationListener(new AnimationFlagSetter(this));
		// Flying debris is spawned only on API 15 and earlier.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			spawnFlyingDebris();
		}
		// The casing slide lasts a third of slideDuration: 85 / 3 = 28 ms normally, 340 / 3 = 113
		// ms in slow mode. PulseListener is given the same value.
		int shotSlideDuration = this.slideDuration / 3;
		this.slideAnimation.setFillAfter(true);
		this.slideAnimation.setDuration(shotSlideDuration);
		this.casingView.startAnimation(this.slideAnimation);
		PulseListener localPulseListener = new PulseListener(this, shotSlideDuration);
		this.slideAnimation.setAnimationListener(localPulseListener);
		this.soundPoolMain.play(this.shotSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
		if (this.vibrateEnabled) {
			this.vibrator.vibrate(this.vibrateDuration);
		}
	}

	/**
	 * Builds every shared animation from recoilScale, slideDistance and slideOffset, so it must
	 * run again after onWindowFocusChanged measures them; rebuilding replaces any listeners set on
	 * the old objects.
	 */
	private void initAnimations() {
		// A 20 px sideways jolt on the sensor image: left on touch down, back on touch up, 40 ms
		// each.
		this.shakeRightAnimation = new TranslateAnimation(-20.0F, 0.0F, 0.0F,
				0.0F);
		this.shakeLeftAnimation = new TranslateAnimation(0.0F, -20.0F, 0.0F,
				0.0F);
		this.shakeRightAnimation.setDuration(40L);
		this.shakeRightAnimation.setFillAfter(true);
		this.shakeLeftAnimation.setDuration(40L);
		this.shakeLeftAnimation.setFillAfter(true);
		this.fireUpAnimation = new AnimationSet(true);
		this.returnAnimSet = new AnimationSet(true);
		// Both recoil sets turn about a pivot at 30% width and 70% height of the gun layout.
		// Example: recoilScale 17 gives -17/7, about -2.4 degrees, with a shift of -68 px in x and
		// 8.5 px in y.
		this.fireRotateAnimation = new RotateAnimation(0.0F,
				-this.recoilScale / 7.0F, Animation.RELATIVE_TO_SELF, 0.3F, Animation.RELATIVE_TO_SELF, 0.7F);
		this.fireMoveAnimation = new TranslateAnimation(0.0F,
				-this.recoilScale * 4.0F, 0.0F, this.recoilScale / 2.0F);
		this.fireUpAnimation.addAnimation(this.fireRotateAnimation);
		this.fireUpAnimation.addAnimation(this.fireMoveAnimation);
		this.fireUpAnimation.setFillAfter(false);
		// fillBefore without fillAfter makes the layout snap back to its laid-out position when
		// each set ends.
		this.fireUpAnimation.setFillBefore(true);
		this.recoilRotateAnimation = new RotateAnimation(
				-this.recoilScale / 7.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.3F, Animation.RELATIVE_TO_SELF, 0.7F);
		this.recoilMoveAnimation = new TranslateAnimation(
				-this.recoilScale * 4.0F, 0.0F, this.recoilScale / 2.0F, 0.0F);
		this.returnAnimSet.addAnimation(this.recoilRotateAnimation);
		this.returnAnimSet.addAnimation(this.recoilMoveAnimation);
		this.returnAnimSet.setFillAfter(false);
		this.returnAnimSet.setFillBefore(true);
		// Moves the casing view left by slideDistance; slideBackAnimation returns it from that
		// point.
		this.slideAnimation = new TranslateAnimation(0.0F, -this.slideDistance,
				0.0F, 0.0F);
		this.slideBackAnimation = new TranslateAnimation(-this.slideDistance,
				0.0F, 0.0F, 0.0F);
		// Moves the target 1.5 slideOffset left and 4 slideOffset down: slideOffset 352 gives -528
		// px and 1408 px.
		this.slideOutAnimation = new TranslateAnimation(0.0F,
				-this.slideOffset - this.slideOffset / 2.0F, 0.0F, this.slideOffset * 4.0F);
		this.slideInAnimation = new TranslateAnimation(-this.slideOffset - this.slideOffset / 2.0F,
				0.0F, this.slideOffset * 4.0F, 0.0F);
		this.slideOutAnimation.setDuration(this.reloadDuration);
		// The end of the slide out is handled by Pis3ImageSwapAnimationListener and the end of the
		// slide in by GunAnimationEndListener.
		this.slideOutAnimation
				.setAnimationListener(new Pis3ImageSwapAnimationListener(this));
		this.slideOutAnimation.setFillAfter(true);
		this.slideInAnimation.setDuration(this.reloadDuration);
		this.slideInAnimation.setFillAfter(true);
		this.slideInAnimation
				.setAnimationListener(new GunAnimationEndListener(this));
	}

	private void loadInterstitialAd() {
		AdRequest localAdRequest2 = new AdRequest.Builder().build();
		this.interstitialAd.loadAd(localAdRequest2);
	}

	/**
	 * Lays out the bullet icons in rows of maxBullets below the reference image.
	 */
	public final void addBulletHoles(int maxHoles) {
		// Example: maxHoles 10 with 7 columns gives rowCount 2 and remaining 3, so a row of 7 (ids
		// 1000 to 1006) and a row of 3 (ids 1007 to 1009). With maxHoles 14, remaining is 0 and
		// both rows are full; maxHoles 0 adds nothing.
		int colCount = this.maxBullets;
		int rowCount = (maxHoles + colCount - 1) / colCount;
		int remaining = maxHoles % colCount;

		float imageWidth = referenceImage.getMeasuredWidth();
		float screenWidth = backgroundLayout.getMeasuredWidth();

		reloadView.setVisibility(View.INVISIBLE);

		float imageHeight = referenceImage.getMeasuredHeight();
		int anchorViewId;
		int holeCounter;

		// Background widths of 1200 px or more get smaller icons as fractions of the reference
		// image; both branches start ids at 1000 below previousBullet.
		if (screenWidth >= 1200.0F) {
			holeWidth = (int) (imageWidth * 0.02610364F);
			holeHeight = (int) (0.2200819F * imageHeight);
			holeCounter = 1000;
			anchorViewId = R.id.previousBullet;
		} else {
			holeWidth = (int) (imageWidth * 0.04010364F);
			holeHeight = (int) (0.3600819F * imageHeight);
			holeCounter = 1000;
			anchorViewId = R.id.previousBullet;
		}

		while (rowCount > 0) {
			// Only the last row may be short, and only when maxHoles is not a multiple of the
			// column count.
			boolean isLastPartialRow = rowCount == 1 && remaining != 0;
			int holesInThisRow = isLastPartialRow ? Math.min(colCount, remaining) : colCount;

			for (int i = 0; i < holesInThisRow; i++) {
				holeView = new ImageView(this);
				holeView.setId(holeCounter);
				holeView.setImageBitmap(bulletBitmap);

				RelativeLayout.LayoutParams holeParams = new RelativeLayout.LayoutParams(holeWidth, holeHeight);
				holeView.setAdjustViewBounds(true);

				// Each row's first icon is centred; each later icon sits right of the id just
				// before it, which works because ids in a row are consecutive.
				if (i == 0) {
					holeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				} else {
					holeParams.addRule(RelativeLayout.RIGHT_OF, holeView.getId() - 1);
				}
				holeParams.addRule(RelativeLayout.BELOW, anchorViewId);
				holeView.setLayoutParams(holeParams);
				gameLayout.addView(holeView);
				holeCounter++;
			}

			rowCount--;
			// The next row goes below the last icon added, so rows stack downward.
			anchorViewId = holeCounter - 1;
		}
	}

	@Override
	public void onClick(View paramView) {
		// The settings dialog reloads preferences through PreferenceDismissListener when it
		// closes; the reload image acts only while visible, and a target tap always restarts the
		// sequence.
		switch (paramView.getId()) {
		case R.id.menuButton:
			this.optionsDialog = new SettingsDialog(this,
					R.style.CustomChosenColorsDialog);
			this.optionsDialog.show();
			this.optionsDialog
					.setOnDismissListener(new PreferenceDismissListener(
							this));
			break;
		case R.id.reloadView:
			if (this.reloadView.getVisibility() == View.VISIBLE) {
				this.startFireSequence();
			}
			break;
		case R.id.targetView:
			startFireSequence();
			break;
		case R.id.button2:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_gui);

		appContext = this.getApplicationContext();

		this.adContainer = (RelativeLayout) findViewById(R.id.adLayout);
		this.bannerAd = new com.google.android.gms.ads.AdView(this);
		this.bannerAd.setAdSize(AdSize.SMART_BANNER);
		this.bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
		AdRequest localAdRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		this.bannerAd.loadAd(localAdRequest);
		this.adContainer.addView(this.bannerAd);
		this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		this.interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");

		// The first interstitial request is made at startup so one may be loaded by the time
		// fireShot checks it.
		loadInterstitialAd();
		this.scopeImage = (ImageView) findViewById(R.id.scopeView2);
		// Each sound has its own pool, so for example a shot and an empty click never share a
		// stream limit.
		this.soundPoolMain = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		this.soundPoolEmpty = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		this.soundPoolReload = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		this.soundPoolSlide = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		this.soundPoolClick = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		this.backButton = (ImageButton) findViewById(R.id.button2);
		this.backButton.setOnClickListener(this);
		this.casingView = (ImageView) findViewById(R.id.casingView);
		this.shotSoundId = this.soundPoolMain
				.load(this, R.raw.shot, 1);
		this.emptySoundId = this.soundPoolEmpty
				.load(this, R.raw.empty, 1);
		this.reloadSoundId = this.soundPoolReload
				.load(this, R.raw.clik, 1);
		this.slideSoundId = this.soundPoolSlide
				.load(this, R.raw.clak, 1);
		this.clickSoundId = this.soundPoolClick
				.load(this, R.raw.cl, 1);
		// Passing the service name strings directly returns the vibrator and audio services.
		this.vibrator = ((Vibrator) getSystemService("vibrator"));
		getSystemService("audio");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.gameLayout = ((RelativeLayout) findViewById(R.id.game_layout));
		this.targetView = ((ImageView) findViewById(R.id.targetView));
		this.referenceImage = ((ImageView) findViewById(R.id.previousBullet));
		this.sensorImage = ((ImageView) findViewById(R.id.sensorView));
		this.fireButtonView = ((Button) findViewById(R.id.fireButtol));
		this.bulletBitmap = BitmapFactory.decodeResource(appContext.getResources(), this.bulletResId);
		Typeface.createFromAsset(appContext.getAssets(),
				"FONTS/FONT.otf");
		this.reloadView = ((ImageView) findViewById(R.id.reloadView));
		this.muzzleFlashView = ((ImageView) findViewById(R.id.muzzleFlashView));
		this.gunLayout = ((RelativeLayout) findViewById(R.id.game_layout2));
		this.adContainer = (RelativeLayout) findViewById(R.id.adLayout);
		this.backgroundLayout = (RelativeLayout) findViewById(R.id.game_layout1);
		this.bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		this.prefs = PreferenceManager
				.getDefaultSharedPreferences(this.appContext);
		this.menuButton = ((ImageButton) findViewById(R.id.menuButton));
		// The saved background id is applied at once; applyBackground applies a changed one.
		backgroundResId = this.prefs.getInt("BackInt", R.drawable.background);
		this.backgroundLayout.setBackgroundDrawable(this.appContext.getResources().getDrawable(this.backgroundResId));
		this.menuButton.setOnClickListener(this);
		this.fireButtonView.setOnTouchListener(this);
		this.fireButtonView.setOnClickListener(this);
		this.targetView.setOnClickListener(this);
		this.reloadView.setOnClickListener(this);
		// Defaults: slow, ammo, vibrate and shake off, smoke on.
		this.slowModeEnabled = this.prefs.getBoolean("slow", false);
		this.ammoEnabled = this.prefs.getBoolean("ammo", false);
		this.vibrateEnabled = this.prefs.getBoolean("vibrate", false);
		this.shakeEnabled = this.prefs.getBoolean("shake", false);
		this.smokeEnabled = this.prefs.getBoolean("smokebool", true);
		// Animations are built first and timings set afterward; the durations are reapplied at
		// each shot and reload.
		this.initAnimations();
		this.applyDifficultySettings();
		this.sensorHelper = new ShakeDetector(this);
		ShootClickHandler localSensorClick = new ShootClickHandler(this);
		this.sensorHelper.setListener(localSensorClick);
		// While the fire button is not clickable, onTouch ignores it, so no shot can fire until
		// something else enables it.
		this.fireButtonView.setClickable(false);
		this.referenceImage.postDelayed(new BulletHolesRunnable(this), 500L);
	}

	@Override
	protected void onDestroy() {
		// Releases the banner, the decoded bullet bitmap and all five sound pools; SoundPool
		// objects cannot play after release.
		super.onDestroy();
		this.bannerAd.destroy();

		if (this.bulletBitmap != null) {
			this.bulletBitmap.recycle();
		}

		this.soundPoolMain.release();
		this.soundPoolEmpty.release();
		this.soundPoolReload.release();
		this.soundPoolSlide.release();
		this.soundPoolClick.release();
	}

	@Override
	protected void onPause() {
		// Pauses every pool's active streams and the shake detector; onResume restores both.
		super.onPause();
		this.soundPoolMain.autoPause();
		this.soundPoolEmpty.autoPause();
		this.soundPoolReload.autoPause();
		this.soundPoolSlide.autoPause();
		this.soundPoolClick.autoPause();
		this.sensorHelper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.soundPoolMain.autoResume();
		this.soundPoolEmpty.autoResume();
		this.soundPoolReload.autoResume();
		this.soundPoolSlide.autoResume();
		this.soundPoolClick.autoResume();
		this.sensorHelper.resume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.fireButtol:
			if (this.fireButtonView.isClickable()) {
				if (this.fireButtonView.isClickable()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Checking for zero here keeps a dry tap from running fireShot's effects.
						if (this.ammoLeft == 0) {
							this.soundPoolEmpty
									.play(this.emptySoundId, 1.0F, 1.0F, 0,
											0, 1.0F);
						} else {
							this.fireShot();
						}
						sensorImage.startAnimation(this.shakeLeftAnimation);
						break;
					case MotionEvent.ACTION_UP:
						this.sensorImage
								.startAnimation(this.shakeRightAnimation);
						v.performClick();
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
		// Returning false leaves the event unconsumed, so the button's own handling and its click
		// listener still run.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.screenHeight = getResources().getDisplayMetrics().heightPixels;
		this.screenWidth = this.backgroundLayout.getWidth();
		this.layoutHeight = this.backgroundLayout.getHeight();
		float imageWidth = this.referenceImage.getMeasuredWidth();
		float imageHeight = this.referenceImage.getMeasuredHeight();

		// Casts to int truncate: an image width of 1000 gives slideDistance 135.
		this.slideDistance = (int) (0.1354292F * imageWidth);
		this.holeWidth = (int) (0.01710364F * imageWidth);
		this.holeHeight = (int) (0.0600819F * imageHeight);
		this.slideOffset = (int) (0.3524292F * imageHeight);
		// Effect sizes for large screens
		if (this.screenWidth >= 1279.0F) {
			this.recoilScale = (int) (0.0124292F * imageWidth);
			this.flashScaleX = (int) (0.00710994F * imageWidth);
			this.flashScaleY = (int) (0.00811241F * imageHeight);
			this.smokeScale = (int) (0.0028292F * imageWidth);
			this.smokeDriftX = 0.07210994F * imageWidth;
			this.smokeDriftY = 0.07210994F * imageHeight;
			this.flashSize = 0.00090994F * imageWidth;
		}
		// Effect sizes for smaller screens
		if (this.screenWidth < 1279.0F) {
			this.recoilScale = (int) (0.0174292F * imageWidth);
			this.flashScaleX = (int) (0.02210994F * imageWidth);
			this.flashScaleY = (int) (0.02611241F * imageHeight);
			this.smokeScale = (int) (0.0120292F * imageWidth);
			this.smokeDriftX = 0.22210994F * imageWidth;
			this.smokeDriftY = 0.06210994F * imageHeight;
			this.flashSize = 0.00470994F * imageWidth;
		}

		// The bullet rectangle is where spawnFlyingDebris places casings and smoke.
		this.bulletWidth = (int) (0.10090909F * imageWidth);
		this.bulletHeight = (int) (0.09655932F * imageHeight);
		this.bulletLeftMargin = (int) (0.289273F * imageWidth);
		// Centres the image vertically in the screen and then offsets into it. Example:
		// screenHeight 1920 and imageHeight 1000 give 460 + 103.05 - 1, truncated to 562.
		this.bulletTopMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.1030509F * imageHeight - 1.0F);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.65960336F * imageWidth), (int) (0.2745695F * imageHeight));
		localLayoutParams.leftMargin = (int) (0.2060292F * imageWidth);
		localLayoutParams.topMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.0593653F * imageHeight - 1.0F);
		this.casingView.setLayoutParams(localLayoutParams);

		localLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.25460336F * imageWidth), (int) (0.6995695F * imageHeight));
		localLayoutParams.leftMargin = (int) (0.1600292F * imageWidth);
		localLayoutParams.topMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.2400653F * imageHeight - 1.0F);
		this.targetView.setLayoutParams(localLayoutParams);

		localLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.07036364F * imageWidth), (int) (0.1841695F * imageHeight));
		localLayoutParams.leftMargin = (int) (0.4001819F * imageWidth);
		localLayoutParams.topMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.3150027F * imageHeight - 1.0F);
		this.sensorImage.setLayoutParams(localLayoutParams);

		localLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.6806034F * imageWidth), (int) (0.1945695F * imageHeight));
		localLayoutParams.leftMargin = (int) (0.1860292F * imageWidth);
		localLayoutParams.topMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.1093653F * imageHeight - 1.0F);
		this.scopeImage.setLayoutParams(localLayoutParams);

		localLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.23303364F * imageWidth), (int) (0.3571695F * imageHeight));
		localLayoutParams.leftMargin = (int) (0.4001819F * imageWidth);
		localLayoutParams.topMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.3017627F * imageHeight - 1.0F);
		this.fireButtonView.setLayoutParams(localLayoutParams);
		// The animations are rebuilt only after recoilScale, slideDistance and slideOffset are set
		// above, since initAnimations reads them.
		initAnimations();

		// The ad strip takes a ninth of the layout height at the bottom, and the bottom bar takes
		// a seventh, just above it.
		localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) this.layoutHeight / 9);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.adContainer.setLayoutParams(localLayoutParams);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) this.layoutHeight / 7);
		localLayoutParams1.addRule(RelativeLayout.ABOVE, R.id.adLayout);
		this.bottomLayout.setLayoutParams(localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
				(int) (0.2026036F * this.screenWidth), (int) (0.15236364F * this.layoutHeight));
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		localLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		this.menuButton.setLayoutParams(localLayoutParams2);
		localLayoutParams2 = new RelativeLayout.LayoutParams(
				(int) (0.2926037F * this.screenWidth), (int) (0.14117F * this.layoutHeight));
		localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.reloadView.setLayoutParams(localLayoutParams2);
		// Smoke geometry is used by showMuzzleSmoke for each puff.
		this.smokeWidth = (int) (0.11410364F * imageWidth);
		this.smokeHeight = (int) (0.2200819F * imageHeight);
		this.smokeLeftMargin = (int) (0.8177082F * imageWidth);
		this.smokeTopMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + 0.0609653F * imageHeight - 1.0F);
		this.ejectWidth = (int) (0.10410364F * imageWidth);
		this.ejectHeight = (int) (0.2200819F * imageHeight);
		this.ejectLeftMargin = (int) (imageWidth * 0.8777082F);
		this.ejectTopMargin = (int) ((this.screenHeight - imageHeight) / 2.0F + imageHeight * 0.0929653F - 1.0F);
		// The muzzle flash view takes the eject rectangle computed just above.
		localLayoutParams2 = new RelativeLayout.LayoutParams(this.ejectWidth, this.ejectHeight);
		localLayoutParams2.topMargin = this.ejectTopMargin;
		localLayoutParams2.leftMargin = this.ejectLeftMargin;
		this.muzzleFlashView.setLayoutParams(localLayoutParams2);
		localLayoutParams2 = new RelativeLayout.LayoutParams(
				(int) (0.1826036F * this.screenWidth), (int) (0.18236364F * this.layoutHeight));
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.backButton.setLayoutParams(localLayoutParams2);
	}
}
