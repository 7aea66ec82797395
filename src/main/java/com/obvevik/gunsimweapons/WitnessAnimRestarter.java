package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Starts the return animation on a Witness view once the first animation ends
final class WitnessAnimRestarter implements Animation.AnimationListener {

	// Instance fields
	private Witness witness;
	private final View view;

	// Constructor
	WitnessAnimRestarter(Witness witness, View view) {
		this.witness = witness;
		this.view = view;	
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(witness.slideOutSet);
		witness.busyFlag = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Clears the idle flag
	@Override
	public final void onAnimationStart(Animation animation) {
		witness.useSlideIn = false;
	}
}
