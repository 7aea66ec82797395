package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

// Spawns a shell and slides the Tanfolio slide back when its slide-in starts
final class SpinListener implements Animation.AnimationListener {

	// Instance fields
	private Tanfolio tanfolio;
	/**
	 * Halved by integer division for the slide-out, e.g. 301 gives 150; at ammoCount 0
	 * SlideForwardListener starts it with the full reloadTime.
	 */
	private final int delay;

	// Constructor
	SpinListener(Tanfolio tanfolio, int delay) {
		this.tanfolio = tanfolio;
		this.delay = delay;
	}

	// Clears the flag when the animation ends
	@Override
	public final void onAnimationEnd(Animation animation) {
		// hasAd is cleared only when the animation ends.
		tanfolio.hasAd = false;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Creates a shell and slides out with half the delay
	@Override
	public final void onAnimationStart(Animation animation) {
		// The shell is only spawned here above API level 15
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			tanfolio.spawnShell();

		// Slide out while ammo is left
		if (tanfolio.ammoCount > 0)
			Tanfolio.startSlideOut(tanfolio, tanfolio.shellView, delay / 2);
	}
}
