package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

// Spawns smoke and removes frames when a Witness animation starts
final class WitnessDelayedStart implements Animation.AnimationListener {

	// Instance fields
	private Witness witness;
	/**
	 * Half of this delay goes to startSlideBack. For example, 300 gives 150, and integer division
	 * drops an odd millisecond.
	 */
	private final int delay;
	
	// Constructor
	WitnessDelayedStart(Witness witness, int delay) {
		this.witness = witness;
		this.delay = delay;
	}
	
	// Clears the flag when the animation ends
	@Override
	public final void onAnimationEnd(Animation animation) {
		// pendingFlag clears at every animation end, including after the last round.
		witness.pendingFlag = false;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Creates smoke and removes frames with half the delay
	@Override
	public final void onAnimationStart(Animation animation) {
		// Smoke is only spawned above API level 15
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			witness.spawnSmoke();

		// Remove frames while ammo is left
		if (witness.ammoLeft > 0)
			Witness.startSlideBack(witness, witness.slidingImage, delay / 2);
	}
}
