package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

// Spawns debris and slides the casing back when a Pis3 slide animation starts
final class PulseListener implements Animation.AnimationListener {

	// Instance fields
	private Pis3 pistol;
	/**
	 * Halved by integer division for the casing, e.g. 151 gives 75.
	 */
	private final int duration;

	// Constructor
	PulseListener(Pis3 pistol, int duration) {
		this.pistol = pistol;
		this.duration = duration;
	}

	// Clears the flag when the animation ends
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Cleared only at the end, so isSliding stays true for the whole animation.
		pistol.isSliding = false;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Spawns debris and slides the casing back with half the duration
	@Override
	public final void onAnimationStart(Animation animation) {
		// Debris is only spawned above API level 15
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			pistol.spawnFlyingDebris();

		// Slide the casing back while ammo is left
		if (pistol.ammoLeft > 0)
			Pis3.slideBack(pistol, pistol.casingView, duration / 2);
	}
}
