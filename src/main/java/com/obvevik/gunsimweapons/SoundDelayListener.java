package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

// Spawns smoke and slides the XD crosshair back when the slide animation starts
final class SoundDelayListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;
	/**
	 * Halved by integer division for the slide-back, e.g. 201 gives 100; at ammoCount 0
	 * SlideInListener releases the slide after a reload.
	 */
	private final int delay;

	SoundDelayListener(XD weapon, int delay) {
		this.weapon = weapon;
		this.delay = delay;
	}

	// Clears the flag when the animation ends
	@Override
	public final void onAnimationEnd(Animation animation) {
		// isFiring stays true until the animation ends.
		weapon.isFiring = false;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Creates smoke and slides the crosshair back with half the delay
	@Override
	public final void onAnimationStart(Animation animation) {
		// Smoke is only spawned here above API level 15
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			weapon.spawnSmoke();

		// The slide stays back once the magazine is empty
		if (weapon.ammoCount > 0)
			XD.slideBack(weapon, weapon.crosshair, delay / 2);
	}
}
