package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Updates the Witness animation flags when an animation starts and ends
final class WitnessFlagSetter implements Animation.AnimationListener {

	private Witness witness;
	
	WitnessFlagSetter(Witness witness) {
		this.witness = witness;
	}
	
	// Set the idle flag
	@Override
	public final void onAnimationEnd(Animation animation) {
		witness.useSlideIn = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Set the animating flag
	@Override
	public final void onAnimationStart(Animation animation) {
		witness.busyFlag = true;
	}
}
